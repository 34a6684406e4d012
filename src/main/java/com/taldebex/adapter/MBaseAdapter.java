/*
 * Generic base for list adapters that holds a context, an inflater built from it and a backing
 * list. It supplies count, item and id lookups plus a refresh-or-append update, and subclasses
 * supply getView.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:ListView的基类适配器
 * @param <T>
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;

	protected List<T> mList;

	public MBaseAdapter(Context context) {
		this(context, null);
	}

	public MBaseAdapter(Context context, List<T> models) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		// A null list becomes a new empty ArrayList, so the update methods can work on mList
		// directly.
		mList = models == null ? new ArrayList<T>() : models;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void notifyDataSetChanged(List<T> models, boolean isRefresh){
		if(isRefresh)
			this.mList.clear();
		if(models == null || models.size() == 0) {
			notifyDataSetChanged();
			return;
		}
		// Items already present, judged by equals, are removed before the page is appended, so
		// they move to the end.
		for(T t:models){
			if(mList.contains(t)){
				mList.remove(t);
			}
		}
		this.mList.addAll(models);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<T> getItems() {
		return mList;
	}
}
