/*
 * Holds one detail response as plain mutable fields: a success flag and message for the outcome, a
 * nested DatasEntity with the record's attributes, and two lists of strings. Every accessor reads
 * or writes exactly one field with no checks or conversion. The object is filled through its
 * setters and then read back in any order. Fields that were never set keep Java defaults: false,
 * 0, 0.0 or null.
 */
package com.taldebex.entity;

import java.util.List;

/**
 * 楼盘字典详情实体类
 */
public class LoupanzidianDetialEntity {

    /**
     * Null until setDatas is called, so callers reading nested values must check it before
     * dereferencing.
     */
    private DatasEntity datas;
    private String message;
    /**
     * Defaults to false, so an instance whose setSuccess was never called reads as not successful.
     */
    private boolean success;

    /**
     * plotImgs and modelImgs are held by reference. The setter keeps the very list it is given and
     * the getter returns that same list, so changes made through either holder show up in the
     * other. Both are null until set.
     */
    private List<String> plotImgs;
    private List<String> modelImgs;


    /**
     * Returns the live nested object, so calling its setters changes what this entity reports.
     */
    public DatasEntity getDatas() {
        return datas;
    }

    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getPlotImgs() {
        return plotImgs;
    }

    public void setPlotImgs(List<String> plotImgs) {
        this.plotImgs = plotImgs;
    }

    public List<String> getModelImgs() {
        return modelImgs;
    }

    public void setModelImgs(List<String> modelImgs) {
        this.modelImgs = modelImgs;
    }




    /**
     * Static nested class, so it can be created without an outer instance and holds no reference
     * to one.
     */
    public static class DatasEntity {

        /**
         * Numeric fields default to 0, so a stored 0 cannot be told apart from a value that was
         * never set.
         */
        private int id;
        private int city;
        private int area;
        private int afforest;
        private String carport;
        /**
         * Several attributes come in pairs of a typed field plus a matching Str string, such as
         * carportMoney with carportMoneyStr, buildType with buildTypeStr, and buildYear with
         * buildYearStr. Each half has its own setter, and nothing here derives one from the other,
         * so updating one leaves its partner unchanged.
         */
        private int carportMoney;
        private String carportMoneyStr;
        private String propertyFee;
        private int buildType;
        private String buildTypeStr;
        private int buildYear;
        private String buildYearStr;
        /**
         * The only double among the paired attributes; buildAreaStr beside it is stored
         * independently, so 0.0 here can sit next to any text there.
         */
        private double buildArea;
        private String buildAreaStr;
        /**
         * familyNum and buildingNum follow the same int-plus-string pattern, with familyNumStr and
         * buildingNumStr set separately.
         */
        private int familyNum;
        private String familyNumStr;
        private int buildingNum;
        private String buildingNumStr;
        private int volumeRate;
        private String name;
        private double y;
        private double x;
        /**
         * addtime and savetime stay raw strings; no parsing or format check happens in this class.
         */
        private String addtime;
        private String savetime;
        private String address;
        /**
         * property and propertyStr are both strings, unlike the other pairs, and are likewise set
         * independently.
         */
        private String property;
        private String propertyStr;
        private int state;
        private int userId;
        /**
         * circleId and circleStr follow the same id-plus-text pattern, with no link kept between
         * them.
         */
        private int circleId;
        private String circleStr;
        private String propertyCompany;
        private String developers;
        private String equallyShared;
        /**
         * isExclusive and isMaintain are int rather than boolean, so any integer can be stored;
         * this class does not limit them to particular values.
         */
        private int isExclusive;
        private int isMaintain;
        private String number;
        /**
         * Exists only as a string, with no numeric partner field to keep in step.
         */
        private String averagePriceStr;//均价


        public String getAveragePriceStr() {
            return averagePriceStr;
        }

        public void setAveragePriceStr(String averagePriceStr) {
            this.averagePriceStr = averagePriceStr;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCity() {
            return city;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public int getArea() {
            return area;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public int getAfforest() {
            return afforest;
        }

        public void setAfforest(int afforest) {
            this.afforest = afforest;
        }

        public String getCarport() {
            return carport;
        }

        public void setCarport(String carport) {
            this.carport = carport;
        }

        public int getCarportMoney() {
            return carportMoney;
        }

        public void setCarportMoney(int carportMoney) {
            this.carportMoney = carportMoney;
        }

        public String getCarportMoneyStr() {
            return carportMoneyStr;
        }

        public void setCarportMoneyStr(String carportMoneyStr) {
            this.carportMoneyStr = carportMoneyStr;
        }

        public String getPropertyFee() {
            return propertyFee;
        }

        public void setPropertyFee(String propertyFee) {
            this.propertyFee = propertyFee;
        }

        public int getBuildType() {
            return buildType;
        }

        public void setBuildType(int buildType) {
            this.buildType = buildType;
        }

        public String getBuildTypeStr() {
            return buildTypeStr;
        }

        public void setBuildTypeStr(String buildTypeStr) {
            this.buildTypeStr = buildTypeStr;
        }

        public int getBuildYear() {
            return buildYear;
        }

        public void setBuildYear(int buildYear) {
            this.buildYear = buildYear;
        }

        public String getBuildYearStr() {
            return buildYearStr;
        }

        public void setBuildYearStr(String buildYearStr) {
            this.buildYearStr = buildYearStr;
        }

        public double getBuildArea() {
            return buildArea;
        }

        public void setBuildArea(double buildArea) {
            this.buildArea = buildArea;
        }

        public String getBuildAreaStr() {
            return buildAreaStr;
        }

        public void setBuildAreaStr(String buildAreaStr) {
            this.buildAreaStr = buildAreaStr;
        }

        public int getFamilyNum() {
            return familyNum;
        }

        public void setFamilyNum(int familyNum) {
            this.familyNum = familyNum;
        }

        public String getFamilyNumStr() {
            return familyNumStr;
        }

        public void setFamilyNumStr(String familyNumStr) {
            this.familyNumStr = familyNumStr;
        }

        public int getBuildingNum() {
            return buildingNum;
        }

        public void setBuildingNum(int buildingNum) {
            this.buildingNum = buildingNum;
        }

        public String getBuildingNumStr() {
            return buildingNumStr;
        }

        public void setBuildingNumStr(String buildingNumStr) {
            this.buildingNumStr = buildingNumStr;
        }

        public int getVolumeRate() {
            return volumeRate;
        }

        public void setVolumeRate(int volumeRate) {
            this.volumeRate = volumeRate;
        }

        /**
         * Kept as a String, so leading zeros or non-digit characters are stored exactly as given.
         */
        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getSavetime() {
            return savetime;
        }

        public void setSavetime(String savetime) {
            this.savetime = savetime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getPropertyStr() {
            return propertyStr;
        }

        public void setPropertyStr(String propertyStr) {
            this.propertyStr = propertyStr;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getCircleId() {
            return circleId;
        }

        public void setCircleId(int circleId) {
            this.circleId = circleId;
        }

        public String getCircleStr() {
            return circleStr;
        }

        public void setCircleStr(String circleStr) {
            this.circleStr = circleStr;
        }

        public String getPropertyCompany() {
            return propertyCompany;
        }

        public void setPropertyCompany(String propertyCompany) {
            this.propertyCompany = propertyCompany;
        }

        public String getDevelopers() {
            return developers;
        }

        public void setDevelopers(String developers) {
            this.developers = developers;
        }

        public String getEquallyShared() {
            return equallyShared;
        }

        public void setEquallyShared(String equallyShared) {
            this.equallyShared = equallyShared;
        }

        public int getIsExclusive() {
            return isExclusive;
        }

        public void setIsExclusive(int isExclusive) {
            this.isExclusive = isExclusive;
        }

        public int getIsMaintain() {
            return isMaintain;
        }

        public void setIsMaintain(int isMaintain) {
            this.isMaintain = isMaintain;
        }
    }
}
