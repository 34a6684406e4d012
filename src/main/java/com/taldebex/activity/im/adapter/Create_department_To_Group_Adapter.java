/*
 * Binds departments to rows for creating a group chat. Each row has a checkbox, a label with the
 * name and headcount, and a second label that leads to that department's members. The
 * four-argument notifyDataSetChanged sets the data, the select-all flag, a group id and the ids of
 * departments already picked, and the registered listener hears each checkbox toggle by position.
 * Rows are recycled through a ViewHolder kept in the view tag, so each bind resets the text,
 * checkbox, color and click handlers. Tapping the second label of an unchecked row starts
 * CreateGroupListMemberActivity with the users, the group id and the id list.
 */
package com.taldebex.activity.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.im.activity.CreateGroupListMemberActivity;
import com.taldebex.entity.AddMemberToGroupEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建群聊（部门）适配器
 */
public class Create_department_To_Group_Adapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * The caller's list is kept by reference, so edits to it appear on the next bind; a null list
     * means zero rows.
     */
    private List<AddMemberToGroupEntity.DatasEntity> mArrayList = new ArrayList<>();
    /**
     * One flag for every row. A bind checks a row when it is set or when the row's department id
     * is in mIdList.
     */
    private boolean isChecked;//判断是否全选
    private onItemCheckListener mOnItemCheckListener;
    private String groupId;//群id
    /**
     * Ids of departments shown as checked. It is replaced by the caller's list and must not be
     * null during binding, because getView calls contains on it. As an ArrayList it goes to the
     * member screen with putIntegerArrayListExtra, with no cast.
     */
    private ArrayList<Integer> mIdList = new ArrayList<>();

    /**
     * Called on each user toggle, with the row position and the new state.
     */
    public interface onItemCheckListener {
        void onCheckClick(int position, boolean isCheck);
    }

    public Create_department_To_Group_Adapter(LayoutInflater layoutInflater, Context context) {
        this.mLayoutInflater = layoutInflater;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return mArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position and does not follow an item if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder mViewHolder;
        // A row is inflated only when nothing is offered for recycling; the ViewHolder in the tag
        // saves three findViewById calls on later binds.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.add_department_to_group_item, viewGroup, false);
            mViewHolder.mAddGroupItemCheckbox = (CheckBox) convertView.findViewById(R.id.add_group_item_checkbox);
            mViewHolder.mAddGroupItemDepartment = (TextView) convertView.findViewById(R.id.add_group_item_department);
            mViewHolder.mAddGroupXiaji = (TextView) convertView.findViewById(R.id.add_group_xiaji);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, a department named Design with 5 users reads "Design(5人）".
        mViewHolder.mAddGroupItemDepartment.setText(mArrayList.get(position).getName() + "(" + mArrayList.get(position).getUserNum() + "人）");
        // A recycled checkbox still holds the listener of its previous row, so it is removed
        // before setChecked; otherwise the bind would report a change for that earlier position.
        mViewHolder.mAddGroupItemCheckbox.setOnCheckedChangeListener(null);
        // With select-all off and mIdList [2, 9], only the department whose id is 2 or 9 binds as
        // checked; with select-all on, every row does.
        if (isChecked || mIdList.contains(mArrayList.get(position).getId())) {
            mViewHolder.mAddGroupItemCheckbox.setChecked(true);
        } else {
            mViewHolder.mAddGroupItemCheckbox.setChecked(false);
        }
        // A checked row gets a light grey (#f2f2f2) second label and an unchecked row a blue
        // (#3c6dff) one, matching whether the label click does anything.
        mViewHolder.mAddGroupXiaji.setTextColor(Color.parseColor(mViewHolder.mAddGroupItemCheckbox.isChecked() ? "#f2f2f2" : "#3c6dff"));
        mViewHolder.mAddGroupXiaji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check state is read when the label is tapped, not when the row was bound.
                // The users list is cast to Serializable, and the cast throws ClassCastException
                // if its runtime type is not Serializable; the id list goes under the key
                // "mdpList".
                if(!mViewHolder.mAddGroupItemCheckbox.isChecked()){
                    Intent intent=new Intent(mContext, CreateGroupListMemberActivity.class);
                    intent.putExtra("date", (Serializable) mArrayList.get(position).getUsers());
                    intent.putExtra("groupId", groupId);
                    intent.putIntegerArrayListExtra("mdpList", mIdList);
                    mContext.startActivity(intent);
                }
            }
        });
        // This listener is added after setChecked so that binding reports nothing. A listener must
        // have been set through setOnItemCheckClickListener before any toggle, as it is called
        // without a null check; the label color then tracks the new state.
        mViewHolder.mAddGroupItemCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mOnItemCheckListener.onCheckClick(position, b);
                if(mViewHolder.mAddGroupItemCheckbox.isChecked()){
                    mViewHolder.mAddGroupXiaji.setTextColor(Color.parseColor("#f2f2f2"));
                }else{
                    mViewHolder.mAddGroupXiaji.setTextColor(Color.parseColor("#3c6dff"));
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private CheckBox mAddGroupItemCheckbox;
        private TextView mAddGroupItemDepartment,mAddGroupXiaji;
    }

    public void setOnItemCheckClickListener(onItemCheckListener listener) {
        this.mOnItemCheckListener = listener;
    }

    //list集合传递
    public void notifyDataSetChanged(List<AddMemberToGroupEntity.DatasEntity> list, boolean isType, String groupIds,ArrayList<Integer> mIdLists) {
        // Swaps in all binding state and asks the list to redraw; both lists are held by
        // reference.
        this.mArrayList = list;
        this.isChecked = isType;
        this.groupId = groupIds;
        this.mIdList = mIdLists;
        this.notifyDataSetChanged();
    }
}
