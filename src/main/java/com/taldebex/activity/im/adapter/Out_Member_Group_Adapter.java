/*
 * Shows a checkable list of members, each row with a name and round head image. Tapping a row
 * flips its checkbox, adds or removes the member id in a kept set, and reports the id and new
 * state to a registered listener. Check state lives in that id set rather than in the views, so it
 * survives rebuilt rows and a list swapped in through notifyDataSetChanged(List). onClick calls
 * the listener directly, so setOnItemCheckClickListener has to be called before any row can be
 * tapped.
 */
package com.taldebex.activity.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.GroupListPersonEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Out_Member_Group_Adapter extends BaseAdapter {


    private List<GroupListPersonEntity.DatasEntity> mArrayList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private onItemCheckListener mOnItemCheckListener;
    /**
     * Ids of checked members, keyed by member id rather than position, so a member who appears
     * again in a replaced list still shows as checked.
     */
    private Set<Integer> mCheckedIds = new HashSet<>();

    public Out_Member_Group_Adapter(LayoutInflater layoutInflater, Context context) {
        mLayoutInflater = layoutInflater;
        mContext = context;
    }

    @Override
    public int getCount() {
        int count = mArrayList == null ? 0: mArrayList.size();
        return count;
    }

    @Override
    public Object getItem(int i) {
        return mArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // A new row is inflated on every call and convertView is never reused. So no state or tag
        // carries over from another position, and a rebuilt row takes its check state from the
        // kept set of checked member ids.
        View view = mLayoutInflater.inflate(R.layout.out_member_to_group_item, viewGroup, false);
        final CheckBox mAddGroupMemberItemCheckbox = (CheckBox) view.findViewById(R.id.add_group_member_item_checkbox);
        // Set before any click handling exists, so restoring the state here does not report a
        // change to the listener.
        mAddGroupMemberItemCheckbox.setChecked(mCheckedIds.contains(mArrayList.get(position).getId()));
        CircleImageView mAddGroupMemberHead = (CircleImageView) view.findViewById(R.id.add_group_member_head);
        TextView mAddGroupMemberItemDepartment = (TextView) view.findViewById(R.id.add_group_member_item_department);

        mAddGroupMemberItemDepartment.setText(mArrayList.get(position).getName());

        // A freshly inflated image view has no tag, so any non-null face address loads; a null
        // face leaves the layout's own image.
        if (mArrayList.get(position).getFace() != null && !mArrayList.get(position).getFace().toString().equals(mAddGroupMemberHead.getTag())) {
            ShowImageUtils.show(mArrayList.get(position).getFace().toString(), mAddGroupMemberHead,
                    ImageUtil.getHeadDefaultDio());
            mAddGroupMemberHead.setTag(mArrayList.get(position).getFace().toString());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips the box from its current state and mirrors it in the set; e.g. an
                // unchecked row for id 7 becomes checked, 7 is added, and the listener then gets
                // (7, true), while a second tap removes 7 and sends (7, false).
                if (mAddGroupMemberItemCheckbox.isChecked()) {
                    mAddGroupMemberItemCheckbox.setChecked(false);
                    mCheckedIds.remove(mArrayList.get(position).getId());
                }else{
                    mAddGroupMemberItemCheckbox.setChecked(true);
                    mCheckedIds.add(mArrayList.get(position).getId());
                }
                mOnItemCheckListener.onCheckClick(mArrayList.get(position).getId(), mAddGroupMemberItemCheckbox.isChecked());

            }
        });

        return view;
    }

    public void setOnItemCheckClickListener(onItemCheckListener onItemCheckListener){
        mOnItemCheckListener = onItemCheckListener;
    }

    /**
     * Receives the member id and its checked state after each tap.
     */
    public interface onItemCheckListener{
        void onCheckClick(int id,boolean result);
    }


    /**
     * Replaces the list by reference and redraws; the checked id set is kept across the swap.
     */
    public void notifyDataSetChanged(List<GroupListPersonEntity.DatasEntity> arrayList) {
        mArrayList = arrayList;
        notifyDataSetChanged();
    }

}
