/*
 * Holds one name and text pair, both strings returned as stored.
 */
package com.taldebex.entity;

public class PeifangEntity {

    public static class DatasEntity {

        private String name;
        private String text;

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }
    }
}
