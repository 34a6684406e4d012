/*
 * Binds a list of material entries to rows that show a topic, read and use counts, an add time and
 * an image, recycling rows through a ViewHolder kept in each row's tag. Callers feed entries
 * through notifyDataSetChanged(list, isRefresh), and getView reads them by position. Tapping a
 * row's relative layout starts TuoKeH5Activity with that entry's fields as extras. Tapping the use
 * label opens a share dialog from ShareUtil4 whose link carries the entry's tokenid.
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
import com.taldebex.activity.person.TuoKeH5Activity;
import com.taldebex.entity.DMSucaiEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShareUtil4;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SuCaiAdapter extends BaseAdapter {
    /**
     * Backing list owned by the adapter; notifyDataSetChanged(list, isRefresh) only clears it or
     * appends to it, so the reference itself is never replaced.
     */
    private ArrayList<DMSucaiEntity.DatasEntity> mArrayList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private ItemOnClickListener mItemOnClickListener;



    /**
     * Both arguments are kept for the adapter's lifetime: the inflater builds rows in getView and
     * the context starts the detail activity and the share dialog.
     */
    public SuCaiAdapter(LayoutInflater layoutInflater, Context context) {
        this.mLayoutInflater = layoutInflater;
        this.mContext = context;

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
        final ViewHolder mViewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its views
        // are looked up once; otherwise the holder cached in the tag is reused.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.sucai_item, parent, false);

            mViewHolder.mSucaiItemView = convertView.findViewById(R.id.sucai_item_view);

            mViewHolder.mSucaiItemRelative = (RelativeLayout) convertView.findViewById(R.id.sucai_item_relative);

            mViewHolder.mSucaiItemPic = (ImageView) convertView.findViewById(R.id.sucai_item_pic);

            mViewHolder.mSucaiItemTextTongyi = (TextView) convertView.findViewById(R.id.sucai_item_text_tongyi);

            mViewHolder.mRelative = (RelativeLayout) convertView.findViewById(R.id.relative);

            mViewHolder.mLinear = (LinearLayout) convertView.findViewById(R.id.linear);

            mViewHolder.mSucaiItemYueduNum = (TextView) convertView.findViewById(R.id.sucai_item_yuedu_num);

            mViewHolder.mSucaiItemShiyongNum = (TextView) convertView.findViewById(R.id.sucai_item_shiyong_num);

            mViewHolder.mSucaiItemShiyong = (TextView) convertView.findViewById(R.id.sucai_item_shiyong);
            // The layout's original label is saved here, before any entry changes it, so a
            // recycled row that showed the used label can be reset for an unused entry.
            mViewHolder.mSucaiItemShiyongDefault = mViewHolder.mSucaiItemShiyong.getText();

            mViewHolder.mSucaiItemTime = (TextView) convertView.findViewById(R.id.sucai_item_time);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mSucaiItemTextTongyi.setText(mArrayList.get(position).getTopic());
        mViewHolder.mSucaiItemYueduNum.setText(mArrayList.get(position).getReadNum()+"");
        mViewHolder.mSucaiItemShiyongNum.setText(mArrayList.get(position).getUseNum()+"");
        // Addtime is read as seconds and multiplied by 1000 for TimeUtils, e.g. "1500000000"
        // becomes 1500000000000 ms; a non-numeric value makes Long.parseLong throw, and a null one
        // leaves the time view unset.
        if (mArrayList.get(position).getAddtime()!=null){
            mViewHolder.mSucaiItemTime.setText(TimeUtils.getDateTimeFromDay(Long.parseLong(mArrayList.get(position).getAddtime().toString()) * 1000));
        }

        // Both branches set the text, so a recycled row never keeps another entry's label; isUse 1
        // selects the fixed label and any other value restores the saved default.
        if(mArrayList.get(position).getIsUse()==1){
            mViewHolder.mSucaiItemShiyong.setText("已使用");
        } else {
            mViewHolder.mSucaiItemShiyong.setText(mViewHolder.mSucaiItemShiyongDefault);
        }
        // The image view's tag holds the path it last loaded, so the load is skipped when a
        // recycled row already shows the same path; a null path skips both the load and the tag
        // update.
        if (mArrayList.get(position).getImgpath() != null
                && !mArrayList.get(position).getImgpath().toString().equals(mViewHolder.mSucaiItemPic.getTag())) {
            ShowImageUtils.show(mArrayList.get(position).getImgpath().toString(), mViewHolder.mSucaiItemPic, ImageUtil.getDefaultDio());
            mViewHolder.mSucaiItemPic.setTag(mArrayList.get(position).getImgpath().toString());
        }
        // Listeners are set again on every bind so they capture this call's position; the entry is
        // looked up in the list when clicked, not when bound.
        mViewHolder.mSucaiItemRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果定位到详情，则传以下的参数
                Intent intent=new Intent();
                intent.putExtra("tokenid", mArrayList.get(position).getTokenid());
                intent.putExtra("id", mArrayList.get(position).getId()+"");
                intent.putExtra("imgurl", mArrayList.get(position).getImgpath());
                intent.putExtra("mDescribe", mArrayList.get(position).getDescribe());
                intent.putExtra("topic", mArrayList.get(position).getTopic());
                intent.setClass(mContext, TuoKeH5Activity.class);
                mContext.startActivity(intent);
            }
        });
        mViewHolder.mSucaiItemShiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转发分享
                ShareUtil4 share_util = new ShareUtil4(mContext);
                // Share arguments are the topic as title, the describe text, the image path, a
                // link built from the entry's tokenid with type=1, and the id converted to a
                // string.
                share_util.showShare(mArrayList.get(position).getTopic(), mArrayList.get(position).getDescribe(),
                        mArrayList.get(position).getImgpath(), "http://www.sample.example/user/index.html?tokenid="+mArrayList.get(position).getTokenid()+"&type=1", mArrayList.get(position).getId()+"");
            }
        });
        return convertView;
    }
    class ViewHolder {
        private View mSucaiItemView;
        private RelativeLayout mSucaiItemRelative,mRelative;
        private ImageView mSucaiItemPic;
        private TextView mSucaiItemTextTongyi;
        private LinearLayout mLinear;
        private TextView mSucaiItemYueduNum;
        private TextView mSucaiItemShiyongNum;
        private TextView mSucaiItemShiyong;
        private CharSequence mSucaiItemShiyongDefault;
        private TextView mSucaiItemTime;


    }

    public interface ItemOnClickListener {
        public void itemOnClickListener(View view, String type);
    }

    public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }
    /**
     * isRefresh true clears the list before adding, and false appends to it. Null or empty data
     * returns early, calling notifyDataSetChanged() only if the list was cleared.
     */
    public void notifyDataSetChanged(List<DMSucaiEntity.DatasEntity> data, boolean isRefresh) {
        if (isRefresh) {
            mArrayList.clear();
        }
        if (data == null || data.size() == 0) {
            if (isRefresh) {
                notifyDataSetChanged();
            }
            return;
        }
        if (mArrayList.contains(data)) {
            mArrayList.remove(data);
        }
        mArrayList.addAll(data);
        notifyDataSetChanged();
    }

}
