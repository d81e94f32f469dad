package com.evvidor.commonlib.bean.homelive;

/**
 * The content of a live room.
 */
public class DetailContentData {
    private DetailContentBean data;

    public DetailContentBean getData() {
        return data;
    }

    public void setData(DetailContentBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DetailContentData{" +
                "data=" + data +
                '}';
    }
}
