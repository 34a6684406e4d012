/*
 * Offers three option lists for a search, district, prices and tages, each holding id and name
 * pairs in its own nested type of identical shape. The getters hand back the stored ArrayList
 * itself, so adding to or removing from it changes this object. Each list is null until it is set
 * from outside, so callers must check before iterating.
 */
package com.taldebex.entity;

import java.util.ArrayList;

public class NewHouseListSearchConditionEntity {

    private ArrayList<DistrictEntity> district;
    private ArrayList<PricesEntity> prices;
    private ArrayList<TagesEntity> tages;

    public ArrayList<DistrictEntity> getDistrict() {
        return district;
    }

    public ArrayList<PricesEntity> getPrices() {
        return prices;
    }

    public ArrayList<TagesEntity> getTages() {
        return tages;
    }

    public static class DistrictEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class PricesEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class TagesEntity {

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
