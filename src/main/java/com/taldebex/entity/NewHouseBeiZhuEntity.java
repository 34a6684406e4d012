/*
 * Holds one entry with a title, a remark and an addtime string. The time is kept as text and never
 * parsed, so any sorting by it compares characters.
 */
package com.taldebex.entity;

public class NewHouseBeiZhuEntity {

    public static class DatasEntity {

        private String addtime;
        private String remark;
        private String title;

        public String getAddtime() {
            return addtime;
        }

        public String getRemark() {
            return remark;
        }

        public String getTitle() {
            return title;
        }
    }
}
