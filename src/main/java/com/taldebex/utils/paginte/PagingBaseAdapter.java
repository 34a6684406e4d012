/*
 * Base list adapter for paged data. Subclasses render rows from the shared list, while these
 * methods append a page, insert one at a position or clear all, each calling notifyDataSetChanged
 * so the view redraws.
 */
package com.taldebex.utils.paginte;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类功能：分页适配器
 * 
 */
public  abstract class PagingBaseAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public PagingBaseAdapter() {
        items = new ArrayList<T>();
    }

    public PagingBaseAdapter(List<T> items) {
        // The caller's list is used as is, so later changes made through the adapter show up in
        // it.
        this.items = items;
    }

    public void addMoreItems(List<T> moreItems) {
        items.addAll(moreItems);
        notifyDataSetChanged();
    }
    
    public void addMoreItems(int location,List<T> moreItems) {
        items.addAll(location,moreItems);
        notifyDataSetChanged();
    }

    public void removeAllItems() {
        items.clear();
        notifyDataSetChanged();
    }

   
}
