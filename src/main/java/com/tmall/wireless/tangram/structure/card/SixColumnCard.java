/*
 * Column card whose column count is fixed at six.
 */
package com.tmall.wireless.tangram.structure.card;

public class SixColumnCard extends ColumnCard {
    public SixColumnCard() {
        super(6);
    }
}
