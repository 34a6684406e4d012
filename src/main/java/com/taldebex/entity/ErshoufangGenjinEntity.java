/*
 * Holds one list of entries that pair an int type with a String name. The list reads as null until
 * filled, and the getter returns the held list itself.
 */
package com.taldebex.entity;

import java.util.List;

public class ErshoufangGenjinEntity {

    private List<FollowTypeEntity> followType;

    public List<FollowTypeEntity> getFollowType() {
        return followType;
    }

    public static class FollowTypeEntity {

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
