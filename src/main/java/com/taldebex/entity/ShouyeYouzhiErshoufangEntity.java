/*
 * Pairs a count with a static nested record of one listing; the outer class holds no list of those
 * records, so count and records are read separately. Every field has a getter only, so values come
 * from reflective writes and otherwise default to 0 or null.
 */
package com.taldebex.entity;

public class ShouyeYouzhiErshoufangEntity {

    private int count;

    public int getCount() {
        return count;
    }

    public static class DatasEntity {

        private int id;
        private String address;
        private String buildAreaStr;
        private String fitmentStr;
        private String img;
        /**
         * The is* flags are ints, not booleans, so callers test the number themselves; each is 0
         * when unset.
         */
        private int isCollect;
        private int isExclusive;
        private int isKey;
        private int isLive;
        private String layout;
        private String plotName;
        /**
         * Prices are kept as strings, so they can't be summed or compared as numbers without
         * parsing first.
         */
        private String rentPriceStr;
        private String totalPriceStr;

        public int getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getBuildAreaStr() {
            return buildAreaStr;
        }

        public String getFitmentStr() {
            return fitmentStr;
        }

        public String getImg() {
            return img;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public int getIsExclusive() {
            return isExclusive;
        }

        public int getIsKey() {
            return isKey;
        }

        public int getIsLive() {
            return isLive;
        }

        public String getLayout() {
            return layout;
        }

        public String getPlotName() {
            return plotName;
        }

        public String getRentPriceStr() {
            return rentPriceStr;
        }

        public String getTotalPriceStr() {
            return totalPriceStr;
        }
    }
}
