/*
 * Groups fourteen option lists, one per filter kind, each typed by its own static nested class.
 * Most nested classes pair an int id with a name, but their shapes differ: some carry only a name,
 * one uses title, one keeps its id as a string and one adds an extra int. Callers reading ids or
 * labels must use each type's own getter. Every list is null until set, and each getter returns
 * the stored list itself, so edits through it change this object.
 */
package com.taldebex.entity;

import java.util.List;

public class ZufangConditionEntity {

    /**
     * Fields are private with getters only and there is no setter or constructor, so values come
     * from code that writes private fields directly.
     */
    private List<BuildTypeEntity> buildType;
    private List<BuildYearEntity> buildYear;
    /**
     * The field is named chrams and its items are ChramsEntity, which expose getTitle rather than
     * getName.
     */
    private List<ChramsEntity> chrams;
    private List<DepositEntity> deposit;
    private List<FitmentEntity> fitment;
    private List<FloorTypeEntity> floorType;
    private List<HouseLimitEntity> houseLimit;
    private List<OrientationEntity> orientation;
    private List<PropertyLimitEntity> propertyLimit;
    private List<PurposeEntity> purpose;
    private List<RentTypeEntity> rentType;
    private List<SourceEntity> source;
    private List<State2Entity> state2;
    private List<TradingRightsEntity> tradingRights;

    public List<BuildTypeEntity> getBuildType() {
        return buildType;
    }

    public List<BuildYearEntity> getBuildYear() {
        return buildYear;
    }

    public List<ChramsEntity> getChrams() {
        return chrams;
    }

    public List<DepositEntity> getDeposit() {
        return deposit;
    }

    public List<FitmentEntity> getFitment() {
        return fitment;
    }

    public List<FloorTypeEntity> getFloorType() {
        return floorType;
    }

    public List<HouseLimitEntity> getHouseLimit() {
        return houseLimit;
    }

    public List<OrientationEntity> getOrientation() {
        return orientation;
    }

    public List<PropertyLimitEntity> getPropertyLimit() {
        return propertyLimit;
    }

    public List<PurposeEntity> getPurpose() {
        return purpose;
    }

    public List<RentTypeEntity> getRentType() {
        return rentType;
    }

    public List<SourceEntity> getSource() {
        return source;
    }

    public List<State2Entity> getState2() {
        return state2;
    }

    public List<TradingRightsEntity> getTradingRights() {
        return tradingRights;
    }

    /**
     * Has a name but no id, so items can only be matched by name.
     */
    public static class BuildTypeEntity {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Same id-and-name shape as DepositEntity, FitmentEntity, FloorTypeEntity, HouseLimitEntity,
     * OrientationEntity, RentTypeEntity and SourceEntity.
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

    /**
     * Uses title where the other option types use name.
     */
    public static class ChramsEntity {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class DepositEntity {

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

    public static class FloorTypeEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class HouseLimitEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class OrientationEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Name only, with no id.
     */
    public static class PropertyLimitEntity {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Besides id and name it carries isWordbook, an int that reads 0 when unset.
     */
    public static class PurposeEntity {

        private int id;
        private int isWordbook;
        private String name;

        public int getId() {
            return id;
        }

        public int getIsWordbook() {
            return isWordbook;
        }

        public String getName() {
            return name;
        }
    }

    public static class RentTypeEntity {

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

    /**
     * Here id is a String, not an int, so it reads null rather than 0 when unset and is compared
     * with equals.
     */
    public static class State2Entity {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Name only, with no id.
     */
    public static class TradingRightsEntity {

        private String name;

        public String getName() {
            return name;
        }
    }
}
