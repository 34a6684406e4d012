/*
 * Scopes a static nested record of one item with its own id, times, property details and a user's
 * id, name and phone; all are private with getters only.
 */
package com.taldebex.entity;

public class ZhuchangBaobeiEntity {

    public static class DatasEntity {

        /**
         * id and uid are separate ints; both read 0 when unset, so 0 can't tell a missing value
         * from a real zero.
         */
        private int id;
        private String addtime;
        private String limittime;
        private String propertyName;
        private String propertyUserName;
        private String propertyUserPhone;
        private int uid;
        private String uname;
        private String uphone;

        public int getId() {
            return id;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getLimittime() {
            return limittime;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public String getPropertyUserName() {
            return propertyUserName;
        }

        public String getPropertyUserPhone() {
            return propertyUserPhone;
        }

        public int getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getUphone() {
            return uphone;
        }
    }
}
