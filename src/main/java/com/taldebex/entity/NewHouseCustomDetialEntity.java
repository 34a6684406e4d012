/*
 * Holds the full detail of one record: name, number, phone, sex, and several coded ints (intent,
 * level, payment, source, status), each paired with a ready-made display string. Area, floor and
 * price ranges are kept twice, as min and max ints and as the preformatted strings areaStr,
 * floorStr and priceStr. The class never derives one form from the other, and each getter returns
 * its own field as stored.
 */
package com.taldebex.entity;

import java.io.Serializable;

public class NewHouseCustomDetialEntity {

    /**
     * Implementing Serializable lets an instance be written with Java serialization. Every field
     * is a String or an int, so no field needs custom handling.
     */
    public static class DatasEntity implements Serializable {

        private String addtime;
        private String areaStr;
        private String areas;
        private String floorStr;
        /**
         * Each coded int here has a matching ...Str field, and nothing in the class maps one to
         * the other.
         */
        private int intent;
        private String intentStr;
        private int level;
        private String levelStr;
        /**
         * The min and max pairs are never compared with each other, so nothing here stops min from
         * exceeding max. A 0 in either field reads the same whether it was left unset or set to 0.
         */
        private int maxarea;
        private int maxfloor;
        private int maxprice;
        private int minarea;
        private int minfloor;
        private int minprice;
        private String name;
        private String number;
        private int payment;
        private String paymentStr;
        private String phone;
        private String priceStr;
        private String quStr;
        private String remarks;
        private String sex;
        private int source;
        private String sourceStr;
        private int status;
        private String statusStr;

        public String getAddtime() {
            return addtime;
        }

        public String getAreaStr() {
            return areaStr;
        }

        public String getAreas() {
            return areas;
        }

        public String getFloorStr() {
            return floorStr;
        }

        public int getIntent() {
            return intent;
        }

        public String getIntentStr() {
            return intentStr;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelStr() {
            return levelStr;
        }

        public int getMaxarea() {
            return maxarea;
        }

        public int getMaxfloor() {
            return maxfloor;
        }

        public int getMaxprice() {
            return maxprice;
        }

        public int getMinarea() {
            return minarea;
        }

        public int getMinfloor() {
            return minfloor;
        }

        public int getMinprice() {
            return minprice;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public int getPayment() {
            return payment;
        }

        public String getPaymentStr() {
            return paymentStr;
        }

        public String getPhone() {
            return phone;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public String getQuStr() {
            return quStr;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getSex() {
            return sex;
        }

        public int getSource() {
            return source;
        }

        public String getSourceStr() {
            return sourceStr;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }
    }
}
