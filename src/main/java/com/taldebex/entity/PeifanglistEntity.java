/*
 * Gives a count and the row type for a list. Each row has an id, address, plotName, layout and
 * fitmentStr strings, plus ints for floor, totalFloor, realArea and totalPrice.
 */
package com.taldebex.entity;

public class PeifanglistEntity {

    /**
     * count stands apart from any list of rows, and nothing here ties it to their number.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public static class DatasEntity {

        private int id;
        private String address;
        private String fitmentStr;
        /**
         * floor and totalFloor are separate ints, with no check that floor is at most totalFloor.
         * Both default to 0.
         */
        private int floor;
        /**
         * isExclusive, isKey and isLive are ints rather than booleans, so callers test them by
         * comparing numbers. An unset flag reads 0, the same as a stored 0.
         */
        private int isExclusive;
        private int isKey;
        private int isLive;
        private String layout;
        private String plotName;
        private int realArea;
        private int totalFloor;
        private int totalPrice;

        public int getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getFitmentStr() {
            return fitmentStr;
        }

        public int getFloor() {
            return floor;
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

        public int getRealArea() {
            return realArea;
        }

        public int getTotalFloor() {
            return totalFloor;
        }

        public int getTotalPrice() {
            return totalPrice;
        }
    }
}
