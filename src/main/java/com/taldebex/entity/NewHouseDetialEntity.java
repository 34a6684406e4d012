/*
 * Holds the full description of one project as a flat set of display values: address, prices,
 * developer, dates, ratios, parking, licence, contact phones, schools, selling points and a label
 * list. Nearly every value is stored as a String, including numeric ones such as prices, ratios
 * and planned households. The class does no parsing or unit handling and returns each value as
 * given. The label list reuses the label type nested in NewHouseListEntity, so list rows and this
 * detail share one label shape.
 */
package com.taldebex.entity;

import java.util.List;

public class NewHouseDetialEntity {

    public static class DatasEntity {

        private String address;
        /**
         * advicePrice and averagePrice are Strings here, while NewHouseListEntity stores
         * averagePrice as an int. Moving a value between the two needs a conversion, and
         * Integer.parseInt throws NumberFormatException on text such as an empty or non-numeric
         * string.
         */
        private String advicePrice;
        private String averagePrice;
        private String buildType;
        private String commision;
        private String commisionRule;
        private String delivertime;
        private String developer;
        private String floorStatus;
        private String greenRatio;
        private String img;
        /**
         * Typed by NewHouseListEntity.DatasEntity.LabelListEntity, so changing that nested class
         * also changes this field's element type. The list is null when unset.
         */
        private List<NewHouseListEntity.DatasEntity.LabelListEntity> labelList;
        private String latestOpentime;
        private String layoutStr;
        private String licence;
        private String name;
        private String parkingNum;
        private String parkingRatio;
        private String phone;
        private String planHouseholds;
        private String plotRatio;
        private String projectProgress;
        private String propertyCompany;
        private String propertyRightYear;
        private String propertyTypeStr;
        private String regionalStr;
        /**
         * reportStarttime and reportOvertime are plain strings. Nothing here parses them or checks
         * that the start comes before the end.
         */
        private String reportOvertime;
        private String reportRule;
        private String reportStarttime;
        /**
         * residentUserPhone is separate from phone. Each getter returns only its own field, and
         * neither falls back to the other when null.
         */
        private String residentUserPhone;
        private String schools;
        private String sellingPoint;

        public String getAddress() {
            return address;
        }

        public String getAdvicePrice() {
            return advicePrice;
        }

        public String getAveragePrice() {
            return averagePrice;
        }

        public String getBuildType() {
            return buildType;
        }

        public String getCommision() {
            return commision;
        }

        public String getCommisionRule() {
            return commisionRule;
        }

        public String getDelivertime() {
            return delivertime;
        }

        public String getDeveloper() {
            return developer;
        }

        public String getFloorStatus() {
            return floorStatus;
        }

        public String getGreenRatio() {
            return greenRatio;
        }

        public String getImg() {
            return img;
        }

        public List<NewHouseListEntity.DatasEntity.LabelListEntity> getLabelList() {
            return labelList;
        }

        public String getLatestOpentime() {
            return latestOpentime;
        }

        public String getLayoutStr() {
            return layoutStr;
        }

        public String getLicence() {
            return licence;
        }

        public String getName() {
            return name;
        }

        public String getParkingNum() {
            return parkingNum;
        }

        public String getParkingRatio() {
            return parkingRatio;
        }

        public String getPhone() {
            return phone;
        }

        public String getPlanHouseholds() {
            return planHouseholds;
        }

        public String getPlotRatio() {
            return plotRatio;
        }

        public String getProjectProgress() {
            return projectProgress;
        }

        public String getPropertyCompany() {
            return propertyCompany;
        }

        public String getPropertyRightYear() {
            return propertyRightYear;
        }

        public String getPropertyTypeStr() {
            return propertyTypeStr;
        }

        public String getRegionalStr() {
            return regionalStr;
        }

        public String getReportOvertime() {
            return reportOvertime;
        }

        public String getReportRule() {
            return reportRule;
        }

        public String getReportStarttime() {
            return reportStarttime;
        }

        public String getResidentUserPhone() {
            return residentUserPhone;
        }

        public String getSchools() {
            return schools;
        }

        public String getSellingPoint() {
            return sellingPoint;
        }
    }
}
