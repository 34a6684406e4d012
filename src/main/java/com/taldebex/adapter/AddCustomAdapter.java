/*
 * Shows a list of strings as rows of a progress indicator, where setPos picks how many of the
 * first three rows are drawn as reached. Callers append rows with addData, then call setPos, which
 * stores the stage and calls notifyDataSetChanged so getView repaints every visible row. getView
 * inflates add_custom_item once per recycled view and caches its four subviews in a ViewHolder
 * kept in the view's tag, so later binds only restyle and set text.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telveza.salehelper.R;

import java.util.ArrayList;
import java.util.List;

public class AddCustomAdapter extends BaseAdapter {

  /**
   * The row strings; getData hands out this same list object, so changes made through it reach the
   * adapter directly.
   */
  private List<String> data = new ArrayList<>();
  private Context context;
  private LayoutInflater mLayoutInflater;
  /**
   * Starts at -1, which matches no case in getView's switch, so until setPos is called no
   * backgrounds are set and rows keep the layout's look or, if recycled, whatever an earlier bind
   * left.
   */
  private int pos = -1;

  public AddCustomAdapter(Context context) {
    this.context = context;
  }
  public AddCustomAdapter(Context context, LayoutInflater mLayoutInflater) {
    this.context = context;
    this.mLayoutInflater = mLayoutInflater;
  }

  /**
   * Notifies at once so every visible row rebinds with the new stage; values other than 1, 2 or 3
   * leave all backgrounds as they were.
   */
  public void setPos(int pos){
    this.pos = pos;
    notifyDataSetChanged();
  }

  public List<String> getData(){
    return data;
  }


  /**
   * Appends after the existing rows without notifying, so the list view only picks up the new rows
   * on the next notify, for example from setPos.
   */
  public void addData(List<String> data){
    this.data.addAll(data);
  }

  @Override public int getCount() {
    return data.size();
  }

  @Override public String getItem(int position) {
    return data.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder mViewHolder;

    if (convertView == null) {
      mViewHolder = new ViewHolder();
      // Inflation uses the inflater passed to the two-argument constructor; parent with false
      // sizes the row by the parent's layout params without attaching it, since the list attaches
      // rows itself.
      convertView = mLayoutInflater.inflate(R.layout.add_custom_item, parent, false);
      mViewHolder.mTvLeft = convertView.findViewById(R.id.tv_left);
      mViewHolder.mTvRight = convertView.findViewById(R.id.tv_right);
      mViewHolder.mTvDeng = (TextView) convertView.findViewById(R.id.tv_deng);
      mViewHolder.mTvShowText = (TextView) convertView.findViewById(R.id.tv_show_text);

      convertView.setTag(mViewHolder);
    } else {
      mViewHolder = (ViewHolder) convertView.getTag();
    }
    // Rows before pos get shape_add_custom_on and rows from pos on get shape_add_custom_off: with
    // pos 2, rows 0 and 1 are on and row 2 is off; with pos 3 all three are on. Row 0 always gets
    // left #ffffff and right #3c6dff, and row 2 always gets right #ffffff, while the other sides
    // switch between #3c6dff and #afafaf with the on or off state.
    switch (pos){
      case 1:
        if (position == 0){
          mViewHolder.mTvLeft.setBackgroundColor(Color.parseColor("#ffffff"));
          mViewHolder.mTvDeng.setBackgroundResource(R.drawable.shape_add_custom_on);
          mViewHolder.mTvRight.setBackgroundColor(Color.parseColor("#3c6dff"));
        } else if (position == 1){
          mViewHolder.mTvDeng.setBackgroundResource(R.drawable.shape_add_custom_off);
          mViewHolder.mTvRight.setBackgroundColor(Color.parseColor("#afafaf"));
          mViewHolder.mTvLeft.setBackgroundColor(Color.parseColor("#afafaf"));
        } else if (position == 2){
          mViewHolder.mTvDeng.setBackgroundResource(R.drawable.shape_add_custom_off);
          mViewHolder.mTvRight.setBackgroundColor(Color.parseColor("#ffffff"));
          mViewHolder.mTvLeft.setBackgroundColor(Color.parseColor("#afafaf"));
        }
        break;
      case 2:
        if (position == 0){
          mViewHolder.mTvLeft.setBackgroundColor(Color.parseColor("#ffffff"));
          mViewHolder.mTvDeng.setBackgroundResource(R.drawable.shape_add_custom_on);
          mViewHolder.mTvRight.setBackgroundColor(Color.parseColor("#3c6dff"));
        } else if (position == 1){
          mViewHolder.mTvDeng.setBackgroundResource(R.drawable.shape_add_custom_on);
          mViewHolder.mTvRight.setBackgroundColor(Color.parseColor("#3c6dff"));
          mViewHolder.mTvLeft.setBackgroundColor(Color.parseColor("#3c6dff"));
        } else if (position == 2){
          mViewHolder.mTvDeng.setBackgroundResource(R.drawable.shape_add_custom_off);
          mViewHolder.mTvRight.setBackgroundColor(Color.parseColor("#ffffff"));
          mViewHolder.mTvLeft.setBackgroundColor(Color.parseColor("#afafaf"));
        }
        break;
      case 3:
        if (position == 0){
          mViewHolder.mTvLeft.setBackgroundColor(Color.parseColor("#ffffff"));
          mViewHolder.mTvDeng.setBackgroundResource(R.drawable.shape_add_custom_on);
          mViewHolder.mTvRight.setBackgroundColor(Color.parseColor("#3c6dff"));
        } else if (position == 1){
          mViewHolder.mTvDeng.setBackgroundResource(R.drawable.shape_add_custom_on);
          mViewHolder.mTvRight.setBackgroundColor(Color.parseColor("#3c6dff"));
          mViewHolder.mTvLeft.setBackgroundColor(Color.parseColor("#3c6dff"));
        } else if (position == 2){
          mViewHolder.mTvDeng.setBackgroundResource(R.drawable.shape_add_custom_on);
          mViewHolder.mTvRight.setBackgroundColor(Color.parseColor("#ffffff"));
          mViewHolder.mTvLeft.setBackgroundColor(Color.parseColor("#3c6dff"));
        }
        break;
    }
    // Text is set for every position, including rows beyond index 2, which get no styling.
    mViewHolder.mTvShowText.setText(data.get(position));
    return convertView;
  }


  /**
   * Holds the views found at inflation so rebinding a recycled row skips findViewById.
   */
  class ViewHolder {

    private View mTvLeft;
    private View mTvRight;
    private TextView mTvDeng;
    private TextView mTvShowText;
  }
}
