/*
 * Holds a success flag, a message, four summary counts (all, month, week, yesterday) and seven
 * separate day fields. Each accessor touches a single field, and no method derives one count from
 * another.
 */
package com.taldebex.entity;

public class SJTJEntity {

    private boolean success;
    private String message;
    private int countAll;
    private int countWeek;
    private int countYesterDay;
    private int countMonth;
    /**
     * day1 through day7 are seven independent ints rather than an array. countWeek is stored on
     * its own and is not computed as their sum.
     */
    private int day1;
    private int day2;
    private int day3;
    private int day4;
    private int day5;
    private int day6;
    private int day7;

    public int getCountMonth() {
        return countMonth;
    }

    public void setCountMonth(int countMonth) {
        this.countMonth = countMonth;
    }

    public int getCountYesterDay() {
        return countYesterDay;
    }

    /**
     * Writes countYesterDay, the same field getCountYesterDay reads, even though this method
     * spells the last word with a lowercase d.
     */
    public void setCountYesterday(int countYesterday) {
        this.countYesterDay = countYesterday;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getDay3() {
        return day3;
    }

    public void setDay3(int day3) {
        this.day3 = day3;
    }

    public int getDay2() {
        return day2;
    }

    public void setDay2(int day2) {
        this.day2 = day2;
    }

    public int getDay1() {
        return day1;
    }

    public void setDay1(int day1) {
        this.day1 = day1;
    }

    public int getCountWeek() {
        return countWeek;
    }

    public void setCountWeek(int countWeek) {
        this.countWeek = countWeek;
    }

    public int getCountAll() {
        return countAll;
    }

    public void setCountAll(int countAll) {
        this.countAll = countAll;
    }

    public int getDay7() {
        return day7;
    }

    public void setDay7(int day7) {
        this.day7 = day7;
    }

    public int getDay6() {
        return day6;
    }

    public void setDay6(int day6) {
        this.day6 = day6;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getDay5() {
        return day5;
    }

    public void setDay5(int day5) {
        this.day5 = day5;
    }

    public int getDay4() {
        return day4;
    }

    public void setDay4(int day4) {
        this.day4 = day4;
    }
}
