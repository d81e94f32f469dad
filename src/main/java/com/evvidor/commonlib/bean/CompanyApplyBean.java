/*
 * Wraps the answer to a company application as one int code in a mutable bean.
 */
package com.evvidor.commonlib.bean;

/**
 * About：公司申请bean
 */

public class CompanyApplyBean {
    //0代表接受， 1代表拒绝
    private int what;

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
