/*
 * Gives a count and the row type for a list. Each row has an id, name, image string, region text,
 * commision string, an int area, an int averagePrice and a list of labels. The nested
 * LabelListEntity, with a name and background and text color strings, is also the label type used
 * by NewHouseDetialEntity and NewHouseTuKuEntity.
 */
package com.taldebex.entity;

import java.util.List;

public class NewHouseListEntity {

    /**
     * count stands apart from any collection of rows, and nothing here ties it to how many rows a
     * caller holds. It reads 0 when unset.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public static class DatasEntity {

        private int id;
        private int area;
        private int averagePrice;
        private String commision;
        private String img;
        private List<LabelListEntity> labelList;
        private String name;
        private String regionalStr;

        public int getId() {
            return id;
        }

        public int getArea() {
            return area;
        }

        public int getAveragePrice() {
            return averagePrice;
        }

        public String getCommision() {
            return commision;
        }

        public String getImg() {
            return img;
        }

        public List<LabelListEntity> getLabelList() {
            return labelList;
        }

        public String getName() {
            return name;
        }

        public String getRegionalStr() {
            return regionalStr;
        }

        /**
         * The colors are raw strings, so parsing them, and coping with null or bad formats, is
         * left to whoever shows the label.
         */
        public static class LabelListEntity {

            private String backColor;
            private String name;
            private String textColor;

            public String getBackColor() {
                return backColor;
            }

            public String getName() {
                return name;
            }

            public String getTextColor() {
                return textColor;
            }
        }
    }
}
