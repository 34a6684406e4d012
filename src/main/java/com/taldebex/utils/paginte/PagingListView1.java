/*
 * Paging list that keeps all of PagingListView's scroll detection and footer handling but takes
 * its own nested Pagingable type. setPagingableListener wraps that listener in a base-class
 * Pagingable that forwards each onLoadMoreItems call.
 */
package com.taldebex.utils.paginte;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same paging list as PagingListView, with its own listener type.
 */
public class PagingListView1 extends PagingListView {

    public interface Pagingable {
        void onLoadMoreItems();
    }

    public PagingListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingableListener(final Pagingable pagingableListener) {
        // A null listener is passed on as null rather than wrapped, which stops the base class
        // from asking for more pages.
        setPagingableListener(pagingableListener == null ? null : new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                pagingableListener.onLoadMoreItems();
            }
        });
    }
}
