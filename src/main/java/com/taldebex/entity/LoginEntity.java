/*
 * Carries a login result made of a token string and a nested user record with profile fields.
 * Nothing in the class sets either value, so both stay null until they are filled from outside,
 * and callers can only read them through getters.
 */
package com.taldebex.entity;

public class LoginEntity {

    private String token;
    private UserEntity user;

    public String getToken() {
        return token;
    }

    public UserEntity getUser() {
        return user;
    }

    /**
     * The int fields id, age, departmentId, jobLevel and sex default to 0 when unset, so an unset
     * value looks the same as a stored 0.
     */
    public static class UserEntity {

        private int id;
        private String addtime;
        private int age;
        private int departmentId;
        private String face;
        private int jobLevel;
        private String name;
        private String phone;
        /**
         * getPwd returns this string exactly as stored, and the class does no transformation of
         * it.
         */
        private String pwd;
        private String registrationId;
        private String ryToken;
        private int sex;
        private String user;

        public int getId() {
            return id;
        }

        public String getAddtime() {
            return addtime;
        }

        public int getAge() {
            return age;
        }

        public int getDepartmentId() {
            return departmentId;
        }

        public String getFace() {
            return face;
        }

        public int getJobLevel() {
            return jobLevel;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPwd() {
            return pwd;
        }

        public String getRegistrationId() {
            return registrationId;
        }

        public String getRyToken() {
            return ryToken;
        }

        public int getSex() {
            return sex;
        }

        public String getUser() {
            return user;
        }
    }
}
