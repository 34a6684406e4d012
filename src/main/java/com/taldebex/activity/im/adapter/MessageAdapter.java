package com.taldebex.activity.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of MessageFragment's own list. The conversations themselves are listed by the chat
 * SDK's conversation list, and nothing hands this adapter rows, so it has none and the list
 * shows its empty view.
 */
public class MessageAdapter extends BaseAdapter {

    public MessageAdapter(LayoutInflater mLayoutInflater, Context mContext) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
