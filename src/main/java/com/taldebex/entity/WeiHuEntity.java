/*
 * Wraps a list of entries plus a limit string; getDatas hands back the stored list itself, so
 * changes made through it alter this object, and it is null until set.
 */
package com.taldebex.entity;

import java.util.List;

public class WeiHuEntity {

    private List<DatasEntity> datas;
    private String limitStr;

    public List<DatasEntity> getDatas() {
        return datas;
    }

    public String getLimitStr() {
        return limitStr;
    }

    public static class DatasEntity {

        private String addtime;
        private String name;

        public String getAddtime() {
            return addtime;
        }

        public String getName() {
            return name;
        }
    }
}
