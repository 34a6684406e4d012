/*
 * Shows rental listings in reusable rows: community name, a one-line layout, area, fitment and
 * floor summary, address and rent, plus up to three badge icons driven by flags. Rows are inflated
 * once and their children cached in a ViewHolder tag. Each bind sets every field and visibility
 * again, because a recycled row still carries the previous listing's state. Reloads and new pages
 * arrive through the two-argument notifyDataSetChanged.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.ZufangListEntity;

import java.util.ArrayList;
import java.util.List;

public class ZufangListAdapter extends BaseAdapter {
    private Context context;
    private List<ZufangListEntity.DatasEntity> mArrayList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public ZufangListAdapter(Context context, LayoutInflater mLayoutInflater) {
        this.context = context;
        this.mLayoutInflater = mLayoutInflater;

    }

    @Override
    public int getCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not listing ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.zufang_list_item, parent, false);
            mViewHolder.mCheckbox = convertView.findViewById(R.id.checkbox);
            mViewHolder.mName = convertView.findViewById(R.id.name);
            mViewHolder.mStyle = convertView.findViewById(R.id.style);
            mViewHolder.mTingshi = convertView.findViewById(R.id.tingshi);
            mViewHolder.mPrice = convertView.findViewById(R.id.price);
            mViewHolder.mAreas = convertView.findViewById(R.id.areas);
            mViewHolder.mSize = convertView.findViewById(R.id.size);
            mViewHolder.mStyleDu = convertView.findViewById(R.id.style_du);
            mViewHolder.mStyleYaochi = convertView.findViewById(R.id.style_yaochi);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The row layout has a checkbox and a size field, and this list shows neither, so both are
        // hidden on every bind.
        mViewHolder.mCheckbox.setVisibility(View.GONE);
        // Each flag shows its badge only when it is exactly 1; 0 or any other value hides it.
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
        mViewHolder.mName.setText(mArrayList.get(position).getPlotName());
        // Fields are separated by single spaces, and the floor pair closes the line: for example,
        // floor 3 and totalFloor 18 end it with "3/18".
        mViewHolder.mTingshi.setText(mArrayList.get(position).getLayout() + " " + mArrayList.get(position).getBuildAreaStr() + " " + mArrayList.get(position).getFitmentStr() + " " + mArrayList.get(position).getFloor() + "/" + mArrayList.get(position).getTotalFloor());
        mViewHolder.mAreas.setText(mArrayList.get(position).getAddress());
        mViewHolder.mPrice.setText(mArrayList.get(position).getRentPriceStr());
        mViewHolder.mSize.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * isRefresh true clears the list first; false appends. A null or empty list adds nothing and,
     * when appending, triggers no redraw.
     */
    public void notifyDataSetChanged(List<ZufangListEntity.DatasEntity> list, boolean isRefresh) {
        // Clearing notifies at once, and a non-empty list notifies again after adding. A refresh
        // with data therefore redraws twice, while an empty refresh still leaves an empty list on
        // screen.
        if (isRefresh) {
            mArrayList.clear();
            this.notifyDataSetChanged();
        }
        if (list != null && list.size() != 0) {
            if (mArrayList.contains(list)) {
                mArrayList.remove(list);
            }
            mArrayList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * mStyle, mStyleDu and mStyleYaochi are image badges, and their visibility is the only thing
     * set on them.
     */
    class ViewHolder {
        private CheckBox mCheckbox;
        private TextView mName;
        private ImageView mStyle;
        private TextView mTingshi;
        private TextView mPrice;
        private TextView mAreas;
        private TextView mSize;
        private ImageView mStyleDu;
        private ImageView mStyleYaochi;
    }
}
