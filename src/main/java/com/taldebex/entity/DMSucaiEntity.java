/*
 * Same shape as DMEntity's items, except that shareNum is replaced by isUse and useNum.
 */
package com.taldebex.entity;

import java.util.List;

public class DMSucaiEntity {

    /**
     * Null while unset; getDatas returns it without copying.
     */
    private List<DatasEntity> datas;

    public List<DatasEntity> getDatas() {
        return datas;
    }

    public static class DatasEntity {

        private int id;
        private String addtime;
        private String describe;
        private String imgpath;
        /**
         * Kept as a raw int; nothing here gives its values a meaning.
         */
        private int isUse;
        private int readNum;
        private String tokenid;
        private String topic;
        /**
         * Counted separately from readNum; like every int here, it reads 0 while unset.
         */
        private int useNum;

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

        public int getIsUse() {
            return isUse;
        }

        public int getReadNum() {
            return readNum;
        }

        public String getTokenid() {
            return tokenid;
        }

        public String getTopic() {
            return topic;
        }

        public int getUseNum() {
            return useNum;
        }
    }
}
