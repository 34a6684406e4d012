/*
 * Shows the members of one group. The group id arrives as the "groupId" intent extra. initview
 * wires the back button and the list adapter, builds a "token:…&groupId:…" string, runs it through
 * Encrypt.encrypt and hands the result to getGroupList. The NetTask callback turns a successful
 * response into a list of GroupListPersonEntity.DatasEntity and passes it to the adapter's
 * notifyDataSetChanged overload. The adapter must exist before the request is sent, because the
 * callback writes into mAdapter.
 */
package com.taldebex.activity.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.im.adapter.Group_Member_Adapter;
import com.taldebex.common.User;
import com.taldebex.entity.GroupListPersonEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Encrypt;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 *群成员列表
 */

public class GroupMemberActivity extends Activity {

    private ListView mGroupMemberList;
    private TextView mGroupMemberBack;
    private String groupId;
    private LayoutInflater mLayoutInflater;
    private Group_Member_Adapter mAdapter;
    private RelativeLayout mTitRelative;
    private LinearLayout mActivityGroupMe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        mLayoutInflater = LayoutInflater.from(this);
        // Read before initview, since the request string built there embeds groupId. A missing
        // extra gives null, which string concatenation writes as the text "null".
        groupId = getIntent().getStringExtra("groupId");
        initview();
    }

    private void initview() {
        mActivityGroupMe = (LinearLayout) findViewById(R.id.activity_group_me);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mGroupMemberBack = (TextView) findViewById(R.id.group_member_back);
        mGroupMemberBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mGroupMemberList = (ListView) findViewById(R.id.group_member_list);
        // Assigned inline so the field is set before getGroupList runs, because the response
        // callback relies on mAdapter being non-null.
        mGroupMemberList.setAdapter(mAdapter = new Group_Member_Adapter(mLayoutInflater,GroupMemberActivity.this));
        // If building, encrypting or sending the request throws, the stack trace is only printed
        // and no members are loaded.
        try {
            getGroupList(Encrypt.encrypt("token:"+ User.getToken()+"&groupId:"+groupId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getGroupList(String param) {
        HttpUtil.getGroupList_person(param, new NetTask(GroupMemberActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // A failed response is not handled here, so the list keeps whatever it showed
                // before.
                if(response.success){
                    List<GroupListPersonEntity.DatasEntity> list_person = response.listData(GroupListPersonEntity.DatasEntity.class);
                    mAdapter.notifyDataSetChanged(list_person);
                }
            }
            @Override
            public void onError(Response response) {
                // Leaves error handling entirely to NetTask's default.
                super.onError(response);
            }
        });
    }

}
