/*
 * Holds one row of a list in the nested DatasEntity: an int id, address and name strings,
 * ready-made Str texts, int floor values and int flags, read through getters only.
 */
package com.taldebex.entity;

public class ErshoufangListEntity {

    public static class DatasEntity {

        private int id;
        private String address;
        private String averagePriceStr;
        private String buildAreaStr;
        private String fitmentStr;
        private int floor;
        /**
         * The is* fields are ints rather than booleans, so each caller chooses which values mean
         * set. An unset flag reads as 0.
         */
        private int isCollect;
        private int isExclusive;
        private int isKey;
        private int isLive;
        private String layout;
        private String plotName;
        /**
         * rentPriceStr is only a String; unlike the total price, there is no int form of it here.
         */
        private String rentPriceStr;
        private int totalFloor;
        /**
         * totalPrice is kept both as an int here and as the String totalPriceStr. Nothing in this
         * class derives one from the other, so the two can disagree if filled inconsistently.
         */
        private int totalPrice;
        private String totalPriceStr;

        public int getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getAveragePriceStr() {
            return averagePriceStr;
        }

        public String getBuildAreaStr() {
            return buildAreaStr;
        }

        public String getFitmentStr() {
            return fitmentStr;
        }

        public int getFloor() {
            return floor;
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

        public int getTotalFloor() {
            return totalFloor;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public String getTotalPriceStr() {
            return totalPriceStr;
        }

        public String getRentPriceStr() {
            return rentPriceStr;
        }
    }
}
