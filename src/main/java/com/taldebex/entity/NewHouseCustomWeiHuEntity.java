/*
 * Pairs two independent lists. In datas, each entry carries an id, name, content, a limittime
 * string and a status label. In users, each entry carries an id, name, phone, face and department
 * name. This class links the two lists neither by index nor by id, so any matching between them is
 * up to the caller. Both getters return the stored list itself rather than a copy, so changes made
 * through them affect this object, and either list may be null when unset.
 */
package com.taldebex.entity;

import java.util.List;

public class NewHouseCustomWeiHuEntity {

    private List<DatasEntity> datas;
    private List<UsersEntity> users;

    public List<DatasEntity> getDatas() {
        return datas;
    }

    public List<UsersEntity> getUsers() {
        return users;
    }

    public static class DatasEntity {

        private int id;
        private String content;
        private String limittime;
        private String name;
        private String statusStr;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getLimittime() {
            return limittime;
        }

        public String getName() {
            return name;
        }

        public String getStatusStr() {
            return statusStr;
        }
    }

    public static class UsersEntity {

        private int id;
        private String departmentName;
        private String face;
        private String name;
        private String phone;

        public int getId() {
            return id;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getFace() {
            return face;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
