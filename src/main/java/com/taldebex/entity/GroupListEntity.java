/*
 * Holds two lists whose entry types, List1Entity and List2Entity, have identical fields but are
 * distinct classes. An entry from one list therefore cannot be added to the other without copying
 * it.
 */
package com.taldebex.entity;

import java.util.List;

public class GroupListEntity {

    /**
     * Both lists read as null until filled. The getters return the held lists themselves, so a
     * caller's edits change this object.
     */
    private List<List1Entity> list1;
    private List<List2Entity> list2;

    public List<List1Entity> getList1() {
        return list1;
    }

    public List<List2Entity> getList2() {
        return list2;
    }

    public static class List1Entity {

        private int id;
        private String face;
        private String name;

        public int getId() {
            return id;
        }

        public String getFace() {
            return face;
        }

        public String getName() {
            return name;
        }
    }

    public static class List2Entity {

        private int id;
        private String face;
        private String name;

        public int getId() {
            return id;
        }

        public String getFace() {
            return face;
        }

        public String getName() {
            return name;
        }
    }
}
