/*
 * Shows the users of one department as rows with a round head image, a name and a checkbox, for
 * picking members to add to a group. The caller passes the users and a select-all flag through the
 * two-argument notifyDataSetChanged, which also wipes the per-row choices. Each later user toggle
 * is stored by position in mRowChecked and passed to the registered listener. Every bind inflates
 * a fresh row, loads the head through the shared ImageLoader with the options built in the
 * constructor, and sets the checkbox from the stored choice or else the select-all flag.
 */
package com.taldebex.activity.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.taldebex.entity.AddMemberToGroupEntity;
import com.taldebex.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.R;

/**
 * 查看成员（成员）适配器
 */
public class Add_member_To_Group_Adapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private DisplayImageOptions mOptions;
    /**
     * Held by reference from the caller; a null list gives zero rows.
     */
    private List<AddMemberToGroupEntity.DatasEntity.UsersEntity> mArrayList=new ArrayList<>();
    /**
     * One flag for all rows. A bind uses it for any row not toggled by the user since the last
     * list update.
     */
    private boolean mChecked=false;//是否全选
    /**
     * Per-position overrides of mChecked. They are written on each user toggle and cleared by
     * notifyDataSetChanged(list, flag); a position never toggled has no entry.
     */
    private SparseBooleanArray mRowChecked=new SparseBooleanArray();

    /**
     * Gets each checkbox toggle with the row position and the new state.
     */
    public interface onItemCheckListener {
        void onCheckClick(int position, boolean isCheck);
    }
    private onItemCheckListener mOnItemCheckListener;

    public Add_member_To_Group_Adapter(LayoutInflater mLayoutInflater, Context mContext) {
        this.mLayoutInflater = mLayoutInflater;
        this.mContext = mContext;

        // Drawables here resolve against the imported dhroid R, while the layout and ids in
        // getView use com.telveza.salehelper.R. RGB_565 takes 2 bytes per pixel against 4 for
        // ARGB_8888, so a 100x100 head needs 20,000 bytes instead of 40,000. The stub covers
        // loading and empty URIs, and loaded images fade in over 300 ms.
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .resetViewBeforeLoading(false) // default
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(false)
                .cacheInMemory(true).cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300)).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }
    @Override
    public int getCount() {
        return mArrayList==null?0:mArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return mArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        //普通的ListView无Viewholder
        convertView=mLayoutInflater.inflate(com.telveza.salehelper.R.layout.add_member_to_group_item,viewGroup,false);
        // convertView is ignored and a row is inflated on every call, so the checkbox and head
        // start fresh each time. Because of this, no listener has to be cleared before setChecked.
        CheckBox mAddGroupMemberItemCheckbox= (CheckBox) convertView.findViewById(com.telveza.salehelper.R.id.add_group_member_item_checkbox);
        CircleImageView mAddGroupMemberHead= (CircleImageView) convertView.findViewById(com.telveza.salehelper.R.id.add_group_member_head);
        TextView mAddGroupMemberItemDepartment= (TextView) convertView.findViewById(com.telveza.salehelper.R.id.add_group_member_item_department);
        mAddGroupMemberItemDepartment.setText(mArrayList.get(position).getName());

        // A null face skips loading and leaves the head as the layout defines it. The tag holds
        // the last URI loaded into this view; since the view is new on each call, its tag starts
        // unset and any non-null face starts a load.
        if(mArrayList.get(position).getFace()!=null){
            if(!mArrayList.get(position).getFace().toString().equals(mAddGroupMemberHead.getTag())){
                ImageLoader.getInstance().displayImage(mArrayList.get(position).getFace().toString(),mAddGroupMemberHead,mOptions);
                mAddGroupMemberHead.setTag(mArrayList.get(position).getFace().toString());
            }
        }
        //设置全选
        if(mRowChecked.get(position,mChecked)){
            // A stored toggle wins over select-all. With mChecked true and row 2 unchecked by the
            // user, mRowChecked.get(2, true) gives false, while rows 0, 1 and 3 fall back to true.
            mAddGroupMemberItemCheckbox.setChecked(true);
        }else{
            mAddGroupMemberItemCheckbox.setChecked(false);
        }
        // The listener is attached after setChecked so that binding neither records nor reports a
        // toggle. setOnItemCheckClickListener must come before the first toggle, since the
        // listener is called without a null check.
        mAddGroupMemberItemCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The choice is recorded first so that a rebind of this position, for example
                // after scrolling, shows what the user picked.
                mRowChecked.put(position,b);
                mOnItemCheckListener.onCheckClick(position,b);
            }
        });
        return convertView;
    }
    public void setOnItemCheckClickListener(onItemCheckListener Listener){
        this.mOnItemCheckListener=Listener;
    }
    //list集合传递
    public void notifyDataSetChanged(List<AddMemberToGroupEntity.DatasEntity.UsersEntity> arrayList,boolean isChecked) {
        // The per-row overrides are keyed by position and would otherwise land on different users
        // of the new list, so they are cleared; the new flag then applies to every row.
        this.mArrayList = arrayList;
        this.mChecked=isChecked;
        this.mRowChecked.clear();
        this.notifyDataSetChanged();
    }
}
