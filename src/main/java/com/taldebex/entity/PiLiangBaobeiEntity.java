/*
 * Holds a list of groups. Each group has an id, a name, a check flag and a list of entries. Each
 * entry carries addtime, a property name with its contact name and phone, and a user's uid, uname
 * and uphone. check is the only field with a setter, so it is the one value callers change after
 * the object is filled. It starts false.
 */
package com.taldebex.entity;

import java.util.ArrayList;
import java.util.List;

public class PiLiangBaobeiEntity {

    /**
     * getDataqs returns the stored ArrayList itself, so changes made through it, including
     * setCheck on its groups, are seen by anyone else holding this object.
     */
    private ArrayList<DataqsEntity> dataqs;

    public ArrayList<DataqsEntity> getDataqs() {
        return dataqs;
    }

    public static class DataqsEntity {

        private int id;
        private List<ListEntity> list;
        private String name;
        private boolean check;

        public int getId() {
            return id;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * The flag belongs to the group only. Its entries have no flag of their own, so setting it
         * leaves them untouched.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }

        public static class ListEntity {

            private String addtime;
            private String propertyName;
            private String propertyUserName;
            private String propertyUserPhone;
            private int uid;
            private String uname;
            private String uphone;

            public String getAddtime() {
                return addtime;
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
}
