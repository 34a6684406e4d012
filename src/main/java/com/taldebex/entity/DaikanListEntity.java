/*
 * Holds one record's values in private fields that are read back through getters. The top level
 * has two strings, and the static nested DatasEntity holds per-item ids, texts and contact
 * strings. There is no constructor or setter, so every field keeps its Java default (null for
 * String, 0 for int) until code outside these classes fills it.
 */
package com.taldebex.entity;

public class DaikanListEntity {

    private String degree;
    private String outtime;

    public String getDegree() {
        return degree;
    }

    public String getOuttime() {
        return outtime;
    }

    /**
     * Static nested, so an instance needs no enclosing DaikanListEntity. The outer class has no
     * field of this type, so the two are filled and passed around separately.
     */
    public static class DatasEntity {

        private int id;
        private String floorStr;
        private String houseAddress;
        private String houseName;
        private String hx;
        private String hy;
        private String mianjiStr;
        private String priceStr;
        private String title;
        private int type;
        private String uName;
        private String uPhone;

        public int getId() {
            return id;
        }

        public String getFloorStr() {
            return floorStr;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getHx() {
            return hx;
        }

        public String getHy() {
            return hy;
        }

        public String getMianjiStr() {
            return mianjiStr;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUName() {
            return uName;
        }

        public String getUPhone() {
            return uPhone;
        }
    }
}
