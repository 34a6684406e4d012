/*
 * Bundles four lists of option entries read through getters, each entry an int id with a String
 * name. Each list has its own nested entry type of the same shape, so entries cannot move between
 * lists without copying.
 */
package com.taldebex.entity;

import java.util.List;

public class JinrongConditionEntity {

    /**
     * Lists read as null until filled. The getters return the held lists themselves, so a caller's
     * edits change this object.
     */
    private List<JobEntity> job;
    private List<SexEntity> sex;
    private List<StatusEntity> status;
    private List<TypeEntity> type;

    public List<JobEntity> getJob() {
        return job;
    }

    public List<SexEntity> getSex() {
        return sex;
    }

    public List<StatusEntity> getStatus() {
        return status;
    }

    public List<TypeEntity> getType() {
        return type;
    }

    /**
     * An id of 0 equals the int default, so an unset id cannot be told apart from a real 0. This
     * holds for all four entry types.
     */
    public static class JobEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class SexEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class StatusEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class TypeEntity {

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
