/*
 * Scopes a static nested record of one user's details; all fields are private with getters only,
 * so unset strings read null and departmentId reads 0.
 */
package com.taldebex.entity;

public class UserInfoEntity {

    public static class DatasEntity {

        private int departmentId;
        private String departmentName;
        private String face;
        private String jobName;
        private String name;

        public int getDepartmentId() {
            return departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getFace() {
            return face;
        }

        public String getJobName() {
            return jobName;
        }

        public String getName() {
            return name;
        }
    }
}
