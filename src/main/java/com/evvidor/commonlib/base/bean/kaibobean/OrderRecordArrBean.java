package com.evvidor.commonlib.base.bean.kaibobean;

import java.util.List;

/**
 * The state history of an order.
 */
public class OrderRecordArrBean {
    private List<RecordArrBean> record_arr;

    public List<RecordArrBean> getRecord_arr() {
        return record_arr;
    }

    public void setRecord_arr(List<RecordArrBean> record_arr) {
        this.record_arr = record_arr;
    }

    @Override
    public String toString() {
        return "OrderRecordArrBean{" +
                "record_arr=" + record_arr +
                '}';
    }

    public static class RecordArrBean {
        private String time;
        private String content;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "RecordArrBean{" +
                    "time=" + time +
                    ", content=" + content +
                    '}';
        }
    }
}
