/*
 * Scopes a static nested record of one entry with time, content and user name, all strings that
 * read null until set.
 */
package com.taldebex.entity;

public class WeiHuDateEntity {

    public static class DatasEntity {

        private String addtime;
        private String content;
        private String userName;

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public String getUserName() {
            return userName;
        }
    }
}
