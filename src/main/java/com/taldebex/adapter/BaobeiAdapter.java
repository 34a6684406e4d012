/*
 * Lists BaobeiFragmentEntity.DatasEntity records, one row each with property name, add time, name,
 * limit time and status text, and opens NewHouseCustomWeiHuDetialActivity for a tapped record. The
 * owner feeds rows through notifyDataSetChanged(list, fl), which replaces them when fl is true or
 * appends when false, then refreshes the list. getView reads the record for its position from that
 * list both when binding and again when the row is clicked.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.newHouse.NewHouseCustomWeiHuDetialActivity;
import com.taldebex.entity.BaobeiFragmentEntity;

import java.util.ArrayList;
import java.util.List;

public class BaobeiAdapter extends BaseAdapter {

  private LayoutInflater mLayoutInflater;
  private Context mContext;
  private List<BaobeiFragmentEntity.DatasEntity> mArrayList = new ArrayList<>();

  public BaobeiAdapter(LayoutInflater layoutInflater, Context context) {
    mLayoutInflater = layoutInflater;
    mContext = context;
  }

  @Override public int getCount() {
    // mArrayList is created at declaration and never reassigned in this class, so the count is
    // simply its size.
    return mArrayList == null ? 0 : mArrayList.size();
  }

  @Override public Object getItem(int position) {
    return mArrayList.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {

    ViewHolder mViewHolder;

    if (convertView == null) {
      mViewHolder = new ViewHolder();
      // Inflating against parent with false applies the parent's layout params without attaching
      // the row; the list attaches it.
      convertView = mLayoutInflater.inflate(R.layout.baobei_list_item, parent, false);
      mViewHolder.mName = (TextView) convertView.findViewById(R.id.name);
      mViewHolder.mTime = (TextView) convertView.findViewById(R.id.time);
      mViewHolder.mLinear1 = (LinearLayout) convertView.findViewById(R.id.linear1);
      mViewHolder.mAdress = (TextView) convertView.findViewById(R.id.adress);
      mViewHolder.mShengyuTime = (TextView) convertView.findViewById(R.id.shengyu_time);
      mViewHolder.mJinxingzhong = (TextView) convertView.findViewById(R.id.jinxingzhong);
      convertView.setTag(mViewHolder);
    } else {
      mViewHolder = (ViewHolder) convertView.getTag();
    }

    mViewHolder.mName.setText(mArrayList.get(position).getPropertyName());
    mViewHolder.mTime.setText(mArrayList.get(position).getAddtime());
    mViewHolder.mAdress.setText(mArrayList.get(position).getName());
    mViewHolder.mShengyuTime.setText(mArrayList.get(position).getLimittime());
    mViewHolder.mJinxingzhong.setText(mArrayList.get(position).getStatusStr());

    // A fresh listener is set on every bind, replacing the one from the view's previous row, so a
    // recycled view opens the record now at its position; the record is looked up when the click
    // happens.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(mContext, NewHouseCustomWeiHuDetialActivity.class);
        // The detail screen receives the record's id under the key "id".
        intent.putExtra("id",mArrayList.get(position).getId() );
        mContext.startActivity(intent);
      }
    });

    return convertView;
  }

  class ViewHolder {

    private TextView mName;
    private TextView mTime;
    private LinearLayout mLinear1;
    private TextView mAdress;
    private TextView mShengyuTime;
    private TextView mJinxingzhong;
  }

  /**
   * fl true clears first, so the call replaces the data; fl false appends. For a null or empty
   * list it notifies only if it cleared, so an empty reload blanks the screen while an empty
   * append changes nothing.
   */
  public void notifyDataSetChanged(List<BaobeiFragmentEntity.DatasEntity> list,boolean fl) {
    if (fl){
      mArrayList.clear();
    }
    if (list == null || list.size() == 0) {
      if (fl) notifyDataSetChanged();
      return;
    }
    if (mArrayList.contains(list)) {
      mArrayList.remove(list);
    }
    mArrayList.addAll(list);
    notifyDataSetChanged();
  }
}
