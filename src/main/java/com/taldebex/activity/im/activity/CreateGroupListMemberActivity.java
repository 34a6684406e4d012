/*
 * Lets the user pick single members of one department for a new group chat, adding to any
 * departments already picked on the list screen. The member list, groupId and the chosen
 * department ids arrive as intent extras; the shown count is this screen's own pick count plus the
 * static CreateGroupListActivity.mdpNumberSize. Checkbox clicks and adapter callbacks keep
 * mMemberIdList and totle_select_num in step. Confirming sends both id lists to
 * CreateGroupChatActivity, and an EventBus event tagged "CreateGroupChatActity" closes the screen.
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
import com.taldebex.entity.AddMemberToGroupEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 群发起列表详细成员
 */
public class CreateGroupListMemberActivity extends Activity implements View.OnClickListener {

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
	/**
	 * Department ids handed in from the list screen and passed on unchanged as "mdpList".
	 */
	private ArrayList<Integer> mdpList = new ArrayList<>();
	/**
	 * Ids of the members picked on this screen, each kept at most once; passed on as "midList".
	 */
	private ArrayList<Integer> mMemberIdList = new ArrayList<>();
	/**
	 * True while the next click on the select-all checkbox should select every member.
	 */
	private boolean allNOChecked = true;
	private Add_member_To_Group_Adapter mAdd_member_To_Group_Adapter;
	private LayoutInflater mLayoutInflater;
	private List<AddMemberToGroupEntity.DatasEntity.UsersEntity> mList;
	private String groupId;
	/**
	 * Number of members picked on this screen only; department head counts are added just for
	 * display and the confirm check.
	 */
	private int totle_select_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayoutInflater = LayoutInflater.from(this);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_create_group_list_member);
		// The extras are read before initview because initview hands mList to the adapter straight
		// away.
		mList = (List<AddMemberToGroupEntity.DatasEntity.UsersEntity>) getIntent().getSerializableExtra("date");
		groupId = getIntent().getStringExtra("groupId");
		mdpList = getIntent().getIntegerArrayListExtra("mdpList");
		initview();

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
					// Shows all members plus the department count; e.g. 4 members with
					// mdpNumberSize 8 shows "已选择：12".
					mAddGroupMemberNum.setText("已选择：" +(mList.size()+ CreateGroupListActivity.mdpNumberSize));
					mAdd_member_To_Group_Adapter.notifyDataSetChanged( mList,true);
					allNOChecked=false;
					// Set to the full member count, not added to, so members picked one by one
					// earlier are not counted twice.
					totle_select_num = (mList.size());
					for (int i=0;i<mList.size();i++){
						if (!mMemberIdList.contains(mList.get(i).getId())) {
							mMemberIdList.add(mList.get(i).getId());
						}
					}
				} else {
					// Clear-all drops only this screen's picks; the department count from the list
					// screen stays in the display.
					mAddGroupMemberCheckbox.setChecked(false);
					mAddGroupMemberNum.setText("已选择：" +CreateGroupListActivity.mdpNumberSize);
					mAdd_member_To_Group_Adapter.notifyDataSetChanged(mList,false);
					allNOChecked = true;
					totle_select_num=0;
					mMemberIdList.clear();
				}
			}
		});
		mAddGroupMemberList = (ListView) findViewById(R.id.add_group_member_list);
		mAddGroupMemberNum = (TextView) findViewById(R.id.add_group_member_num);
		mAddGroupMemberSure = (TextView) findViewById(R.id.add_group_member_sure);
		mAddGroupMemberSure.setOnClickListener(this);
		mAddGroupMemberList.setAdapter(mAdd_member_To_Group_Adapter = new Add_member_To_Group_Adapter(mLayoutInflater, CreateGroupListMemberActivity.this));
		mAdd_member_To_Group_Adapter.notifyDataSetChanged(mList,false);
		mAdd_member_To_Group_Adapter.setOnItemCheckClickListener(new Add_member_To_Group_Adapter.onItemCheckListener() {
			@Override
			public void onCheckClick(int position, boolean isChecked) {
				if (isChecked) {
					// Each checked member adds one; when the count equals the list size the
					// select-all box is ticked and its next click clears all.
					totle_select_num=totle_select_num+1;

					mAddGroupMemberNum.setText("已选择：" +(totle_select_num +CreateGroupListActivity.mdpNumberSize));
					allNOChecked=true;
					if(totle_select_num== mList.size()){
						allNOChecked=false;
						mAddGroupMemberCheckbox.setChecked(true);
					}
					// The id is added only if absent, keeping mMemberIdList free of duplicates.
					if(!mMemberIdList.contains(mList.get(position).getId())){
						mMemberIdList.add(mList.get(position).getId());
					}
				} else {
					allNOChecked=true;
					mAddGroupMemberCheckbox.setChecked(false);
					totle_select_num=totle_select_num-1;
					mAddGroupMemberNum.setText("已选择：" +(totle_select_num +CreateGroupListActivity.mdpNumberSize));
					// Removes every entry equal to this member's id through the iterator, so the
					// list can change while it is walked.
					Iterator<Integer> it = mMemberIdList.iterator();
					while (it.hasNext()){
						int temp=it.next();
						if (mList.get(position).getId()==temp){
							it.remove();
						}
					}
				}
			}
		});
		// Before any pick, the count shows only the people already picked by department.
		mAddGroupMemberNum.setText("已选择：" +CreateGroupListActivity.mdpNumberSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_group_search:
				Intent mIntent = new Intent();
				mIntent.setClass(CreateGroupListMemberActivity.this, CreateGroupSearchActivity.class);
				startActivity(mIntent);
				break;
			case R.id.add_group_member_back:
				onBackPressed();
				break;
			case R.id.add_group_member_sure:
				// With departments picked, confirm goes ahead unless the combined count is zero;
				// with none picked, at least one member must be chosen on this screen. Both paths
				// send the same two id lists.
				if (CreateGroupListActivity.mdpNumberSize != 0) {// 主部门已选择人员
					if (totle_select_num + CreateGroupListActivity.mdpNumberSize != 0){
						Intent intent = new Intent(CreateGroupListMemberActivity.this, CreateGroupChatActivity.class);
						intent.putIntegerArrayListExtra("mdpList",mdpList);
						intent.putIntegerArrayListExtra("midList",mMemberIdList);
						startActivity(intent);
					} else {
						Toast.shortToast(CreateGroupListMemberActivity.this, "您还未选中群成员");
					}
				} else {// 主部门未选择人员
					if (totle_select_num != 0) {
						Intent intent  = new Intent(CreateGroupListMemberActivity.this, CreateGroupChatActivity.class);
						intent.putIntegerArrayListExtra("mdpList",mdpList);
						intent.putIntegerArrayListExtra("midList",mMemberIdList);
						startActivity(intent);
					} else {
						Toast.shortToast(CreateGroupListMemberActivity.this, "您还未选中群成员");
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Closes this screen when CreateGroupChatActivity posts its event; unlike the list screen it
	 * leaves the shared count as it is.
	 */
	@Subscriber(tag = "CreateGroupChatActity")
	private void finish(EventBusEntity entity) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
