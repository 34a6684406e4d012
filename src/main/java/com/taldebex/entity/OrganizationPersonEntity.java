/*
 * Holds one person entry with an id, a name and a face string, each read back unchanged through a
 * getter. Unset strings are null.
 */
package com.taldebex.entity;

public class OrganizationPersonEntity {

    public static class DataEntity {

        private int id;
        private String name;
        private String face;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFace() {
            return face;
        }
    }
}
