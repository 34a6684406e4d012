/*
 * Draws WeiHuEntity.DatasEntity entries as a vertical run of name and time rows from a list passed
 * in once. The first row and the last row each hide one connector view.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.WeiHuEntity;

import java.util.List;

public class WeiHuJinDuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private int width;
    private List<WeiHuEntity.DatasEntity> mArratList;

    private int pos = -1;

    /**
     * Keeps the caller's list reference, so getCount and getView read it directly. A null list
     * makes getCount throw.
     */
    public WeiHuJinDuAdapter(Context context, LayoutInflater mLayoutInflater, List<WeiHuEntity.DatasEntity> mArrayList, int width) {
        this.context = context;
        this.mLayoutInflater = mLayoutInflater;
        this.mArratList = mArrayList;
        this.width = width;
    }

    @Override
    public int getCount() {
        return mArratList.size();
    }

    @Override
    public Object getItem(int i) {
        return mArratList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on every call and ignores the recycled view. Visibility changes
        // from one row therefore never carry over to another.
        view = mLayoutInflater.inflate(R.layout.weihudetial_jindu1, viewGroup, false);
        RelativeLayout relative = view.findViewById(R.id.relative);
        TextView tv_deng = view.findViewById(R.id.tv_deng);
        TextView baobei = view.findViewById(R.id.baobei);
        TextView time = view.findViewById(R.id.time);
        View view1 = view.findViewById(R.id.view1);
        View view2 = view.findViewById(R.id.view);
        View view3 = view.findViewById(R.id.view3);
        // view3 appears only on the first row, and view2 is hidden on the last. A one-row list
        // shows view3 and hides view2.
        if (i != 0){
            view3.setVisibility(View.GONE);
        }
        if (i == mArratList.size()-1){
            view2.setVisibility(View.GONE);
        }
        baobei.setText(mArratList.get(i).getName());
        time.setText(mArratList.get(i).getAddtime());

        return view;
    }
}
