/*
 * Describes one list entry with an id, name, address, area name, a buildingNumStr string and two
 * counts, countRent and countSell. Only getters are declared, so every field keeps its Java
 * default (null for strings, 0 for counts) unless it is set from outside. The outer class has no
 * members besides the nested type.
 */
package com.taldebex.entity;

public class LPZDListEntity {

    public static class DatasEntity {

        private int id;
        private String address;
        private String areaName;
        private String buildingNumStr;
        private int countRent;
        private int countSell;
        private String name;

        public int getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getBuildingNumStr() {
            return buildingNumStr;
        }

        public int getCountRent() {
            return countRent;
        }

        public int getCountSell() {
            return countSell;
        }

        public String getName() {
            return name;
        }
    }
}
