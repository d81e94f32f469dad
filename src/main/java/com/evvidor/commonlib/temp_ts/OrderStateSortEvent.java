/*
 * Event pairing a query type number with an order state string. Both fields are final and exposed
 * only through the getters declared above them.
 */
package com.evvidor.commonlib.temp_ts;

public class OrderStateSortEvent {
    public int getQueryType() {
        return queryType;
    }

    public String getOrderState() {
        return orderState;
    }

    private final int queryType;
    private final String orderState;


    public OrderStateSortEvent(int queryType, String orderState) {
        this.queryType = queryType;
        this.orderState = orderState;
    }
}
