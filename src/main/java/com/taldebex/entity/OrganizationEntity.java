/*
 * Holds one id and name pair in a nested DataEntity. An unset id reads 0 and an unset name reads
 * null.
 */
package com.taldebex.entity;

public class OrganizationEntity {

    public static class DataEntity {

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
