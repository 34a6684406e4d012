/*
 * Scopes a static nested record of one rental listing's detail, plus a nested list of charm items
 * each with an icon and a title. Most descriptive values arrive as strings, while floors, user ids
 * and the is* flags are ints that read 0 when unset, so a missing value and a real 0 look the
 * same. Fields are private with getters only, and getCharmList returns the stored list itself,
 * null until set.
 */
package com.taldebex.entity;

import java.util.List;

public class ZufangDetialEntity {

    public static class DatasEntity {

        private String addtime;
        private String areaName;
        private String buildAreaStr;
        private String buildYearStr;
        /**
         * Each element is a CharmListEntity; since it is nested inside DatasEntity, outside code
         * names it ZufangDetialEntity.DatasEntity.CharmListEntity.
         */
        private List<CharmListEntity> charmList;
        private String content;
        private String depositStr;
        /**
         * exclusiveUid and uid are separate user ids; both read 0 when unset.
         */
        private int exclusiveUid;
        private String fitmentStr;
        /**
         * floor and totalFloor are separate ints; any combined text is built by the caller.
         */
        private int floor;
        private String floorTypeStr;
        private String houseName;
        /**
         * Four int flags (isExclusive, isLive, isMaintain, isSystem), not booleans; callers
         * compare the numbers themselves.
         */
        private int isExclusive;
        private int isLive;
        private int isMaintain;
        private int isSystem;
        private String layout;
        private String number;
        private String orientationStr;
        /**
         * owner and phone form one name-phone pair and userName and userPhone another; they are
         * distinct fields and are not filled from each other.
         */
        private String owner;
        private String phone;
        private String plotName;
        private String purposeStr;
        /**
         * Prices and the other *Str values are strings, so numeric use needs parsing first.
         */
        private String rentPriceStr;
        private String rentTypeStr;
        private String sourceStr;
        private String stateStr;
        private int totalFloor;
        private int uid;
        private String userName;
        private String userPhone;

        public String getAddtime() {
            return addtime;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getBuildAreaStr() {
            return buildAreaStr;
        }

        public String getBuildYearStr() {
            return buildYearStr;
        }

        public List<CharmListEntity> getCharmList() {
            return charmList;
        }

        public String getContent() {
            return content;
        }

        public String getDepositStr() {
            return depositStr;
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

        public String getLayout() {
            return layout;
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

        public String getPlotName() {
            return plotName;
        }

        public String getPurposeStr() {
            return purposeStr;
        }

        public String getRentPriceStr() {
            return rentPriceStr;
        }

        public String getRentTypeStr() {
            return rentTypeStr;
        }

        public String getSourceStr() {
            return sourceStr;
        }

        public String getStateStr() {
            return stateStr;
        }

        public int getTotalFloor() {
            return totalFloor;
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

        /**
         * Static nested, so an item needs no enclosing DatasEntity instance; icon and title are
         * both strings, null until set.
         */
        public static class CharmListEntity {

            private String icon;
            private String title;

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
