/*
 * Holds three int flags at the top level and, in the static nested DatasEntity, a time string, a
 * content string and a user name per entry. The flags are plain ints with no range check, and the
 * outer class holds no field of the nested type.
 */
package com.taldebex.entity;

public class ErshoufangGenjinListEntity {

    private int isDay;
    private int isLive;
    private int isOk;

    public int getIsDay() {
        return isDay;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getIsOk() {
        return isOk;
    }

    public static class DatasEntity {

        private String addtime;
        private String content;
        private String uname;

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public String getUname() {
            return uname;
        }
    }
}
