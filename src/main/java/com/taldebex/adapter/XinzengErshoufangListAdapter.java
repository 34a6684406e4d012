/*
 * Shows ErshoufangListEntity.DatasEntity entries in a list, recycling rows through ViewHolder.
 * Each row shows the plot name, three flag badges driven by 0/1-style fields, a detail line, an
 * address and two price strings. The checkbox in the shared layout is always hidden here. Tapping
 * a row opens ZufangListDetialActivity with the entry's id, collect state and plot name. Rows come
 * in through notifyDataSetChanged(list, boolean), which replaces or appends.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.zufang.ZufangListDetialActivity;
import com.taldebex.entity.ErshoufangListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手房ListAdapter
 */
public class XinzengErshoufangListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty and changes only through notifyDataSetChanged(list, boolean).
     */
    private List<ErshoufangListEntity.DatasEntity> mArrayList = new ArrayList<>();

    public XinzengErshoufangListAdapter(Context context, LayoutInflater mLayoutInflater) {
        this.context = context;
        this.mLayoutInflater = mLayoutInflater;
    }

    @Override
    public int getCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // There is no bounds check, so an index outside 0 to getCount()-1 throws.
        return mArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder = null;
        // Inflates and caches the row's views on first use; a recycled row reads its holder from
        // the tag.
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.ershoufang_list_item, viewGroup, false);
            mViewHolder.mCheckbox = view.findViewById(R.id.checkbox);
            mViewHolder.mName = view.findViewById(R.id.name);
            mViewHolder.mStyle = view.findViewById(R.id.style);
            mViewHolder.mTingshi = view.findViewById(R.id.tingshi);
            mViewHolder.mPrice = view.findViewById(R.id.price);
            mViewHolder.mAreas = view.findViewById(R.id.areas);
            mViewHolder.mSize = view.findViewById(R.id.size);
            mViewHolder.mStyleDu = view.findViewById(R.id.style_du);
            mViewHolder.mStyleYaochi = view.findViewById(R.id.style_yaochi);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // The layout is shared with a list that uses the checkbox, so it is hidden on every bind,
        // including recycled rows.
        mViewHolder.mCheckbox.setVisibility(View.GONE);
        mViewHolder.mName.setText(mArrayList.get(position).getPlotName());
        // Each badge is shown only when its flag equals 1, and any other value hides it. Both
        // branches are needed because a recycled row may still show the last entry's badges.
        if (mArrayList.get(position).getIsLive() == 1) {
            mViewHolder.mStyle.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mStyle.setVisibility(View.GONE);
        }
        if (mArrayList.get(position).getIsExclusive() == 1) {
            mViewHolder.mStyleDu.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mStyleDu.setVisibility(View.GONE);
        }
        if (mArrayList.get(position).getIsKey() == 1) {
            mViewHolder.mStyleYaochi.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mStyleYaochi.setVisibility(View.GONE);
        }
        // Joins layout, area and fitment with spaces, then adds floor and total floor with a
        // slash. For example "L", "A", "F", 5 and 18 give "L A F 5/18".
        mViewHolder.mTingshi.setText(mArrayList.get(position).getLayout() + " " + mArrayList.get(position).getBuildAreaStr() + " " + mArrayList.get(position).getFitmentStr() + " " + mArrayList.get(position).getFloor() + "" + "/" + mArrayList.get(position).getTotalFloor() + "");
        mViewHolder.mAreas.setText(mArrayList.get(position).getAddress());
        // mPrice takes the rent price string and mSize takes the average price string.
        mViewHolder.mPrice.setText(mArrayList.get(position).getRentPriceStr());
        mViewHolder.mSize.setText(mArrayList.get(position).getAveragePriceStr());

        // Replaced on every bind, so a recycled row opens the entry it now shows. The values are
        // read when the tap happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZufangListDetialActivity.class);
                intent.putExtra("id", mArrayList.get(position).getId());
                intent.putExtra("isCollect", mArrayList.get(position).getIsCollect());
                intent.putExtra("name", mArrayList.get(position).getPlotName());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 數據量加载
     *
     * @param dataArray
     */
    public void notifyDataSetChanged(List<ErshoufangListEntity.DatasEntity> dataArray, boolean isRefresh) {
        // true empties the list first so that the new data replaces it; false keeps the rows and
        // appends.
        if (isRefresh) {
            mArrayList.clear();
        }
        // Null or empty input stops here after calling notifyDataSetChanged(), so a clear is
        // shown.
        if (dataArray == null || dataArray.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        if (mArrayList.contains(dataArray)) {
            mArrayList.remove(dataArray);
        }
        // Adds the entries after the existing rows in the order given, then redraws the list.
        mArrayList.addAll(dataArray);
        notifyDataSetChanged();
    }

    /**
     * Caches one row's views; it is stored as the row's tag and reused while the row is recycled.
     */
    class ViewHolder {
        private CheckBox mCheckbox;
        private TextView mName;
        private TextView mStyle;
        private TextView mTingshi;
        private TextView mAreas;
        private TextView mSize;
        private TextView mPrice;
        private TextView mStyleDu;
        private ImageView mStyleYaochi;
    }
}
