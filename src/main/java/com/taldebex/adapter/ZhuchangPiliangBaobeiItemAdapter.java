/*
 * Binds one row per report entry for a single stage, chosen through step when the adapter is
 * built. The step sets each row's status text and decides which of the report, expiry and approval
 * sections are visible. Each row has a chat button that uses RongIM and two phone icons that hand
 * a number to the listener registered through setOnItemCheckClickListener. A click on the whole
 * row opens the detail screen with the entry's id. Entries arrive through
 * notifyDataSetChanged(list, isRefresh), which clears or appends them before notifying.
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

public class ZhuchangPiliangBaobeiItemAdapter extends BaseAdapter {

    private List<ZhuchangBaobeiEntity.DatasEntity> mArrayList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private onItemCheckListener mOnItemCheckListener;
    /**
     * Selects the stage for every row. getView handles the values 1 to 5, and any other value
     * leaves the status text and section visibility as the layout or a recycled row had them.
     */
    private int step;

    public ZhuchangPiliangBaobeiItemAdapter(LayoutInflater layoutInflater, Context context, int step) {
        mLayoutInflater = layoutInflater;
        mContext = context;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A recycled row carries its ViewHolder in its tag, so the lookups below run only when a
        // row is first inflated.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.zhuchang_baobei_list_item, parent, false);
            mViewHolder.mView = (View) convertView.findViewById(R.id.view);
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
        // Because step is fixed for the adapter, all rows show the same status. Stages 1 to 3 show
        // only baobei, stage 4 shows only relative3 and stage 5 shows neither, while linear2 is
        // hidden in every stage.
        if (step == 1) {
            mViewHolder.mApply.setText("待报备");
            mViewHolder.mBaobei.setVisibility(View.VISIBLE);
            mViewHolder.mLinear2.setVisibility(View.GONE);
            mViewHolder.mRelative3.setVisibility(View.GONE);
        } else if (step == 2) {
            mViewHolder.mApply.setText("已报备");
            mViewHolder.mBaobei.setVisibility(View.VISIBLE);
            mViewHolder.mLinear2.setVisibility(View.GONE);
            mViewHolder.mRelative3.setVisibility(View.GONE);
        } else if (step == 3) {
            mViewHolder.mApply.setText("已到访");
            mViewHolder.mBaobei.setVisibility(View.VISIBLE);
            mViewHolder.mLinear2.setVisibility(View.GONE);
            mViewHolder.mRelative3.setVisibility(View.GONE);
        } else if (step == 4) {
            mViewHolder.mApply.setText("申请签约");
            mViewHolder.mBaobei.setVisibility(View.GONE);
            mViewHolder.mLinear2.setVisibility(View.GONE);
            mViewHolder.mRelative3.setVisibility(View.VISIBLE);
        } else if (step == 5) {
            mViewHolder.mApply.setText("已签约");
            mViewHolder.mBaobei.setVisibility(View.GONE);
            mViewHolder.mLinear2.setVisibility(View.GONE);
            mViewHolder.mRelative3.setVisibility(View.GONE);
        }
        mViewHolder.mTime.setText(mArrayList.get(position).getAddtime());
        // Name and phone are separated by four spaces here, and a null value prints as the text
        // null.
        mViewHolder.mNamePhone.setText(mArrayList.get(position).getUname() + "    " + mArrayList.get(position).getUphone());
        mViewHolder.mKehuNamePhone.setText(mArrayList.get(position).getPropertyUserName() + "    " + mArrayList.get(position).getPropertyUserPhone());
        // The top view is hidden only at position 0 and shown everywhere else; both branches are
        // needed because a recycled row may have been bound at either kind of position.
        if (position == 0) {
            mViewHolder.mView.setVisibility(View.GONE);
        } else {
            mViewHolder.mView.setVisibility(View.VISIBLE);
        }
        // If RongIM.getInstance() returns null the tap does nothing; otherwise a private chat
        // opens with the uid turned into a String and the agent's name.
        mViewHolder.mIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(mContext, mArrayList.get(position).getUid() + "", mArrayList.get(position).getUname());
                }
            }
        });
        // The agent's number is handed to mOnItemCheckListener instead of being dialed here, and
        // since the listener is called with no null check it must be set before any tap.
        mViewHolder.mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemCheckListener.onCheckClick(mArrayList.get(position).getUphone());
            }
        });
        // Passes the customer's phone through the same listener, so the icon that was tapped only
        // decides which number is sent.
        mViewHolder.mKehuPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemCheckListener.onCheckClick(mArrayList.get(position).getPropertyUserPhone());
            }
        });
        // Tapping the whole row opens the detail activity with the entry's id under the key "id".
        // The Intent carries no FLAG_ACTIVITY_NEW_TASK, so mContext needs to be an Activity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, NewHouseCustomWeiHuDetialActivity.class);
                mIntent.putExtra("id", mArrayList.get(position).getId());
                mContext.startActivity(mIntent);
            }
        });
        return convertView;
    }

    /**
     * Stores the single listener used by both phone icons, and a later call replaces the earlier
     * one.
     */
    public void setOnItemCheckClickListener(onItemCheckListener onItemCheckClickListener) {
        mOnItemCheckListener = onItemCheckClickListener;
    }

    /**
     * Receives the phone number of the icon that was tapped, which is either the agent's or the
     * customer's.
     */
    public interface onItemCheckListener {
        void onCheckClick(String phone);
    }

    class ViewHolder {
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

        private View mView;
    }

    /**
     * Clears the list when isRefresh is true, then appends dataList and notifies.
     * notifyDataSetChanged runs only when dataList has items, so a refresh with null or empty data
     * empties the list without sending a notification.
     */
    public void notifyDataSetChanged(List<ZhuchangBaobeiEntity.DatasEntity> dataList, boolean isRefresh) {
        if (isRefresh) {
            mArrayList.clear();
        }
        if (dataList != null && dataList.size() != 0) {
            if (mArrayList.contains(dataList)) {
                mArrayList.remove(dataList);
            }
            // New entries go after the existing ones and keep dataList's order.
            mArrayList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

}
