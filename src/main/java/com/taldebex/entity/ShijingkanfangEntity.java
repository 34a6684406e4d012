/*
 * Wraps one object holding two image lists, enviromentImgs and indoorImgs, a list of title and
 * content entries, and a modelPath string. Each getter returns the stored list or string as is, or
 * null when unset, so callers must check before iterating.
 */
package com.taldebex.entity;

import java.util.List;

public class ShijingkanfangEntity {

    private DatasEntity datas;

    public DatasEntity getDatas() {
        return datas;
    }

    public static class DatasEntity {

        private List<String> enviromentImgs;
        private List<String> indoorImgs;
        private List<ListEntity> list;
        private String modelPath;

        public List<String> getEnviromentImgs() {
            return enviromentImgs;
        }

        public List<String> getIndoorImgs() {
            return indoorImgs;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public String getModelPath() {
            return modelPath;
        }

        public static class ListEntity {

            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
