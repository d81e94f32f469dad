/*
 * Column card whose column count is fixed at eight.
 */
package com.tmall.wireless.tangram.structure.card;

public class EightColumnCard extends ColumnCard {
    public EightColumnCard() {
        super(8);
    }
}
