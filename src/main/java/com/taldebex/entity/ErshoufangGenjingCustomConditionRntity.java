/*
 * Holds one list of entries keyed by an int type rather than an id, each with a String name. The
 * list reads as null until filled.
 */
package com.taldebex.entity;

import java.util.List;

public class ErshoufangGenjingCustomConditionRntity {

    private List<StatusEntity> status;

    public List<StatusEntity> getStatus() {
        return status;
    }

    public static class StatusEntity {

        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
