/*
 * Lets the user tick individual users to add to a group chat, together with department ids already
 * chosen. The users come from the intent extra "date" and the departments from "mIdList". The
 * "已选择" label adds the sum of the static AddGroupListActivity.mUserSize to the number of users
 * ticked here, so the department screen's choice stays in the total. Confirm sends uids and dpIds
 * in one encrypted payload with the token and groupId. On success it posts an event tagged
 * "AddGroupListMemberActivity", which the department screen listens for so it closes too, and then
 * finishes.
 */
package com.taldebex.activity.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.im.adapter.Add_member_To_Group_Adapter;
import com.taldebex.common.User;
import com.taldebex.entity.AddMemberToGroupEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Encrypt;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

public class AddGroupListMemberActivity extends Activity implements View.OnClickListener {

    private RelativeLayout mActivityAddGroupListMember;
    private RelativeLayout mTitRelative;
    private TextView mAddGroupMemberBack;
    private LinearLayout mAddGroupLinear;
    private LinearLayout mAddGroupSearch;
    private TextView mAddGroupMemberText1;
    private TextView mAddGroupMemberText2;
    private CheckBox mAddGroupMemberCheckbox;
    private ListView mAddGroupMemberList;
    private TextView mAddGroupMemberNum;
    private TextView mAddGroupMemberSure;
    private Add_member_To_Group_Adapter mAdd_member_To_Group_Adapter;
    private LayoutInflater mLayoutInflater;
    /**
     * Users ticked on this screen only; department users are added in just for the label.
     */
    private int totle_select_num;
    /**
     * Users shown in the list; sizes and ids are read from it in every handler, so a list is
     * needed.
     */
    private List<AddMemberToGroupEntity.DatasEntity.UsersEntity> mList;
    /**
     * Department ids from the previous screen, sent unchanged as dpIds.
     */
    private List<Integer> mIdList = new ArrayList<>();
    private boolean allNOChecked = true;
    private StringBuilder mDepStringBuilder;
    private StringBuilder mMemberStringBuilder;
    /**
     * Ids of ticked users, sent as uids on confirm.
     */
    private List<Integer> mMemberIdList = new ArrayList<>();
    private String groupId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_add_group_list_member);
        // Extras are read before initview because initview passes mList to the adapter right away.
        mList = (List<AddMemberToGroupEntity.DatasEntity.UsersEntity>) getIntent().getSerializableExtra("date");
        mIdList = (List<Integer>) getIntent().getSerializableExtra("mIdList");
        groupId = getIntent().getStringExtra("groupId");
        initview();
        // The builders are only used on confirm, so creating them after initview is enough.
        mMemberStringBuilder = new StringBuilder();
        mDepStringBuilder = new StringBuilder();
    }

    private void initview() {
        mActivityAddGroupListMember = (RelativeLayout) findViewById(R.id.activity_add_group_list_member);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mAddGroupMemberBack = (TextView) findViewById(R.id.add_group_member_back);
        mAddGroupMemberBack.setOnClickListener(this);
        mAddGroupLinear = (LinearLayout) findViewById(R.id.add_group_linear);
        mAddGroupSearch = (LinearLayout) findViewById(R.id.add_group_search);
        mAddGroupSearch.setOnClickListener(this);
        mAddGroupMemberText1 = (TextView) findViewById(R.id.add_group_member_text1);
        mAddGroupMemberText2 = (TextView) findViewById(R.id.add_group_member_text2);
        mAddGroupMemberCheckbox = (CheckBox) findViewById(R.id.add_group_member_checkbox);
        mAddGroupMemberCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allNOChecked) {
                    mAddGroupMemberCheckbox.setChecked(true);

                    // Example: mUserSize [3, 5] and 4 listed users give "已选择：12".
                    int num = 0;
                    //加上部门页已选的人数
                    if (AddGroupListActivity.mUserSize != null) {
                        for (int i = 0; i < AddGroupListActivity.mUserSize.size(); i++) {
                            num += AddGroupListActivity.mUserSize.get(i);
                        }
                        mAddGroupMemberNum.setText("已选择：" + (num + mList.size()));
                    } else {
                        mAddGroupMemberNum.setText("已选择：" + mList.size());
                    }
                    mAdd_member_To_Group_Adapter.notifyDataSetChanged(mList, true);
                    allNOChecked = false;
                    // Starts from the full size so that later single unticks count down from it.
                    totle_select_num = mList.size();
                    mMemberIdList.clear();
                    for (int i = 0; i < mList.size(); i++) {
                        mMemberIdList.add(mList.get(i).getId());
                    }
                } else {
                    mAddGroupMemberCheckbox.setChecked(false);
                    //加上部门页已选的人数
                    int num1 = 0;
                    if (AddGroupListActivity.mUserSize != null) {
                        for (int i = 0; i < AddGroupListActivity.mUserSize.size(); i++) {
                            num1 += AddGroupListActivity.mUserSize.get(i);
                        }
                        // After clearing, only the department users remain in the label.
                        mAddGroupMemberNum.setText("已选择：" + num1);
                    } else {
                        mAddGroupMemberNum.setText("已选择：0");
                    }

                    mAdd_member_To_Group_Adapter.notifyDataSetChanged(mList, false);
                    allNOChecked = true;
                    totle_select_num = 0;
                    mMemberIdList.clear();
                }
            }
        });
        mAddGroupMemberList = (ListView) findViewById(R.id.add_group_member_list);
        mAddGroupMemberNum = (TextView) findViewById(R.id.add_group_member_num);
        mAddGroupMemberSure = (TextView) findViewById(R.id.add_group_member_sure);
        mAddGroupMemberSure.setOnClickListener(this);
        mAdd_member_To_Group_Adapter = new Add_member_To_Group_Adapter(mLayoutInflater, this);
        mAddGroupMemberList.setAdapter(mAdd_member_To_Group_Adapter);
        // The list starts with nobody ticked.
        mAdd_member_To_Group_Adapter.notifyDataSetChanged(mList, false);
        mAdd_member_To_Group_Adapter.setOnItemCheckClickListener(new Add_member_To_Group_Adapter.onItemCheckListener() {
            @Override
            public void onCheckClick(int i, boolean isChecked) {
                //如果Item被选中，计数加一，反之减一
                if (isChecked) {
                    // Example: a department sum of 8 with 2 users ticked shows "已选择：10".
                    totle_select_num++;
                    int num2 = 0;
                    if (AddGroupListActivity.mUserSize != null) {
                        for (int i1 = 0; i1 < AddGroupListActivity.mUserSize.size(); i1++) {
                            num2 += AddGroupListActivity.mUserSize.get(i1);
                        }
                        mAddGroupMemberNum.setText("已选择：" + (num2 + totle_select_num));
                    } else {
                        mAddGroupMemberNum.setText("已选择：" + totle_select_num);
                    }
                    allNOChecked = true;

                    //如果选择的数量跟总的数量相等，则开启全选，反之，取消全选
                    if (totle_select_num == mList.size()) {
                        allNOChecked = false;
                        mAddGroupMemberCheckbox.setChecked(true);
                    }

                    // The contains check keeps a re-tick from adding the same user id twice.
                    if (!mMemberIdList.contains(mList.get(i).getId())) {
                        mMemberIdList.add(mList.get(i).getId());
                    }
                } else {
                    allNOChecked = true;
                    mAddGroupMemberCheckbox.setChecked(false);
                    totle_select_num--;
                    int num2 = 0;
                    if (AddGroupListActivity.mUserSize != null) {
                        for (int i1 = 0; i1 < AddGroupListActivity.mUserSize.size(); i1++) {
                            num2 += AddGroupListActivity.mUserSize.get(i1);
                        }
                        mAddGroupMemberNum.setText("已选择：" + (num2 + totle_select_num));
                    } else {
                        mAddGroupMemberNum.setText("已选择：" + totle_select_num);
                    }
                    // Removes every occurrence of this user's id.
                    for (Iterator<Integer> iter = mMemberIdList.iterator(); iter.hasNext(); ) {
                        int temp = iter.next();
                        if (mList.get(i).getId() == temp) {
                            iter.remove();
                        }
                    }
                }

            }

        });
        // The opening label shows only the users from departments chosen on the previous screen;
        // if mUserSize is null, the layout's own text stays.
        int num2 = 0;
        if (AddGroupListActivity.mUserSize != null) {
            for (int i1 = 0; i1 < AddGroupListActivity.mUserSize.size(); i1++) {
                num2 += AddGroupListActivity.mUserSize.get(i1);
            }
            mAddGroupMemberNum.setText("已选择：" + num2);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_group_search:
                Intent intent = new Intent();
                intent.setClass(AddGroupListMemberActivity.this, CreateGroupSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.add_group_member_back:
                onBackPressed();
                break;
            case R.id.add_group_member_sure:
                // Both id strings are rebuilt from scratch, for example "7,12," for uids and
                // "4,9," for dpIds; empty lists give empty strings.
                mMemberStringBuilder.setLength(0);
                mDepStringBuilder.setLength(0);
                for (int i = 0; i < mMemberIdList.size(); i++) {
                    mMemberStringBuilder.append(String.valueOf(mMemberIdList.get(i)) + ",");
                }

                for (int i = 0; i < mIdList.size(); i++) {
                    mDepStringBuilder.append(String.valueOf(mIdList.get(i)) + ",");
                }
                try {
                    JoinGroup(Encrypt.encrypt("token:" + User.getToken() + "&" + "groupId:" + groupId + "&" + "uids:" + mMemberStringBuilder.toString() + "&" + "dpIds:" + mDepStringBuilder.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void JoinGroup(String data) {
        HttpUtil.JoinGroup(data, new NetTask(this) {
            @Override
            public void onError(Response response) {
                super.onError(response);
            }

            @Override
            public void doInUI(Response response, Integer transfer) {

                // Only the user-id buffer is emptied here; the department buffer is reset on the
                // next confirm.
                mMemberStringBuilder.delete(0, mMemberStringBuilder.length());
                if (response.success) {
                    mMemberIdList.clear();
                    // This tag is the one AddGroupListActivity subscribes to, so the department
                    // screen closes along with this one.
                    EventBus.getDefault().post(new EventBusEntity(), "AddGroupListMemberActivity");
                    Toast.shortToast(AddGroupListMemberActivity.this, "添加群成员成功");
                    finish();
                }

            }
        });
    }
}
