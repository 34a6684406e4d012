/*
 * Groups three option lists, build, price and year, each made of id and name pairs in its own
 * nested type. The three nested types have the same shape but are separate classes, so a list of
 * one cannot be passed where another is expected. No setters or constructors are declared, so
 * values must be filled in from outside the class, and until then each getter returns null.
 */
package com.taldebex.entity;

import java.util.ArrayList;

public class LPZDConditionEntity {

    private ArrayList<BuildEntity> build;
    private ArrayList<PriceEntity> price;
    private ArrayList<YearEntity> year;

    public ArrayList<BuildEntity> getBuild() {
        return build;
    }

    public ArrayList<PriceEntity> getPrice() {
        return price;
    }

    public ArrayList<YearEntity> getYear() {
        return year;
    }

    public static class BuildEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class PriceEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class YearEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
