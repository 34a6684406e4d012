/*
 * Describes one named point with an id, a count num and double x and y coordinates. An unset
 * double reads 0.0, so a missing position looks like the point (0, 0).
 */
package com.taldebex.entity;

public class MapFindHouseEntity {

    public static class DatasEntity {

        private int id;
        private String name;
        private int num;
        private double x;
        private double y;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }
}
