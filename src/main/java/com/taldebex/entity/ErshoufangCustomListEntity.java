/*
 * Holds one row of a list in the nested DatasEntity: an int id, display strings and an int count,
 * read through getters only. The outer class has no members of its own.
 */
package com.taldebex.entity;

public class ErshoufangCustomListEntity {

    public static class DatasEntity {

        private int id;
        private String areas;
        private String floorStr;
        /**
         * The Color fields are plain Strings. Nothing here parses or checks their format, so code
         * that reads them must allow for null or a malformed value.
         */
        private String levelBackColor;
        private String levelStr;
        private String levelTextColor;
        private int lookNum;
        private String name;
        private String priceStr;

        public int getId() {
            return id;
        }

        public String getAreas() {
            return areas;
        }

        public String getFloorStr() {
            return floorStr;
        }

        public String getLevelBackColor() {
            return levelBackColor;
        }

        public String getLevelStr() {
            return levelStr;
        }

        public String getLevelTextColor() {
            return levelTextColor;
        }

        public int getLookNum() {
            return lookNum;
        }

        public String getName() {
            return name;
        }

        public String getPriceStr() {
            return priceStr;
        }
    }
}
