/*
 * Collects five strings for a shipping request: corpid, order_no, express_code, and express_name
 * and express_tag in the same form that ExpressBean carries them.
 */
package com.evvidor.commonlib.base.bean.kaibobean;

/**
 * Body of the request that records the shipping of an order.
 */
public class ExpressCreateBean {
    /**
     * corpid is a String here, while GoodUpdateInfoBean and GoodsInfoDetailBean keep it as an int.
     * Moving it between them needs a conversion such as Integer.parseInt, which throws
     * NumberFormatException on non-digits.
     */
    private String corpid;
    private String order_no;
    private String express_code;
    /**
     * Nothing here ties express_name to express_tag; each is set on its own.
     */
    private String express_name;
    private String express_tag;

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getExpress_code() {
        return express_code;
    }

    public void setExpress_code(String express_code) {
        this.express_code = express_code;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getExpress_tag() {
        return express_tag;
    }

    public void setExpress_tag(String express_tag) {
        this.express_tag = express_tag;
    }

    @Override
    public String toString() {
        return "ExpressCreateBean{" +
                "corpid=" + corpid +
                ", order_no=" + order_no +
                ", express_code=" + express_code +
                ", express_name=" + express_name +
                ", express_tag=" + express_tag +
                '}';
    }
}
