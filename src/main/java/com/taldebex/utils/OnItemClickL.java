/*
 * Generic callback that hands the clicked item's entity to the listener.
 */
package com.taldebex.utils;

public interface OnItemClickL<T> {
    void onItemClickL(final T entity);
}
