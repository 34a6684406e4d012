/*
 * Lists rental listings with a checkbox per row so several can be picked, using the
 * ershoufang_list_item layout. Checked state lives in a SparseBooleanArray keyed by each listing's
 * id rather than by row position, so it survives view recycling and reloads that reorder or page
 * the data. getView restores that state into the checkbox and installs a fresh listener that
 * records each change and reports it through onItemCheckListener. That listener must be set via
 * setOnItemCheckClickListener before the user toggles any box.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.ZufangPeifangListEntity;

import java.util.ArrayList;
import java.util.List;

public class ZufangPeifangListAdapter extends BaseAdapter {
    private Context context;
    private List<ZufangPeifangListEntity.DatasEntity> mArrayList = new ArrayList<>();
    /**
     * Maps a listing id to its checked state. SparseBooleanArray.get returns false for ids never
     * stored, so new rows start unchecked. The map is not cleared on refresh, so a listing keeps
     * its tick if it comes back.
     */
    private SparseBooleanArray mCheckedStates = new SparseBooleanArray();
    private LayoutInflater mLayoutInflater;

    public ZufangPeifangListAdapter(Context context, LayoutInflater mLayoutInflater) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.ershoufang_list_item, parent, false);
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
        mViewHolder.mName.setText(mArrayList.get(position).getPlotName());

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

        // The real area gets an "m² " suffix: for example, layout L, area 85, fitment F and floor
        // 3 of 18 give "L 85m² F 3/18".
        mViewHolder.mTingshi.setText(mArrayList.get(position).getLayout() + " " + mArrayList.get(position).getRealArea() + "m² " + mArrayList.get(position).getFitmentStr()+" "+mArrayList.get(position).getFloor()+"/"+mArrayList.get(position).getTotalFloor());
        mViewHolder.mAreas.setText(mArrayList.get(position).getAddress());
        mViewHolder.mPrice.setText(mArrayList.get(position).getRentPriceStr());
        mViewHolder.mSize.setVisibility(View.GONE);
        // Detach the old listener before restoring the state. Otherwise setChecked would fire the
        // listener left from this row's previous binding, storing the state under the wrong
        // listing's id and reporting a click that never happened.
        mViewHolder.mCheckbox.setOnCheckedChangeListener(null);
        mViewHolder.mCheckbox.setChecked(mCheckedStates.get(mArrayList.get(position).getId()));
        // A new listener is made on each bind and captures this bind's position, so the id it
        // stores and the position it reports belong to the listing now shown.
        mViewHolder.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCheckedStates.put(mArrayList.get(position).getId(), isChecked);
                // Callers receive the row position, not the listing id, and positions shift when
                // the list is refreshed.
                mOnItemCheckListener.onCheckClick(position, isChecked);
            }
        });
        return convertView;
    }

    /**
     * check的Item的接口
     */
    public interface onItemCheckListener {
        void onCheckClick(int position, boolean isChecked);
    }

    private onItemCheckListener mOnItemCheckListener;

    public void setOnItemCheckClickListener(onItemCheckListener mOnItemCheckListener) {
        this.mOnItemCheckListener = mOnItemCheckListener;
    }

    /**
     * isRefresh true clears the list first; false appends. A null or empty list adds nothing and
     * triggers a redraw only when isRefresh cleared the list.
     */
    public void notifyDataSetChanged(List<ZufangPeifangListEntity.DatasEntity> list, boolean isRefresh) {
        if (isRefresh) {
            mArrayList.clear();
        }
        // Clearing and adding are followed by a single notify, so a refresh with data redraws
        // once.
        if (list != null && list.size() != 0) {
            if (mArrayList.contains(list)) {
                mArrayList.remove(list);
            }
            mArrayList.addAll(list);
            this.notifyDataSetChanged();
        } else if (isRefresh) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * mStyle and mStyleDu are TextViews here while mStyleYaochi is an ImageView. These types must
     * match the views in ershoufang_list_item, or the findViewById assignments fail with
     * ClassCastException.
     */
    class ViewHolder {

        private CheckBox mCheckbox;
        private TextView mName;
        private TextView mStyle;
        private TextView mTingshi;
        private TextView mPrice;
        private TextView mAreas;
        private TextView mSize;
        private TextView mStyleDu;
        private ImageView mStyleYaochi;
    }
}
