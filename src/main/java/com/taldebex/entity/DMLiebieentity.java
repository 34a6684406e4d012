/*
 * A datas list of text and int value pairs; an unset value reads 0 and an unset list reads null.
 */
package com.taldebex.entity;

import java.util.List;

public class DMLiebieentity {

    private List<DatasEntity> datas;

    public List<DatasEntity> getDatas() {
        return datas;
    }

    public static class DatasEntity {

        private String text;
        private int value;

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }
    }
}
