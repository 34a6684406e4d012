/*
 * Only scopes a static nested type holding one image path, null until set.
 */
package com.taldebex.entity;

public class ShouyeLunboEntity {

    public static class DatasEntity {

        private String imgpath;

        public String getImgpath() {
            return imgpath;
        }
    }
}
