/*
 * Lists the departments that can be added to a group chat, lets the user tick them one at a time
 * or all at once, and submits the ticked department ids. onCreate reads groupId, builds the views,
 * then requests the department list with an encrypted token/groupId payload. The reply fills
 * member and totleNum. The check handlers keep totle_select_num, mIdList and the static mUserSize
 * in step with the ticks, while allNOChecked decides what the next header-checkbox click does.
 * Confirm sends the ids, and on success posts an event tagged "AddGroupListActivity" and closes;
 * an event tagged "AddGroupListMemberActivity" also closes this screen.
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
import com.taldebex.activity.im.adapter.Add_department_To_Group_Adapter;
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
import org.simple.eventbus.Subscriber;

public class AddGroupListActivity extends Activity implements View.OnClickListener {

    private RelativeLayout mActivityAddGroupList;
    private RelativeLayout mTitRelative;
    private TextView mAddGroupBack;
    private LinearLayout mAddGroupLinear;
    private LinearLayout mAddGroupSearch;
    private TextView mAddGroupText1;
    private TextView mAddGroupText2;
    private CheckBox mAddGroupCheckbox;
    private ListView mAddGroupList;
    private TextView mAddGroupNum;
    private TextView mAddGroupSure;
    private Add_department_To_Group_Adapter mAdd_department_to_group_adapter;
    private LayoutInflater mLayoutInflater;
    /**
     * Sum of the user counts of the ticked departments, shown in the "已选择" label, not a count of
     * departments.
     */
    private int totle_select_num;
    /**
     * True means the next header-checkbox click selects everything; false means it clears
     * everything.
     */
    private boolean allNOChecked = true;
    /**
     * Ids of ticked departments, sent as dpIds on confirm and handed to the adapter on each
     * refresh.
     */
    private List<Integer> mIdList = new ArrayList<>();
    /**
     * Total users across all loaded departments; it stays 0 until the list request succeeds.
     */
    private int totleNum;
    /**
     * Reused buffer for the comma-joined department ids.
     */
    private StringBuilder mStringBuilder;
    private String groupId;
    /**
     * Shared with AddGroupListMemberActivity, which sums it for its label. It is static, so it
     * outlives this screen; it is cleared when this screen closes so the next visit starts empty.
     */
    public static List<Integer> mUserSize = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_list);
        EventBus.getDefault().register(this);
        mLayoutInflater = LayoutInflater.from(this);
        groupId = getIntent().getStringExtra("groupId");
        initview();
        mStringBuilder = new StringBuilder();
        try {
            getList(Encrypt.encrypt("token:" + User.getToken() + "&" + "groupId:" + groupId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initview() {
        mActivityAddGroupList = (RelativeLayout) findViewById(R.id.activity_add_group_list);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mAddGroupBack = (TextView) findViewById(R.id.add_group_back);
        mAddGroupBack.setOnClickListener(this);
        mAddGroupLinear = (LinearLayout) findViewById(R.id.add_group_linear);
        mAddGroupSearch = (LinearLayout) findViewById(R.id.add_group_search);
        mAddGroupSearch.setOnClickListener(this);
        mAddGroupText1 = (TextView) findViewById(R.id.add_group_text1);
        mAddGroupText2 = (TextView) findViewById(R.id.add_group_text2);
        mAddGroupCheckbox = (CheckBox) findViewById(R.id.add_group_checkbox);
        mAddGroupCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all branch, for example with departments of 3 and 5 users: label "已选择：8",
                // mIdList holds both ids and mUserSize holds [3, 5].
                if (allNOChecked) {
                    mAddGroupCheckbox.setChecked(true);
                    mAddGroupNum.setText("已选择：" + totleNum);
                    totle_select_num = totleNum;
                    mAdd_department_to_group_adapter.notifyDataSetChanged(member, true, groupId, mIdList);
                    allNOChecked = false;
                    // member is null until the request returns, so the lists are only rebuilt once
                    // data exists.
                    if (member != null) {
                        mIdList.clear();
                        mUserSize.clear();
                        for (int i = 0; i < member.size(); i++) {
                            mIdList.add(member.get(i).getId());
                            mUserSize.add(member.get(i).getUserNum());
                        }
                    }


                } else {
                    mAddGroupCheckbox.setChecked(false);
                    mAddGroupNum.setText("已选择：0");
                    totle_select_num = 0;
                    mAdd_department_to_group_adapter.notifyDataSetChanged(member, false, groupId, mIdList);
                    allNOChecked = true;
                    mIdList.clear();
                    mUserSize.clear();
                }
            }
        });
        mAddGroupList = (ListView) findViewById(R.id.add_group_list);
        mAddGroupNum = (TextView) findViewById(R.id.add_group_num);
        mAddGroupSure = (TextView) findViewById(R.id.add_group_sure);
        mAddGroupSure.setOnClickListener(this);
        mAdd_department_to_group_adapter = new Add_department_To_Group_Adapter(mLayoutInflater, this);
        mAddGroupList.setAdapter(mAdd_department_to_group_adapter);

        mAdd_department_to_group_adapter.setOnItemCheckClickListener(new Add_department_To_Group_Adapter.onItemCheckListener() {
            @Override
            public void onCheckClick(int i, boolean isChecked) {
                //如果Item被选中，计数加上该部门人数，反之减去
                if (isChecked) {
                    // Ticking adds that department's user count, not 1.
                    totle_select_num += member.get(i).getUserNum();
                    mAddGroupNum.setText("已选择：" + totle_select_num);

                    // Reset to "next click selects all", and flipped back only when the ticks
                    // cover every user.
                    allNOChecked = true;

                    //如果选择的数量跟总的数量相等，则开启全选，反之，取消全选
                    if (totle_select_num == totleNum) {
                        allNOChecked = false;
                        mAddGroupCheckbox.setChecked(true);
                    }
                    // The contains check keeps a re-tick from adding the same department twice.
                    if (!mIdList.contains(member.get(i).getId())) {
                        mIdList.add(member.get(i).getId());
                        mUserSize.add(member.get(i).getUserNum());
                    }

                } else {
                    allNOChecked = true;
                    mAddGroupCheckbox.setChecked(false);
                    totle_select_num -= member.get(i).getUserNum();
                    mAddGroupNum.setText("已选择：" + totle_select_num);

                    // Removes every occurrence of this department's id.
                    for (Iterator<Integer> iter = mIdList.iterator(); iter.hasNext(); ) {
                        int temp = iter.next();
                        if (member.get(i).getId() == temp) {
                            iter.remove();
                        }
                    }
                    // mUserSize stores counts, not ids, so only the first equal count is removed.
                    // With [3, 3], unticking one 3-user department leaves [3] and the sum stays
                    // right.
                    for (Iterator<Integer> iter = mUserSize.iterator(); iter.hasNext(); ) {
                        int temp = iter.next();
                        if (member.get(i).getUserNum() == temp) {
                            iter.remove();
                            break;
                        }
                    }
                }


            }
        });
    }

    /**
     * Loaded departments, indexed by the adapter position passed to onCheckClick.
     */
    List<AddMemberToGroupEntity.DatasEntity> member;

    private void getList(String data) {
        HttpUtil.getMember_to_group_chat(data, new NetTask(this) {
            @Override
            public void onError(Response response) {
                super.onError(response);
            }

            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    member = response.listData(AddMemberToGroupEntity.DatasEntity.class);
                    // The fresh list is shown with nothing ticked.
                    mAdd_department_to_group_adapter.notifyDataSetChanged(member, false, groupId, mIdList);

                    // totleNum is only added to, never reset, so the count is right only while
                    // getList runs once per screen, from onCreate.
                    for (int i = 0; i < member.size(); i++) {
                        totleNum += member.get(i).getUserNum();
                    }

                }

            }
        });
    }

    /**
     * Closes this screen when the member screen posts its success event under this tag; the entity
     * carries nothing that is read.
     */
    @Subscriber(tag = "AddGroupListMemberActivity")
    private void finish(EventBusEntity entity) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_group_back:
                // The static mUserSize is cleared on back so its counts don't reach the next
                // visit.
                mIdList.clear();
                mUserSize.clear();
                onBackPressed();
                break;
            case R.id.add_group_search:
                Intent intent = new Intent();
                intent.setClass(AddGroupListActivity.this, CreateGroupSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.add_group_sure:
                // Ids are joined with a trailing comma, for example ids 4 and 9 give "4,9,"; no
                // ticks give an empty string.
                mStringBuilder.setLength(0);
                for (int i = 0; i < mIdList.size(); i++) {
                    mStringBuilder.append(String.valueOf(mIdList.get(i)) + ",");
                }
                try {
                    JoinGroup(Encrypt.encrypt("token:" + User.getToken() + "&" + "groupId:" + groupId + "&" + "dpIds:" + mStringBuilder.toString()));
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
                // The buffer is emptied whether or not the request succeeded.
                mStringBuilder.delete(0, mStringBuilder.length());
                if (response.success) {
                    mIdList.clear();
                    mUserSize.clear();
                    // Any subscriber registered under the "AddGroupListActivity" tag is notified
                    // of the successful add.
                    EventBus.getDefault().post(new EventBusEntity(), "AddGroupListActivity");
                    Toast.shortToast(AddGroupListActivity.this, "添加群成员成功");
                    finish();
                }


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from keeping and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
        mUserSize.clear();
    }
}
