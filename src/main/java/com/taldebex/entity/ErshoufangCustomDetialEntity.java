/*
 * Carries one record's detail in the Serializable DatasEntity. Most values come as an int or
 * String field paired with a String field whose name ends in Str, alongside min/max int bounds,
 * contact strings and a remark. The outer class declares nothing of its own and only groups the
 * nested type.
 */
package com.taldebex.entity;

import java.io.Serializable;

public class ErshoufangCustomDetialEntity {

    /**
     * Implementing Serializable lets an instance be written whole through Java serialization.
     * Every field is an int or a String, both serializable, so no field blocks it.
     */
    public static class DatasEntity implements Serializable {

        private String addtime;
        private String areas;
        private String areasStr;
        /**
         * builtYear and builtYearStr are separate fields, like the other int/Str pairs here.
         * Nothing in this class derives one from the other or keeps them in step.
         */
        private int builtYear;
        private String builtYearStr;
        private int fitment;
        private String fitmentStr;
        private String floorStr;
        private int level;
        private String levelStr;
        /**
         * The min/max pairs (area, floor, shi, total) are stored as given. Nothing checks that min
         * is at most max, and an unset bound reads as 0, the same as an explicit 0.
         */
        private int maxArea;
        private int maxFloor;
        private int maxShi;
        private int maxTotal;
        private String mianjiStr;
        private int minArea;
        private int minFloor;
        private int minShi;
        private int minTotal;
        private String name;
        private String number;
        private String phone;
        private String priceStr;
        /**
         * purpose is a String, unlike the int codes held for fitment, level, source and status, so
         * it is compared as text rather than by ==.
         */
        private String purpose;
        private String purposeStr;
        private String remark;
        private String shiStr;
        private int source;
        private String sourceStr;
        private int status;
        private String statusStr;

        public String getAddtime() {
            return addtime;
        }

        public String getAreas() {
            return areas;
        }

        public String getAreasStr() {
            return areasStr;
        }

        public int getBuiltYear() {
            return builtYear;
        }

        public String getBuiltYearStr() {
            return builtYearStr;
        }

        public int getFitment() {
            return fitment;
        }

        public String getFitmentStr() {
            return fitmentStr;
        }

        public String getFloorStr() {
            return floorStr;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelStr() {
            return levelStr;
        }

        public int getMaxArea() {
            return maxArea;
        }

        public int getMaxFloor() {
            return maxFloor;
        }

        public int getMaxShi() {
            return maxShi;
        }

        public int getMaxTotal() {
            return maxTotal;
        }

        public String getMianjiStr() {
            return mianjiStr;
        }

        public int getMinArea() {
            return minArea;
        }

        public int getMinFloor() {
            return minFloor;
        }

        public int getMinShi() {
            return minShi;
        }

        public int getMinTotal() {
            return minTotal;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getPhone() {
            return phone;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public String getPurpose() {
            return purpose;
        }

        public String getPurposeStr() {
            return purposeStr;
        }

        public String getRemark() {
            return remark;
        }

        public String getShiStr() {
            return shiStr;
        }

        public int getSource() {
            return source;
        }

        public String getSourceStr() {
            return sourceStr;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }
    }
}
