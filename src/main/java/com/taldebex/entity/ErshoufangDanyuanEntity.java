/*
 * Holds one id-and-unit entry in the nested DatasEntity; both fields stay at their defaults (0,
 * null) until filled from outside.
 */
package com.taldebex.entity;

public class ErshoufangDanyuanEntity {

    public static class DatasEntity {

        private int id;
        private String unit;

        public int getId() {
            return id;
        }

        public String getUnit() {
            return unit;
        }
    }
}
