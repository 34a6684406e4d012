/*
 * Lets the user pick whole departments for a new group chat, keeping a running head count and the
 * chosen department ids. onCreate resets the shared counters and asks the server for the
 * department list with an encrypted token and groupId. Checkbox clicks and adapter item callbacks
 * keep mIdList, totle_select_num and the public static mdpNumberSize in step;
 * CreateGroupListMemberActivity reads mdpNumberSize to add these people to its own count.
 * Confirming sends mIdList on to CreateGroupChatActivity, and an EventBus event tagged
 * "CreateGroupChatActity" clears the selection and closes the screen.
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
import com.taldebex.activity.im.adapter.Create_department_To_Group_Adapter;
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

/**
 * 群发起列表
 */
public class CreateGroupListActivity extends Activity implements View.OnClickListener{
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
	/**总已选择数量**/
	public static int mdpNumberSize=0;
	/**
	 * True while the next click on the select-all checkbox should select everything; false once
	 * all departments are selected, so the next click clears them.
	 */
	private boolean allNOChecked=true;
	/**
	 * Running head count shown as "已选择", raised or lowered by each department's userNum.
	 */
	private static int totle_select_num;
	/**
	 * Ids of the selected departments, each kept at most once; passed on as "mdpList" on confirm.
	 */
	private ArrayList<Integer> mIdList = new ArrayList<>();
	private Create_department_To_Group_Adapter mCreate_department_to_group_adapter;
	private LayoutInflater mLayoutInflater;
	private StringBuilder mStringBuilder;
	/**
	 * Department list from the server; null until the request in getList succeeds.
	 */
	List<AddMemberToGroupEntity.DatasEntity> member;
	private String groupId;
	/**
	 * Sum of userNum over all departments, filled in getList; e.g. departments of 3 and 5 people
	 * give 8.
	 */
	private int totleNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the request so the close event can reach this screen; unregistered in
		// onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_create_group_list);
		mLayoutInflater = LayoutInflater.from(this);
		groupId = getIntent().getStringExtra("groupId");
		// Both counters are static, so they are zeroed here to drop counts left by an earlier
		// instance.
		totle_select_num = 0;
		mdpNumberSize = 0;
		initview();
		mStringBuilder = new StringBuilder();
		try {
			// The request parameter is the string "token:<token>&groupId:<id>" passed through
			// Encrypt; if encryption throws, the trace is printed and no list is loaded.
			getList(Encrypt.encrypt("token:" + User.getToken() + "&groupId:" + groupId));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initview() {
		mActivityAddGroupList = (RelativeLayout) findViewById(R.id.activity_add_group_list);
		mTitRelative = (RelativeLayout)findViewById(R.id.tit_relative);
		mAddGroupBack = (TextView)findViewById(R.id.add_group_back);
		mAddGroupBack.setOnClickListener(this);
		mAddGroupLinear = (LinearLayout)findViewById(R.id.add_group_linear);
		mAddGroupSearch = (LinearLayout)findViewById(R.id.add_group_search);
		mAddGroupSearch.setOnClickListener(this);
		mAddGroupText1 = (TextView)findViewById(R.id.add_group_text1);
		mAddGroupText2 = (TextView)findViewById(R.id.add_group_text2);
		mAddGroupCheckbox = (CheckBox)findViewById(R.id.add_group_checkbox);
		mAddGroupCheckbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Select-all path: the count jumps to totleNum, the adapter redraws every row
				// checked, and each department id not already listed is added.
				if (allNOChecked) {
					mAddGroupCheckbox.setChecked(true);
					mAddGroupNum.setText("已选择："+totleNum);
					totle_select_num=totleNum;
					mCreate_department_to_group_adapter.notifyDataSetChanged(member,true,groupId,mIdList);
					allNOChecked=false;
					if (member!=null){
						mdpNumberSize=0;
						for (int i=0;i<member.size();i++){
							if (!mIdList.contains(member.get(i).getId())){
								mIdList.add(member.get(i).getId());
							}
						}
					}
					// Set to totleNum after the loop rather than summed per department, so ids
					// that were already in the list are not counted twice.
					mdpNumberSize=totleNum;
				}else {
					// Clear-all path: count, ids and mdpNumberSize all go back to zero and the
					// rows redraw unchecked.
					mAddGroupCheckbox.setChecked(false);
					mAddGroupNum.setText("已选择：0");
					totle_select_num=0;
					mCreate_department_to_group_adapter.notifyDataSetChanged(member,false,groupId,mIdList);
					allNOChecked=true;
					mIdList.clear();
					mdpNumberSize=0;
				}

			}
		});
		mAddGroupList = (ListView)findViewById(R.id.add_group_list);
		mAddGroupNum = (TextView)findViewById(R.id.add_group_num);
		mAddGroupSure = (TextView)findViewById(R.id.add_group_sure);
		mAddGroupSure.setOnClickListener(this);
		mAddGroupList.setAdapter(mCreate_department_to_group_adapter = new Create_department_To_Group_Adapter(mLayoutInflater,CreateGroupListActivity.this));
		mCreate_department_to_group_adapter.setOnItemCheckClickListener(new Create_department_To_Group_Adapter.onItemCheckListener(){
			public void onCheckClick(int position,boolean isChecked){
				if (isChecked){
					// A checked department adds its userNum; e.g. with totleNum 8, checking a
					// 3-person department then a 5-person one reaches 8 and ticks the select-all
					// box.
					totle_select_num=totle_select_num+member.get(position).getUserNum();
					mAddGroupNum.setText("已选择："+totle_select_num);
					allNOChecked=true;
					if (totle_select_num == totleNum){
						allNOChecked=false;
						mAddGroupCheckbox.setChecked(true);
					}
					// The id and mdpNumberSize change only when the id is new, so a repeated check
					// does not add the same department to mdpNumberSize twice.
					if(!mIdList.contains(member.get(position).getId())){
						mIdList.add(member.get(position).getId());
						mdpNumberSize = mdpNumberSize + member.get(position).getUserNum();
					}
					}else {
						// Any uncheck clears the select-all box, so its next click selects all
						// again.
						allNOChecked=true;
						mAddGroupCheckbox.setChecked(false);
						totle_select_num=totle_select_num - member.get(position).getUserNum();
						mAddGroupNum.setText("已选择："+totle_select_num);
						// Removes through the iterator so matching entries can be dropped while
						// walking the list without a ConcurrentModificationException;
						// mdpNumberSize falls once per removed entry.
						Iterator<Integer> it = mIdList.iterator();
						while (it.hasNext()){
							int temp=it.next();
							if (member.get(position).getId()==temp){
								it.remove();
								mdpNumberSize = mdpNumberSize - member.get(position).getUserNum();
							}
						}

				}
			}
		});
	}
	private void getList(String param){
		HttpUtil.getMember_to_group_chat(param, new NetTask(CreateGroupListActivity.this) {

			@Override
			public void doInUI(Response reps, Integer arg1) {
				// On success the rows are shown unchecked and totleNum is summed from each
				// department's userNum; on failure nothing changes.
				if (reps.success) {
					member  = reps.listData(AddMemberToGroupEntity.DatasEntity.class);
					mCreate_department_to_group_adapter.notifyDataSetChanged(member,false,groupId,mIdList);
					// totleNum is added to and not reset, so it is correct only for the single
					// request made in onCreate.
					for (int i=0;i < member.size();i++){
						totleNum = totleNum + member.get(i).getUserNum();
					}
				}
			}


			public void onError(Response response) {
				super.onError(response);
			}

		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.add_group_back:
				// The selection is also cleared so the static count does not carry into the next
				// screen that reads it.
				onBackPressed();
				mIdList.clear();
				mdpNumberSize=0;
				break;
			case R.id.add_group_search:
				Intent mIntent=new Intent();
				mIntent.setClass(CreateGroupListActivity.this,CreateGroupSearchActivity.class);
				startActivity(mIntent);
				break;
			case R.id.add_group_sure:
				// Confirm needs at least one department; otherwise a toast asks the user to choose
				// members.
				if (mIdList.size() ==0){
					Toast.shortToast(CreateGroupListActivity.this, "您还未选中群成员");
				}else {
					Intent intent = new Intent(CreateGroupListActivity.this,CreateGroupChatActivity.class);
					intent.putIntegerArrayListExtra("mdpList",mIdList);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Closes this screen when CreateGroupChatActivity posts its event, clearing the selection and
	 * the shared count first; the no-argument finish() call here is Activity.finish, not this
	 * overload.
	 */
	@Subscriber(tag = "CreateGroupChatActity")
	private void finish(EventBusEntity entity){
		mIdList.clear();
		mdpNumberSize=0;
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
