/*
 * Holds one entry in the nested DatasEntity with a title, content and time string; unset fields
 * read as null.
 */
package com.taldebex.entity;

public class GongGaoEntity {

    public static class DatasEntity {

        private String title;
        private String content;
        private String addtime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
