/*
 * Holds one group's id, name, member count and member list; each member has an id, a face string
 * and a name.
 */
package com.taldebex.entity;

import java.io.Serializable;
import java.util.List;

public class AddMemberToGroupEntity {

    public static class DatasEntity {

        /**
         * Boxed Integer: an unset value is null, and unboxing it to int throws
         * NullPointerException.
         */
        private Integer id;
        private String name;
        /**
         * A separate field, so nothing here ties it to users.size().
         */
        private Integer userNum;
        private List<UsersEntity> users;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getUserNum() {
            return userNum;
        }

        public List<UsersEntity> getUsers() {
            return users;
        }

        /**
         * Only the member type is Serializable.
         */
        public static class UsersEntity implements Serializable {

            private Integer id;
            private String face;
            private String name;

            public Integer getId() {
                return id;
            }

            public String getFace() {
                return face;
            }

            public String getName() {
                return name;
            }
        }
    }
}
