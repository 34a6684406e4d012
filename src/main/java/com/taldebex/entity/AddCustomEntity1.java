/*
 * Groups seven lists of id and name options under DatasEntity, each exposed only through a getter.
 * No code here sets a field, so each list stays null and each int id stays 0 until something fills
 * them. The option types differ in two ways that matter to callers: the id type, and whether the
 * class is Serializable.
 */
package com.taldebex.entity;

import java.io.Serializable;
import java.util.List;

public class AddCustomEntity1 {

    public static class DatasEntity {

        /**
         * The getters return these lists themselves, not copies.
         */
        private List<AreasEntity> areas;
        private List<IntentEntity> intent;
        private List<LevelEntity> level;
        private List<PaymentEntity> payment;
        private List<SexEntity> sex;
        private List<SourceEntity> source;
        private List<StatusEntity> status;

        public List<AreasEntity> getAreas() {
            return areas;
        }

        public List<IntentEntity> getIntent() {
            return intent;
        }

        public List<LevelEntity> getLevel() {
            return level;
        }

        public List<PaymentEntity> getPayment() {
            return payment;
        }

        public List<SexEntity> getSex() {
            return sex;
        }

        public List<SourceEntity> getSource() {
            return source;
        }

        public List<StatusEntity> getStatus() {
            return status;
        }

        /**
         * Serializable, like IntentEntity, PaymentEntity, SourceEntity and StatusEntity, so it can
         * travel in an Intent or Bundle as a Serializable extra.
         */
        public static class AreasEntity implements Serializable {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class IntentEntity implements Serializable {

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
         * Not Serializable, unlike most of its siblings, so it cannot be put into an Intent as a
         * Serializable extra.
         */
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

        public static class PaymentEntity implements Serializable {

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
         * Has a String id and is not Serializable; compare ids with equals, not ==.
         */
        public static class SexEntity {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class SourceEntity implements Serializable {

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
         * Serializable but with a String id, unlike the int ids of the area, intent, level,
         * payment and source options.
         */
        public static class StatusEntity implements Serializable {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
