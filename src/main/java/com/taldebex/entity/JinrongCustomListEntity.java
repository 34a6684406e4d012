/*
 * Holds one row of a list in the nested DatasEntity: an int id, a name, several Str text fields
 * and two Color strings, read through getters only.
 */
package com.taldebex.entity;

public class JinrongCustomListEntity {

    public static class DatasEntity {

        private int id;
        private String jobStr;
        /**
         * The Color values are kept as Strings, and nothing here checks their format. Code that
         * parses them must allow for null or bad values.
         */
        private String levelBackColor;
        private String levelStr;
        private String levelTextColor;
        private String name;
        private String priceStr;
        private String typeStr;

        public int getId() {
            return id;
        }

        public String getJobStr() {
            return jobStr;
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

        public String getName() {
            return name;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public String getTypeStr() {
            return typeStr;
        }
    }
}
