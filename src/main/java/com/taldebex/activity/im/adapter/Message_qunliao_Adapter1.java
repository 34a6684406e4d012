/*
 * Shows one row per List2Entity item, with a name and a head image, using the same row layout as
 * the adapter for List1Entity. Rows come from the caller's list, which notifyDataSetChanged(List)
 * swaps in before asking the list view to redraw. Reused rows keep their child views in a
 * ViewHolder tag. The image view's tag records the last loaded address so the same picture is not
 * reloaded.
 */
package com.taldebex.activity.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.GroupListEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class Message_qunliao_Adapter1 extends BaseAdapter {

    /**
     * Empty until data arrives; getCount treats a null list as having no rows.
     */
    private List<GroupListEntity.List2Entity> mArrayList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public Message_qunliao_Adapter1(LayoutInflater layoutInflater, Context context) {
        mLayoutInflater = layoutInflater;
        mContext = context;
    }


    @Override
    public int getCount() {
        int count = mArrayList == null ? 0:mArrayList.size();
        return count;
    }

    @Override
    public Object getItem(int i) {
        return mArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // Only a new row is inflated and searched for its child views; a reused row takes its
        // holder from the tag.
        if(convertView==null){
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.message_qunliao_listview, viewGroup, false);
            mViewHolder.mMessageRelative = (RelativeLayout) convertView.findViewById(R.id.message_relative);
            mViewHolder.mMessageQunHead = (ImageView) convertView.findViewById(R.id.message_qun_head);
            mViewHolder.mMessageQunName = (TextView) convertView.findViewById(R.id.message_qun_name);
            mViewHolder.mView = convertView.findViewById(R.id.view);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }


        mViewHolder.mMessageQunName.setText(mArrayList.get(position).getName());

        // A load runs only when the face address differs from the image view's tag; e.g. a row
        // tagged B given address C loads C and retags to C.
        if (mArrayList.get(position).getFace() != null && !mArrayList.get(position).getFace().toString().equals(mViewHolder.mMessageQunHead.getTag())) {
            ShowImageUtils.show(mArrayList.get(position).getFace().toString(), mViewHolder.mMessageQunHead,
                    ImageUtil.getHeadDefaultDio());
            mViewHolder.mMessageQunHead.setTag(mArrayList.get(position).getFace().toString());
        } else if (mArrayList.get(position).getFace() == null) {
            mViewHolder.mMessageQunHead.setImageDrawable(null);
            mViewHolder.mMessageQunHead.setTag(null);
        }

        return convertView;
    }

    /**
     * Caches a row's child views.
     */
    class ViewHolder{
        private RelativeLayout mMessageRelative;
        private ImageView mMessageQunHead;
        private TextView mMessageQunName;
        private View mView;
    }

    /**
     * Swaps in the caller's list object and redraws through the inherited refresh.
     */
    public void notifyDataSetChanged(List<GroupListEntity.List2Entity> arrayList) {
        mArrayList = arrayList;
        notifyDataSetChanged();
    }
}
