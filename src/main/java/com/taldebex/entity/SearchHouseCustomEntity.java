/*
 * Declares only an empty nested StatusEntity with no fields or methods.
 */
package com.taldebex.entity;

public class SearchHouseCustomEntity {

    public static class StatusEntity {
    }
}
