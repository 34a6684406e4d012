/*
 * Lists the user's groups in two sections, created and joined, and opens a Rong group chat when an
 * entry is tapped. getList sends an encrypted "token:…" string to HttpUtil.getGroupList. On
 * success the whole GroupListEntity is kept in entity, the two section headers show the counts,
 * and each adapter gets its list. The item click handlers index into entity's lists by position,
 * so they depend on entity matching what the adapters show. Registered with EventBus from onCreate
 * to onDestroy, the activity reloads both lists on events tagged "CreateGroupChatActity" or
 * "GroupListDetialActivity".
 */
package com.taldebex.activity.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.im.adapter.Message_qunliao_Adapter;
import com.taldebex.activity.im.adapter.Message_qunliao_Adapter1;
import com.taldebex.common.User;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.GroupListEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Encrypt;
import com.taldebex.view.ListViewForScrollView;

import io.rong.imkit.RongIM;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 *群聊页
 */

public class QunLiaoActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mQunliaoBack;
    private ImageView mQunliaoAdd;
    private ListView mMessageQunliaoListView;
    private LayoutInflater mLayoutInflater;
    private Message_qunliao_Adapter mMessage_qunliao_Adapter;
    private Message_qunliao_Adapter1 mMessage_qunliao_Adapter1;
    /**
     * Last successful group list response. It is null until the first load and is replaced on
     * every reload.
     */
    GroupListEntity entity;
    private TextView mMyCreateGroup;
    private TextView mMyJoinGroup;
    private ListViewForScrollView mMessageQunliaoListView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_liao);
        // Registered before initView so that refresh events arrive for the whole life of the
        // screen. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mQunliaoBack = (TextView)findViewById(R.id.qunliao_back);
        mQunliaoBack.setOnClickListener(this);
        mQunliaoAdd = (ImageView)findViewById(R.id.qunliao_add);
        mQunliaoAdd.setOnClickListener(this);
        mMessageQunliaoListView = (ListView)findViewById(R.id.message_qunliao_listView);
        mLayoutInflater = LayoutInflater.from(this);
        mMessageQunliaoListView.setAdapter(mMessage_qunliao_Adapter= new  Message_qunliao_Adapter(mLayoutInflater,this));
        mMessageQunliaoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (RongIM.getInstance() != null) {
                    // The position maps straight into getList1 because that list was handed to
                    // this adapter. The numeric id is passed as a String.
                    RongIM.getInstance().startGroupChat(QunLiaoActivity.this, entity.getList1().get(position).getId()+"", entity.getList1().get(position).getName());
                }
            }
        });
        mMyCreateGroup = (TextView) findViewById(R.id.my_create_group);
        mMyJoinGroup = (TextView) findViewById(R.id.my_join_group);
        mMessageQunliaoListView1 = (ListViewForScrollView) findViewById(R.id.message_qunliao_listView1);
        mMessageQunliaoListView1.setAdapter(mMessage_qunliao_Adapter1= new  Message_qunliao_Adapter1(mLayoutInflater,this));
        mMessageQunliaoListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (RongIM.getInstance() != null) {
                    // Works the same way for the joined groups, indexing into getList2.
                    RongIM.getInstance().startGroupChat(QunLiaoActivity.this, entity.getList2().get(position).getId()+"", entity.getList2().get(position).getName());
                }
            }
        });
        try {
            getList(Encrypt.encrypt("token:"+User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qunliao_back:
                onBackPressed();
                break;
            case R.id.qunliao_add:
                // Opens group creation. The reload after a group is created comes through the
                // "CreateGroupChatActity" event, not through an activity result.
                Intent intent = new Intent(QunLiaoActivity.this, CreateGroupListActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * EventBus calls this for events posted with this tag. The event object is not read; it only
     * triggers a fresh getList.
     */
    @Subscriber(tag="CreateGroupChatActity")
    private void refreshDate1(EventBusEntity entity) {
        try {
            getList(Encrypt.encrypt("token:"+User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    /**
     * Does the same reload for events tagged "GroupListDetialActivity".
     */
    @Subscriber(tag="GroupListDetialActivity")
    private void refreshDate2(EventBusEntity entity) {
        try {
            getList(Encrypt.encrypt("token:"+User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    private void getList(String param) {
        HttpUtil.getGroupList(param, new NetTask(QunLiaoActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.success){
                    entity = response.model(GroupListEntity.class);
                    // For example, 2 created groups and 5 joined give the headers 我创建的组群（2) and
                    // 我加入的组群（5).
                    mMyCreateGroup.setText("我创建的组群（"+entity.getList1().size()+")");
                    mMyJoinGroup.setText("我加入的组群（"+entity.getList2().size()+")");
                    // The adapters receive the lists held in entity, which are the same lists the
                    // click handlers index into.
                    mMessage_qunliao_Adapter.notifyDataSetChanged(entity.getList1());
                    mMessage_qunliao_Adapter1.notifyDataSetChanged(entity.getList2());
            }
            }
            @Override
            public void onError(Response response) {
                super.onError(response);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep delivering refresh events to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
