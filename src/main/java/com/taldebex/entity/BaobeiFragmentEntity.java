/*
 * One record of id, name, property name, status text and two times, all read through getters.
 */
package com.taldebex.entity;

public class BaobeiFragmentEntity {

    public static class DatasEntity {

        private int id;
        /**
         * addtime and limittime stay plain strings; no date parsing or format is applied here.
         */
        private String addtime;
        private String limittime;
        private String name;
        private String propertyName;
        private String statusStr;

        public int getId() {
            return id;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getLimittime() {
            return limittime;
        }

        public String getName() {
            return name;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public String getStatusStr() {
            return statusStr;
        }
    }
}
