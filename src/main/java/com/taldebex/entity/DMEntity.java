/*
 * Wraps a datas list of items, each with an id, a time, a description, an image path, a token, a
 * topic and read and share counters.
 */
package com.taldebex.entity;

import java.util.List;

public class DMEntity {

    /**
     * Null while unset; getDatas returns the list itself, not a copy.
     */
    private List<DatasEntity> datas;

    public List<DatasEntity> getDatas() {
        return datas;
    }

    public static class DatasEntity {

        private int id;
        /**
         * Kept as a plain string with no parsing.
         */
        private String addtime;
        private String describe;
        private String imgpath;
        /**
         * The counters are ints, so an unset count reads as 0 rather than null.
         */
        private int readNum;
        private int shareNum;
        private String tokenid;
        private String topic;

        public int getId() {
            return id;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getDescribe() {
            return describe;
        }

        public String getImgpath() {
            return imgpath;
        }

        public int getReadNum() {
            return readNum;
        }

        public int getShareNum() {
            return shareNum;
        }

        public String getTokenid() {
            return tokenid;
        }

        public String getTopic() {
            return topic;
        }
    }
}
