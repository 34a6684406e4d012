/*
 * Holds one entry with a title, content and an addtime string, all returned unchanged. addtime is
 * not parsed, so sorting by it compares text.
 */
package com.taldebex.entity;

public class NewHouseDongTaiEntity {

    public static class DatasEntity {

        private String addtime;
        private String content;
        private String title;

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }
}
