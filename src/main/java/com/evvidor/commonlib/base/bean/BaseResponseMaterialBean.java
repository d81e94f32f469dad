package com.evvidor.commonlib.base.bean;

/**
 * Answer of the material (cloud file) list servers: code 200 means success, data holds a page of files, totalnum the number of files in all pages and num (as text) those in this page.
 */
public class BaseResponseMaterialBean<T> {
    private int code;
    private String msg;
    private int totalnum;
    private String num;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponseMaterialBean{" +
                "code=" + code +
                ", msg=" + msg +
                ", totalnum=" + totalnum +
                ", num=" + num +
                ", data=" + data +
                '}';
    }
}
