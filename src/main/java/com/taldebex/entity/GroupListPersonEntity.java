/*
 * Holds one entry in the nested DatasEntity with an int id, a face string and a name; unset fields
 * read as 0 or null.
 */
package com.taldebex.entity;

public class GroupListPersonEntity {

    public static class DatasEntity {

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
