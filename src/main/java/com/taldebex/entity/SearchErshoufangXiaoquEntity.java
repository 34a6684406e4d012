/*
 * Holds an id and name pair in which, unlike most such types here, the id is a String, so callers
 * compare ids with equals rather than ==.
 */
package com.taldebex.entity;

public class SearchErshoufangXiaoquEntity {

    public static class DatasEntity {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
