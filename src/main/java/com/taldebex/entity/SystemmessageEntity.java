/*
 * The outer class only scopes a static nested record of one message; every field is read through a
 * getter, and none has a setter or constructor to fill it.
 */
package com.taldebex.entity;

public class SystemmessageEntity {

    public static class DatasEntity {

        private int id;
        private String addtime;
        private String content;
        private int extraId;
        private int extraType;
        /**
         * isRead is an int, so a message whose field was never written reads 0.
         */
        private int isRead;
        private String pushType;

        public int getId() {
            return id;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public int getExtraId() {
            return extraId;
        }

        public int getExtraType() {
            return extraType;
        }

        public int getIsRead() {
            return isRead;
        }

        public String getPushType() {
            return pushType;
        }
    }
}
