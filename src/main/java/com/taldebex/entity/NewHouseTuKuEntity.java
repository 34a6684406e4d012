/*
 * Holds two lists. imgs is a list of plain image strings. datas is a list of records, each with a
 * title, an image string, labels and layout details such as buildArea, useArea, direction,
 * distribution, storey, remark and a status label. Area and storey values are strings rather than
 * numbers, so they are returned exactly as given. The labels reuse the label type nested in
 * NewHouseListEntity.
 */
package com.taldebex.entity;

import java.util.List;

public class NewHouseTuKuEntity {

    private List<DatasEntity> datas;
    /**
     * imgs is separate from each record's img field. Nothing here keeps the two in step or
     * requires them to have matching lengths.
     */
    private List<String> imgs;

    public List<DatasEntity> getDatas() {
        return datas;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public static class DatasEntity {

        private String buildArea;
        private String direction;
        private String distribution;
        private String img;
        private List<NewHouseListEntity.DatasEntity.LabelListEntity> labelList;
        private String remark;
        private String statusStr;
        private String storey;
        private String title;
        private String useArea;

        public String getBuildArea() {
            return buildArea;
        }

        public String getDirection() {
            return direction;
        }

        public String getDistribution() {
            return distribution;
        }

        public String getImg() {
            return img;
        }

        public List<NewHouseListEntity.DatasEntity.LabelListEntity> getLabelList() {
            return labelList;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getStorey() {
            return storey;
        }

        public String getTitle() {
            return title;
        }

        public String getUseArea() {
            return useArea;
        }
    }
}
