/*
 * Lists DMEntity.DatasEntity items, each row showing topic, read and share counts, a formatted add
 * time and an image. Two tap targets act on the item: the row area opens TuoKePaiDanH5Activity
 * with the item's fields as extras, and the paifa text opens a share panel through ShareUtil5.
 * Rows enter through notifyDataSetChanged(list, fl), which replaces or appends and refreshes;
 * getView reads mArrayList on every bind and again inside the click handlers. The image view's tag
 * remembers the path it last loaded, so rebinding the same item skips reloading.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldebex.activity.person.TuoKePaiDanH5Activity;
import com.taldebex.entity.DMEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShareUtil5;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DMAdapter extends BaseAdapter {

  private LayoutInflater mLayoutInflater;
  private Context mContext;
  private ArrayList<DMEntity.DatasEntity> mArrayList = new ArrayList<>();
  private JiaoZuQingKuangAdapter mJiaoZuQingKuangAdapter;
  private DisplayImageOptions mOptions;

  public DMAdapter(LayoutInflater layoutInflater, Context mContext) {
    mLayoutInflater = layoutInflater;
    this.mContext = mContext;
  }

  @Override public int getCount() {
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
      // Each recycled view keeps its ViewHolder in its tag, while the ImageView inside uses its
      // own tag for the loaded path.
      convertView = mLayoutInflater.inflate(R.layout.dm_item, parent, false);

      mViewHolder.mMyDmView = (View) convertView.findViewById(R.id.my_dm_view);
      mViewHolder.mMyDmRelative = (RelativeLayout) convertView.findViewById(R.id.my_dm_relative);
      mViewHolder.mMyDmPic = (ImageView) convertView.findViewById(R.id.my_dm_pic);
      mViewHolder.mMyDmTextTongyi = (TextView) convertView.findViewById(R.id.my_dm_text_tongyi);

      mViewHolder.mRelative = (RelativeLayout) convertView.findViewById(R.id.relative);
      mViewHolder.mLinear = (LinearLayout) convertView.findViewById(R.id.linear);
      mViewHolder.mMyDmYueduNum = (TextView) convertView.findViewById(R.id.my_dm_yuedu_num);
      mViewHolder.mMyDmShiyongNum = (TextView) convertView.findViewById(R.id.my_dm_shiyong_num);
      mViewHolder.mMyDmPaifa = (TextView) convertView.findViewById(R.id.my_dm_paifa);
      mViewHolder.mMyDmTime = (TextView) convertView.findViewById(R.id.my_dm_time);

      convertView.setTag(mViewHolder);
    } else {
      mViewHolder = (ViewHolder) convertView.getTag();
    }

    mViewHolder.mMyDmTextTongyi.setText(mArrayList.get(position).getTopic());
    mViewHolder.mMyDmYueduNum.setText(mArrayList.get(position).getReadNum() + "");
    mViewHolder.mMyDmShiyongNum.setText(mArrayList.get(position).getShareNum() + "");
    if (mArrayList.get(position).getAddtime() != null) {
      // addtime holds seconds: its text is parsed as a long and multiplied by 1000 to give
      // milliseconds for TimeUtils.getDateTimeFromDay, e.g. 60 becomes 60000. Text that is not a
      // whole number makes parseLong throw NumberFormatException. A null addtime clears the text
      // so a recycled row doesn't show an earlier time.
      mViewHolder.mMyDmTime.setText(TimeUtils.getDateTimeFromDay(Long.parseLong(mArrayList.get(position).getAddtime().toString()) * 1000));
    } else {
      mViewHolder.mMyDmTime.setText("");
    }
    if (mArrayList.get(position).getImgpath() != null) {
      // When the tag already equals this path, the image is left alone, so rebinding a view with
      // the same item does not restart the load.
      if (!mArrayList.get(position).getImgpath().toString().equals(mViewHolder.mMyDmPic.getTag())) {
        ImageLoader.getInstance().displayImage(mArrayList.get(position).getImgpath().toString(), mViewHolder.mMyDmPic, mOptions);
        ShowImageUtils.show(mArrayList.get(position).getImgpath().toString(), mViewHolder.mMyDmPic, ImageUtil.getDefaultDio());
        // Recording the path after starting the load lets the next bind of the same item take the
        // skip branch above.
        mViewHolder.mMyDmPic.setTag(mArrayList.get(position).getImgpath().toString());
      }
    } else {
      // With no path, a pending ImageLoader task for this view is cancelled so a late result from
      // an earlier row cannot land here; the image and tag are cleared so the next row with a path
      // always loads.
      ImageLoader.getInstance().cancelDisplayTask(mViewHolder.mMyDmPic);
      mViewHolder.mMyDmPic.setImageDrawable(null);
      mViewHolder.mMyDmPic.setTag(null);
    }

    // Replaced on every bind, so a recycled view acts on the item now at its position; extras
    // carry tokenid, id as a string, imgurl, mDescribe and topic.
    mViewHolder.mMyDmRelative.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("tokenid",  mArrayList.get(position).getTokenid());
        intent.putExtra("id", mArrayList.get(position).getId()+"");
        intent.putExtra("imgurl", mArrayList.get(position).getImgpath());
        intent.putExtra("mDescribe", mArrayList.get(position).getDescribe());
        intent.putExtra("topic", mArrayList.get(position).getTopic());
        intent.setClass(mContext, TuoKePaiDanH5Activity.class);
        mContext.startActivity(intent);

      }
    });

    // Also replaced on every bind, so the share opened by a recycled row uses the item now at its
    // position.
    mViewHolder.mMyDmPaifa.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ShareUtil5 util = new ShareUtil5(mContext);
        // showShare gets the topic, description, image path, a share page address carrying the
        // item's tokenid and type=1 as query parameters, and the id as a string.
        util.showShare(mArrayList.get(position).getTopic(), mArrayList.get(position).getDescribe(),
            mArrayList.get(position).getImgpath(), "http://www.share-host.example/user/index.html?tokenid="+mArrayList.get(position).getTokenid()+"&type=1", mArrayList.get(position).getId()+"");
      }
    });
    return convertView;
  }

  /**
   * Stores the callback in mItemOnClickListener.
   */
  public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
    this.mItemOnClickListener = mItemOnClickListener;
  }

  /**
   * Callback type taking the clicked view and a phone string.
   */
  public interface ItemOnClickListener {
    void itemOnClickListener(View v, String phone);
  }

  class ViewHolder {

    private View mMyDmView;
    private RelativeLayout mMyDmRelative;
    private ImageView mMyDmPic;
    private TextView mMyDmTextTongyi;
    private RelativeLayout mRelative;
    private LinearLayout mLinear;
    private TextView mMyDmYueduNum;
    private TextView mMyDmShiyongNum;
    private TextView mMyDmPaifa;
    private TextView mMyDmTime;
  }

  private ItemOnClickListener mItemOnClickListener;

  /**
   * fl true clears first so the call replaces the data; fl false appends. For a null or empty list
   * it notifies only when it cleared, so an empty reload blanks the list and an empty append does
   * nothing.
   */
  public void notifyDataSetChanged(List<DMEntity.DatasEntity> list, boolean fl) {
    if (fl) {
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
