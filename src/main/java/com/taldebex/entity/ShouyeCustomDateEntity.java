/*
 * Holds four int counters exposed only through getters; with no setter or constructor, each reads
 * 0 unless written reflectively.
 */
package com.taldebex.entity;

public class ShouyeCustomDateEntity {

    private int num1;
    private int num2;
    private int num3;
    private int num4;

    public int getNum1() {
        return num1;
    }

    public int getNum2() {
        return num2;
    }

    public int getNum3() {
        return num3;
    }

    public int getNum4() {
        return num4;
    }
}
