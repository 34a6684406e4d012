/*
 * Shows NewHouseDongTaiEntity.DatasEntity entries as a timeline built from dongtai_layout, each
 * row with title, add time and content. notifyDataSetChanged(list, fl) replaces the entries when
 * fl is true or appends when false, then refreshes. getView binds each row from that list and
 * hides the upper connector view on the first row.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.NewHouseDongTaiEntity;
import com.taldebex.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DongTaiAdapter extends BaseAdapter {

  private LayoutInflater mLayoutInflater;
  private Context mContext;
  private List<NewHouseDongTaiEntity.DatasEntity> mArrayList = new ArrayList<>();

  public DongTaiAdapter(LayoutInflater layoutInflater, Context context) {
    mLayoutInflater = layoutInflater;
    mContext = context;
  }

  @Override public int getCount() {
    return mArrayList == null?0:mArrayList.size();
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
      // Shares dongtai_layout with BeiZhuAdapter, so both timelines look the same.
      convertView = mLayoutInflater.inflate(R.layout.dongtai_layout, parent, false);
      mViewHolder.mRelative = (LinearLayout) convertView.findViewById(R.id.relative);
      mViewHolder.mLinearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
      mViewHolder.mView1 = convertView.findViewById(R.id.view1);
      mViewHolder.mIamgeview = (CircleImageView) convertView.findViewById(R.id.iamgeview);
      mViewHolder.mView2 = convertView.findViewById(R.id.view2);
      mViewHolder.mLinear = (LinearLayout) convertView.findViewById(R.id.linear);
      mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
      mViewHolder.mTime = (TextView) convertView.findViewById(R.id.time);
      mViewHolder.mContent = (TextView) convertView.findViewById(R.id.content);

      convertView.setTag(mViewHolder);
    } else {
      mViewHolder = (ViewHolder) convertView.getTag();
    }

    // Hidden on row 0 and shown elsewhere; INVISIBLE keeps its space for alignment, and both
    // branches are needed because recycled views keep the previous row's visibility.
    if (position == 0){
      mViewHolder.mView1.setVisibility(View.INVISIBLE);
    } else {
      mViewHolder.mView1.setVisibility(View.VISIBLE);
    }

    mViewHolder.mTitle.setText(mArrayList.get(position).getTitle());
    // The add time is shown exactly as stored, without the label BeiZhuAdapter adds.
    mViewHolder.mTime.setText(mArrayList.get(position).getAddtime());
    mViewHolder.mContent.setText(mArrayList.get(position).getContent());
    return convertView;
  }

  class ViewHolder {

    private LinearLayout mRelative;
    private LinearLayout mLinearlayout;
    private View mView1;
    private CircleImageView mIamgeview;
    private View mView2;
    private LinearLayout mLinear;
    private TextView mTitle;
    private TextView mTime;
    private TextView mContent;
  }

  /**
   * fl true clears first so the call replaces the data; fl false appends. For a null or empty list
   * it notifies only if it cleared, so an empty reload blanks the list while an empty append
   * leaves it as it was.
   */
  public void notifyDataSetChanged(List<NewHouseDongTaiEntity.DatasEntity> list,boolean fl) {
    if (fl){
      mArrayList.clear();
    }
    if (list == null || list.size() == 0) {
      if (fl) {
        notifyDataSetChanged();
      }
      return;
    }
    if (mArrayList.contains(list)) {
      mArrayList.remove(list);
    }
    mArrayList.addAll(list);
    notifyDataSetChanged();
  }
}
