/*
 * Wraps one user profile with id, name, phone, email, face, department name and an int sex. The
 * profile is a single object rather than a list. getDatas returns null until it is set, and the
 * ints read 0 when unset.
 */
package com.taldebex.entity;

public class RYUserInfoEntity {

    private DatasEntity datas;

    public DatasEntity getDatas() {
        return datas;
    }

    public static class DatasEntity {

        private int id;
        private String departmentName;
        private String email;
        private String face;
        private String name;
        private String phone;
        private int sex;

        public int getId() {
            return id;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getEmail() {
            return email;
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

        public int getSex() {
            return sex;
        }
    }
}
