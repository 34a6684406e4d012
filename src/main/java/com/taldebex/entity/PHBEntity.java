/*
 * Wraps a list of rows, each with a name, a face string and two int counts, readNum and shareNum.
 * The list is returned as stored, in whatever order it was filled, and this class sorts by neither
 * count. getDatas returns null when unset.
 */
package com.taldebex.entity;

import java.util.List;

public class PHBEntity {

    private List<DatasEntity> datas;

    public List<DatasEntity> getDatas() {
        return datas;
    }

    public static class DatasEntity {

        private String face;
        private String name;
        private int readNum;
        private int shareNum;

        public String getFace() {
            return face;
        }

        public String getName() {
            return name;
        }

        public int getReadNum() {
            return readNum;
        }

        public int getShareNum() {
            return shareNum;
        }
    }
}
