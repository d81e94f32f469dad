/*
 * Wraps a list of price entries. Each entry has names, two prices kept as strings, a day count,
 * integer markers and tags. The methods only store what they are given and compute or check
 * nothing. Both classes are Serializable, but serializing succeeds only if the List instances
 * passed to the setters are themselves serializable.
 */
package com.evvidor.commonlib.base.bean.kaibobean;

import java.io.Serializable;
import java.util.List;

/**
 * The pay prices of a room.
 */
public class PricesArraysBean implements Serializable {
    /**
     * Null until setPrices is called; toString then prints prices=null.
     */
    private List<Prices> prices;

    public List<Prices> getPrices() {
        return prices;
    }

    public void setPrices(List<Prices> prices) {
        this.prices = prices;
    }

    @Override
    public String toString() {
        return "PricesArraysBean{" +
                "prices=" + prices +
                '}';
    }

    /**
     * One price option. Both prices are strings, so any comparison or arithmetic on them needs
     * parsing by the caller.
     */
    public static class Prices implements Serializable {
        private String name;
        private String intro;
        /**
         * A whole number of days that reads as 0 both when it was set to 0 and when it was never
         * set.
         */
        private int days;
        private String oprice;
        private String pprice;
        /**
         * ifdefault and ifcontinuous are plain ints; nothing here limits them to particular
         * values.
         */
        private int ifdefault;
        private String priceid;
        private List<String> tags;
        private int ifcontinuous;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public String getOprice() {
            return oprice;
        }

        public void setOprice(String oprice) {
            this.oprice = oprice;
        }

        public String getPprice() {
            return pprice;
        }

        public void setPprice(String pprice) {
            this.pprice = pprice;
        }

        public int getIfdefault() {
            return ifdefault;
        }

        public void setIfdefault(int ifdefault) {
            this.ifdefault = ifdefault;
        }

        public String getPriceid() {
            return priceid;
        }

        public void setPriceid(String priceid) {
            this.priceid = priceid;
        }

        public List<String> getTags() {
            return tags;
        }

        /**
         * Stores the caller's list itself rather than a copy, so later changes to that list show
         * through getTags.
         */
        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public int getIfcontinuous() {
            return ifcontinuous;
        }

        public void setIfcontinuous(int ifcontinuous) {
            this.ifcontinuous = ifcontinuous;
        }

        @Override
        public String toString() {
            return "Prices{" +
                    "name=" + name +
                    ", intro=" + intro +
                    ", days=" + days +
                    ", oprice=" + oprice +
                    ", pprice=" + pprice +
                    ", ifdefault=" + ifdefault +
                    ", priceid=" + priceid +
                    ", tags=" + tags +
                    ", ifcontinuous=" + ifcontinuous +
                    '}';
        }
    }
}
