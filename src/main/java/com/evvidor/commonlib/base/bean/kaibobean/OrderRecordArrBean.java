/*
 * Holds an order's state history in two fields, one RecordArrBean and one list of them, each
 * record pairing a cdate string with an info string. The two fields are set independently, so
 * either, both or neither can be null.
 */
package com.evvidor.commonlib.base.bean.kaibobean;

import java.util.List;

/**
 * The state history of an order: one record (record_obj) or several (record_arr), each a date and what happened.
 */
public class OrderRecordArrBean {
    private RecordArrBean record_obj;
    /**
     * Readers should check both record_obj and record_arr, since nothing here fills one from the
     * other or picks which one is set.
     */
    private List<RecordArrBean> record_arr;

    public RecordArrBean getRecord_obj() {
        return record_obj;
    }

    public void setRecord_obj(RecordArrBean record_obj) {
        this.record_obj = record_obj;
    }

    public List<RecordArrBean> getRecord_arr() {
        return record_arr;
    }

    public void setRecord_arr(List<RecordArrBean> record_arr) {
        this.record_arr = record_arr;
    }

    @Override
    public String toString() {
        return "OrderRecordArrBean{" +
                "record_obj=" + record_obj +
                ", record_arr=" + record_arr +
                '}';
    }

    public static class RecordArrBean {
        /**
         * cdate is a raw string. The list keeps records in the order they were added, and nothing
         * here sorts them by date.
         */
        private String cdate;
        private String info;

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        @Override
        public String toString() {
            return "RecordArrBean{" +
                    "cdate=" + cdate +
                    ", info=" + info +
                    '}';
        }
    }
}
