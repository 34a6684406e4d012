/*
 * Holds a success flag, a message and two parallel groups of counters. One group uses the Pd
 * suffix and the other the Read suffix, each with a count, an org rank and a city rank. All
 * accessors are plain field reads and writes with no computation.
 */
package com.taldebex.entity;

public class PaiDan_YueDu_NumEntity {

    /**
     * Defaults to false, and every int field defaults to 0 until its setter is called.
     */
    private boolean success;
    private String message;
    private int orgRankPd;
    private int cityRankPd;
    private int countPd;
    /**
     * countRead, orgRankRead and cityRankRead mirror countPd, orgRankPd and cityRankPd. Each is
     * set on its own, so nothing keeps a rank consistent with its count.
     */
    private int countRead;
    private int orgRankRead;
    private int cityRankRead;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCountRead() {
        return countRead;
    }

    public void setCountRead(int countRead) {
        this.countRead = countRead;
    }

    public int getOrgRankRead() {
        return orgRankRead;
    }

    public void setOrgRankRead(int orgRankRead) {
        this.orgRankRead = orgRankRead;
    }

    public int getOrgRankPd() {
        return orgRankPd;
    }

    public void setOrgRankPd(int orgRankPd) {
        this.orgRankPd = orgRankPd;
    }

    public int getCityRankPd() {
        return cityRankPd;
    }

    public void setCityRankPd(int cityRankPd) {
        this.cityRankPd = cityRankPd;
    }

    public int getCountPd() {
        return countPd;
    }

    public void setCountPd(int countPd) {
        this.countPd = countPd;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCityRankRead() {
        return cityRankRead;
    }

    public void setCityRankRead(int cityRankRead) {
        this.cityRankRead = cityRankRead;
    }
}
