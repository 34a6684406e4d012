/*
 * Holds one name string in a nested record that exposes only a getter.
 */
package com.taldebex.entity;

public class KanfangConditionEntity {

    public static class DatasEntity {

        private String name;

        public String getName() {
            return name;
        }
    }
}
