/*
 * Holds one entry in the nested DatasEntity with an int id, a building string and an int unitType,
 * read through getters; unset fields read as 0 or null.
 */
package com.taldebex.entity;

public class ErshoufangDongEntity {

    public static class DatasEntity {

        private int id;
        private String building;
        private int unitType;

        public int getId() {
            return id;
        }

        public String getBuilding() {
            return building;
        }

        public int getUnitType() {
            return unitType;
        }
    }
}
