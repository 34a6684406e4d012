/*
 * Wraps a single DatasEntity rather than a list and exposes it through getDatas, which returns
 * null until the field is filled.
 */
package com.taldebex.entity;

public class GroupListDetialEntity {

    private DatasEntity datas;

    public DatasEntity getDatas() {
        return datas;
    }

    public static class DatasEntity {

        private int id;
        private String face;
        private String name;
        private int uid;
        /**
         * userFaces is one String rather than a list, and userNum is a separate int. Nothing here
         * ties the count to what userFaces contains.
         */
        private String userFaces;
        private int userNum;

        public int getId() {
            return id;
        }

        public String getFace() {
            return face;
        }

        public String getName() {
            return name;
        }

        public int getUid() {
            return uid;
        }

        public String getUserFaces() {
            return userFaces;
        }

        public int getUserNum() {
            return userNum;
        }
    }
}
