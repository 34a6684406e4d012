/*
 * Holds one row of a list in the nested DatasEntity, shaped like the ErshoufangListEntity row with
 * two differences. Here the area is the int buildArea instead of a String, and there is neither an
 * int total price nor a rent price string.
 */
package com.taldebex.entity;

public class ErshoufangPeifangListEntity {

    public static class DatasEntity {

        private int id;
        private String address;
        private String averagePriceStr;
        /**
         * buildArea is an int, so it cannot hold a fractional area, and an unset area reads as 0.
         */
        private int buildArea;
        private String fitmentStr;
        private int floor;
        /**
         * Flags are ints with 0 as the unset default, and nothing here limits them to 0 or 1.
         */
        private int isCollect;
        private int isExclusive;
        private int isKey;
        private int isLive;
        private String layout;
        private String plotName;
        private int totalFloor;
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

        public int getBuildArea() {
            return buildArea;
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

        public String getTotalPriceStr() {
            return totalPriceStr;
        }
    }
}
