/*
 * Carries one record's detail in the Serializable DatasEntity. Most values come as an int code
 * paired with a String ending in Str, alongside address, contact and remark strings. The outer
 * class has no members of its own.
 */
package com.taldebex.entity;

import java.io.Serializable;

public class JinrongDetialEntity {

    /**
     * Serializable lets an instance be written whole through Java serialization, and every field
     * is an int or a String, so none blocks it.
     */
    public static class DatasEntity implements Serializable {

        private String address;
        private String addtime;
        /**
         * age is an int with no range check, and 0 is also its unset default.
         */
        private int age;
        private int job;
        private String jobStr;
        private int level;
        private String levelStr;
        private String name;
        private String number;
        private String phone;
        /**
         * price is held both as an int and as the String priceStr. Nothing here derives one from
         * the other, so the two can disagree.
         */
        private int price;
        private String priceStr;
        private String remark;
        private int sex;
        private String sexStr;
        private int source;
        private String sourceStr;
        private int status;
        private String statusStr;
        private int type;
        private String typeStr;

        public String getAddress() {
            return address;
        }

        public String getAddtime() {
            return addtime;
        }

        public int getAge() {
            return age;
        }

        public int getJob() {
            return job;
        }

        public String getJobStr() {
            return jobStr;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelStr() {
            return levelStr;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getPhone() {
            return phone;
        }

        public int getPrice() {
            return price;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public String getRemark() {
            return remark;
        }

        public int getSex() {
            return sex;
        }

        public String getSexStr() {
            return sexStr;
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

        public int getType() {
            return type;
        }

        public String getTypeStr() {
            return typeStr;
        }
    }
}
