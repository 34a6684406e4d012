/*
 * Gathers five lists of id-and-name entries under one object read through getters. Each list has
 * its own nested entry type of identical shape, so the lists cannot be mixed without copying.
 * Getters return the held list itself, and a list that was never filled reads as null rather than
 * empty.
 */
package com.taldebex.entity;

import java.util.List;

public class ErshoufangFilterEntity {

    private List<DdEntity> dd;
    private List<MianjiEntity> mianji;
    private List<PriceEntity> price;
    private List<RentPriceEntity> rentPrice;
    private List<ShiEntity> shi;

    public List<DdEntity> getDd() {
        return dd;
    }

    public List<MianjiEntity> getMianji() {
        return mianji;
    }

    public List<PriceEntity> getPrice() {
        return price;
    }

    public List<RentPriceEntity> getRentPrice() {
        return rentPrice;
    }

    public List<ShiEntity> getShi() {
        return shi;
    }

    /**
     * Has the same two fields as every other entry class here. An id of 0 matches the int default,
     * so an unset id and a real 0 read the same.
     */
    public static class DdEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class MianjiEntity {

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

    /**
     * rentPrice is kept in its own list and type, apart from price, so the two lists are filled
     * and read independently.
     */
    public static class RentPriceEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class ShiEntity {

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
