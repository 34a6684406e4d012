/*
 * Shows ZhuchangBaobeiEntity.DatasEntity records as ListView rows with a property name, add time
 * and two name/phone pairs, where the step fixed at construction picks the status text and which
 * action areas every row shows. Data comes in through notifyDataSetChanged(list, isRefresh), and
 * getView reads the shared mArrayList by position with a ViewHolder cached as each row's tag.
 * Button taps are not handled here but forwarded to three listener interfaces the caller registers
 * through setters: phone numbers to one, a string tag plus record id to another, and an int type
 * plus record id to the third. The chat icon starts a RongIM private chat, and tapping the row
 * opens NewHouseCustomWeiHuDetialActivity.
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
import com.taldebex.activity.newHouse.NewHouseCustomWeiHuDetialActivity;
import com.taldebex.entity.ZhuchangBaobeiEntity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 驻场客户报备
 */
public class ZhuchangBaobeiAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Applies to every row alike; values 1 to 5 each set the status text and the visibility of
     * mBaobei, mLinear2 and mRelative3, while any other value leaves those as the layout or a
     * previous bind left them.
     */
    private int step;
    private List<ZhuchangBaobeiEntity.DatasEntity> mArrayList = new ArrayList();

    public ZhuchangBaobeiAdapter(LayoutInflater mLayoutInflater, Context mContext, int step) {
        this.mLayoutInflater = mLayoutInflater;
        this.mContext = mContext;
        this.step = step;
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
        // The id is the position, not the record's getId(), so it changes as rows are cleared or
        // appended.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Inflation and the findViewById lookups happen only when no recycled view is given; a
        // reused view supplies its ViewHolder from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.zhuchang_baobei_list_item, parent, false);
            mViewHolder.mView = convertView.findViewById(R.id.view);
            mViewHolder.mAddress = (TextView) convertView.findViewById(R.id.address);
            mViewHolder.mApply = (TextView) convertView.findViewById(R.id.apply);
            mViewHolder.mTime = (TextView) convertView.findViewById(R.id.time);
            mViewHolder.mJindu = (TextView) convertView.findViewById(R.id.jindu);
            mViewHolder.mJinjiren = (TextView) convertView.findViewById(R.id.jinjiren);
            mViewHolder.mNamePhone = (TextView) convertView.findViewById(R.id.name_phone);
            mViewHolder.mIm = (ImageView) convertView.findViewById(R.id.im);
            mViewHolder.mPhone = (ImageView) convertView.findViewById(R.id.phone);
            mViewHolder.mKehu = (TextView) convertView.findViewById(R.id.kehu);
            mViewHolder.mKehuNamePhone = (TextView) convertView.findViewById(R.id.kehu_name_phone);
            mViewHolder.mKehuPhone = (ImageView) convertView.findViewById(R.id.kehu_phone);
            mViewHolder.mBaobei = (TextView) convertView.findViewById(R.id.baobei);
            mViewHolder.mLinear2 = (LinearLayout) convertView.findViewById(R.id.linear2);
            mViewHolder.mDaoqitime = (TextView) convertView.findViewById(R.id.daoqitime);
            mViewHolder.mChongxinbaobei = (TextView) convertView.findViewById(R.id.chongxinbaobei);
            mViewHolder.mRelative3 = (RelativeLayout) convertView.findViewById(R.id.relative3);
            mViewHolder.mButongguo = (TextView) convertView.findViewById(R.id.butongguo);
            mViewHolder.mTongguo = (TextView) convertView.findViewById(R.id.tongguo);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mAddress.setText(mArrayList.get(position).getPropertyName());
        // Step 1 shows only the mBaobei action and hides the mLinear2 and mRelative3 areas.
        if (step == 1){ //待报备
            mViewHolder.mApply.setText("待报备");
            mViewHolder.mBaobei.setVisibility(View.VISIBLE);
            mViewHolder.mLinear2.setVisibility(View.GONE);
            mViewHolder.mRelative3.setVisibility(View.GONE);
        }else if (step == 2){ //已报备
            mViewHolder.mApply.setText("已报备");
            mViewHolder.mBaobei.setVisibility(View.GONE);
            // The mLinear2 row with the limit time shows only when getLimittime() is neither null
            // nor empty; for example "" hides it, as does null.
            if (mArrayList.get(position).getLimittime() != null && !"".equals(mArrayList.get(position).getLimittime())) {
                mViewHolder.mLinear2.setVisibility(View.VISIBLE);
                mViewHolder.mDaoqitime.setText(mArrayList.get(position).getLimittime());
            } else {
                mViewHolder.mLinear2.setVisibility(View.GONE);
            }
            mViewHolder.mRelative3.setVisibility(View.GONE);
        }else if (step == 3){ //已到访
            mViewHolder.mApply.setText("已到访");
            mViewHolder.mBaobei.setVisibility(View.GONE);
            if (mArrayList.get(position).getLimittime() != null && !"".equals(mArrayList.get(position).getLimittime())){
                mViewHolder.mLinear2.setVisibility(View.VISIBLE);
                mViewHolder.mDaoqitime.setText(mArrayList.get(position).getLimittime());
            }else {
                mViewHolder.mLinear2.setVisibility(View.GONE);
            }
            mViewHolder.mRelative3.setVisibility(View.GONE);
        }else if (step == 4){  //申请签约
            mViewHolder.mApply.setText("申请签约");
            mViewHolder.mBaobei.setVisibility(View.GONE);
            mViewHolder.mLinear2.setVisibility(View.GONE);
            mViewHolder.mRelative3.setVisibility(View.VISIBLE);
        }else if (step == 5){ //已签约
            mViewHolder.mApply.setText("已签约");
            mViewHolder.mBaobei.setVisibility(View.GONE);
            mViewHolder.mLinear2.setVisibility(View.GONE);
            mViewHolder.mRelative3.setVisibility(View.GONE);
        }
        mViewHolder.mTime.setText(mArrayList.get(position).getAddtime());
        // Name and phone are joined with four spaces; the customer line below is built the same
        // way from the property user fields.
        mViewHolder.mNamePhone.setText(mArrayList.get(position).getUname() + "    " + mArrayList.get(position).getUphone());
        mViewHolder.mKehuNamePhone.setText(mArrayList.get(position).getPropertyUserName() + "    " + mArrayList.get(position).getPropertyUserPhone());

        // The view with id view is hidden on the first row only, set both ways because rows are
        // recycled.
        if (position == 0) {
            mViewHolder.mView.setVisibility(View.GONE);
        } else {
            mViewHolder.mView.setVisibility(View.VISIBLE);
        }

        mViewHolder.mIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat starts only when RongIM.getInstance() is not null; the uid is turned
                // into a String as the target id and uname is passed as the title.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(mContext, mArrayList.get(position).getUid()+"",
                            mArrayList.get(position).getUname());
                }
            }
        });

        mViewHolder.mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Both phone icons go to the same listener with only a number, so the receiver
               // cannot tell the two apart by anything but the number.
               mOnItemCheckListener.onCheckClick(mArrayList.get(position).getUphone());
            }
        });
        mViewHolder.mKehuPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemCheckListener.onCheckClick(mArrayList.get(position).getPropertyUserPhone());
            }
        });
        mViewHolder.mBaobei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // mBaobei and mChongxinbaobei share one listener, told apart by the first argument:
               // "baobei" here, "chongxinbaobei" below, each with the record id.
               mOnItemBaobeiListener.onCheckClick("baobei",mArrayList.get(position).getId());
            }
        });

        mViewHolder.mChongxinbaobei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemBaobeiListener.onCheckClick("chongxinbaobei",mArrayList.get(position).getId());
            }
        });

        mViewHolder.mButongguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mButongguo passes type 2 and mTongguo passes type 1, each with the record id, to
                // the same listener.
                mOnItemQianyueListener.onCheckClick(2,mArrayList.get(position).getId());
            }
        });

        mViewHolder.mTongguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemQianyueListener.onCheckClick(1,mArrayList.get(position).getId());
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tap always sends type 1 along with the record id.
                Intent intent = new Intent(mContext, NewHouseCustomWeiHuDetialActivity.class);
                intent.putExtra("id",mArrayList.get(position).getId());
                intent.putExtra("type",1);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Null until setOnItemCheckClickListener is called; the phone handlers call it without a
     * check, so it must be set before those icons are tapped.
     */
    private onItemCheckListener mOnItemCheckListener;

    public interface onItemCheckListener {

        /**
         * Although named id, the argument is the phone number from getUphone() or
         * getPropertyUserPhone().
         */
        void onCheckClick(String id);
    }

    public void setOnItemCheckClickListener(onItemCheckListener mOnItemCheckListener) {
        this.mOnItemCheckListener = mOnItemCheckListener;
    }

    /**
     * Must be set before mBaobei or mChongxinbaobei is tapped, since their handlers call it
     * unchecked.
     */
    private onItemBaobeiListener mOnItemBaobeiListener;
    public interface onItemBaobeiListener {

        /**
         * The first argument is the action tag string, baobei or chongxinbaobei, and habId is the
         * record id.
         */
        void onCheckClick(String id,int habId);
    }

    /**
     * Despite its parameter name, this sets the listener used by mBaobei and mChongxinbaobei.
     */
    public void setOnItemBaobeiClickListener(onItemBaobeiListener mOnItemCheckListener) {
        this.mOnItemBaobeiListener = mOnItemCheckListener;
    }

    /**
     * Must be set before mButongguo or mTongguo is tapped, since their handlers call it unchecked.
     */
    private onItemQianyueListener mOnItemQianyueListener;
    public interface onItemQianyueListener {

        /**
         * type is 1 from mTongguo or 2 from mButongguo; habId is the record id.
         */
        void onCheckClick(int type,int habId);
    }

    public void setOnItemQianyueClickListener(onItemQianyueListener mOnItemQianyueListener) {
        this.mOnItemQianyueListener = mOnItemQianyueListener;
    }

    /**
     * With isRefresh true the items are cleared first; with false the new list is appended. A null
     * or empty list adds nothing and, unless isRefresh is true, skips notifyDataSetChanged().
     */
    public void notifyDataSetChanged(List<ZhuchangBaobeiEntity.DatasEntity> list, boolean isRefresh) {
        if (isRefresh == true) {
            mArrayList.clear();
            // A refresh notifies right after clearing and again after adding a non-empty list, so
            // the list redraws twice in that case.
            notifyDataSetChanged();
        }
        if (list != null && list.size() != 0) {
            if (mArrayList.contains(list))
                mArrayList.remove(list);
            mArrayList.addAll(list);
            // When appending (isRefresh false) with a null or empty list, nothing changes and no
            // notification is sent.
            notifyDataSetChanged();
        }
    }

    /**
     * Caches every child view found at inflation so rebinding a recycled row needs no lookups.
     */
    class ViewHolder {
        private View mView;
        private TextView mAddress;
        private TextView mApply;
        private TextView mTime;
        private TextView mJindu;
        private TextView mJinjiren;
        private TextView mNamePhone;
        private ImageView mIm;
        private ImageView mPhone;
        private TextView mKehu;
        private TextView mKehuNamePhone;
        private ImageView mKehuPhone;
        private TextView mBaobei;
        private LinearLayout mLinear2;
        private TextView mDaoqitime;
        private TextView mChongxinbaobei;
        private RelativeLayout mRelative3;
        private TextView mButongguo;
        private TextView mTongguo;

    }
}
