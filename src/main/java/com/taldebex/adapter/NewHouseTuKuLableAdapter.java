package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.taldebex.entity.NewHouseListEntity;

import java.util.List;

/**
 * Labels of one layout picture (户型图库), shown as NewHouseLableAdapter shows them.
 */
public class NewHouseTuKuLableAdapter extends NewHouseLableAdapter {

    public NewHouseTuKuLableAdapter(LayoutInflater mLayoutInflater, Context mContext, List<NewHouseListEntity.DatasEntity.LabelListEntity> mList) {
        super(mLayoutInflater, mContext, mList);
    }
}
