/*
 * Groups seven lists of option entries under one object, each entry pairing an int id with a
 * String name. Every nested entry class has the same shape but is a distinct type, so an entry
 * from one list cannot go into another list without copying. The lists stay null until filled from
 * outside. Each getter returns the held list itself, so a caller that edits it changes what this
 * object holds.
 */
package com.taldebex.entity;

import java.util.ArrayList;
import java.util.List;

public class ErshoufangAddCustomEntity {

    private List<BuildYearEntity> buildYear;
    /**
     * Declared as ArrayList rather than List, as purpose is below. Whatever fills it must supply
     * an ArrayList, and callers get the ArrayList type back.
     */
    private ArrayList<DdEntity> dd;
    private List<FitmentEntity> fitment;
    private List<LevelEntity> level;
    private ArrayList<PurposeEntity> purpose;
    private List<SourceEntity> source;
    private List<StatusEntity> status;

    public List<BuildYearEntity> getBuildYear() {
        return buildYear;
    }

    public ArrayList<DdEntity> getDd() {
        return dd;
    }

    public List<FitmentEntity> getFitment() {
        return fitment;
    }

    public List<LevelEntity> getLevel() {
        return level;
    }

    public ArrayList<PurposeEntity> getPurpose() {
        return purpose;
    }

    public List<SourceEntity> getSource() {
        return source;
    }

    public List<StatusEntity> getStatus() {
        return status;
    }

    /**
     * An id of 0 is also the int default, so an unset id reads the same as a real 0. The same
     * holds in every entry class below.
     */
    public static class BuildYearEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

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

    public static class FitmentEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class LevelEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class PurposeEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class SourceEntity {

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
}
