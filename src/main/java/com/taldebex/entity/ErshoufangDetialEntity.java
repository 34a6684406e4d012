/*
 * Describes one record in detail through the nested DatasEntity: address and name strings,
 * ready-made Str texts, int floor values, int flag fields and two sets of contact strings. Fields
 * are private with getters only and no constructor, so each keeps its default (null or 0) until
 * filled from outside the class.
 */
package com.taldebex.entity;

public class ErshoufangDetialEntity {

    public static class DatasEntity {

        private String address;
        private String areaName;
        private String averagePriceStr;
        private String buildAreaStr;
        private String buildYearStr;
        private String content;
        /**
         * exclusiveUid and uid are plain ints, and 0 is also their default, so an unset id reads
         * the same as an id of 0.
         */
        private int exclusiveUid;
        private String fitmentStr;
        /**
         * floor and totalFloor are separate ints, and nothing checks that floor lies within
         * totalFloor. floorTypeStr is a third, independent text field.
         */
        private int floor;
        private String floorTypeStr;
        private String houseLimitStr;
        private String houseName;
        /**
         * The is* fields are ints rather than booleans, so each caller decides which values count
         * as set. Nothing here restricts them to 0 and 1.
         */
        private int isExclusive;
        private int isLive;
        private int isMaintain;
        private int isSystem;
        private String number;
        private String orientationStr;
        /**
         * Two contact pairs are held as independent strings, owner/phone and userName/userPhone,
         * and nothing here links one pair to the other.
         */
        private String owner;
        private String phone;
        private String propertyLimitStr;
        private String purposeStr;
        /**
         * ratio is a String, so any numeric use needs parsing by the caller.
         */
        private String ratio;
        private String realAreaStr;
        private String stateStr;
        private int totalFloor;
        private String totalPriceStr;
        private String tradingRightsStr;
        private int uid;
        private String userName;
        private String userPhone;

        public String getAddress() {
            return address;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getAveragePriceStr() {
            return averagePriceStr;
        }

        public String getBuildAreaStr() {
            return buildAreaStr;
        }

        public String getBuildYearStr() {
            return buildYearStr;
        }

        public String getContent() {
            return content;
        }

        public int getExclusiveUid() {
            return exclusiveUid;
        }

        public String getFitmentStr() {
            return fitmentStr;
        }

        public int getFloor() {
            return floor;
        }

        public String getFloorTypeStr() {
            return floorTypeStr;
        }

        public String getHouseLimitStr() {
            return houseLimitStr;
        }

        public String getHouseName() {
            return houseName;
        }

        public int getIsExclusive() {
            return isExclusive;
        }

        public int getIsLive() {
            return isLive;
        }

        public int getIsMaintain() {
            return isMaintain;
        }

        public int getIsSystem() {
            return isSystem;
        }

        public String getNumber() {
            return number;
        }

        public String getOrientationStr() {
            return orientationStr;
        }

        public String getOwner() {
            return owner;
        }

        public String getPhone() {
            return phone;
        }

        public String getPropertyLimitStr() {
            return propertyLimitStr;
        }

        public String getPurposeStr() {
            return purposeStr;
        }

        public String getRatio() {
            return ratio;
        }

        public String getRealAreaStr() {
            return realAreaStr;
        }

        public String getStateStr() {
            return stateStr;
        }

        public int getTotalFloor() {
            return totalFloor;
        }

        public String getTotalPriceStr() {
            return totalPriceStr;
        }

        public String getTradingRightsStr() {
            return tradingRightsStr;
        }

        public int getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }
    }
}
