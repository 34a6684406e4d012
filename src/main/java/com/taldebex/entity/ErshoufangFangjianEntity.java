/*
 * Holds one id-and-room entry in the nested DatasEntity; unset fields read as 0 or null.
 */
package com.taldebex.entity;

public class ErshoufangFangjianEntity {

    public static class DatasEntity {

        private int id;
        private String room;

        public int getId() {
            return id;
        }

        public String getRoom() {
            return room;
        }
    }
}
