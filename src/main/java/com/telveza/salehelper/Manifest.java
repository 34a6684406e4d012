/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.telveza.salehelper;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.telveza.salehelper.permission.JPUSH_MESSAGE";
    }
}
