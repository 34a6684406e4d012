/*
 * Lets the user pick members of a group and remove them. The group id comes from the "groupId"
 * extra, and initview loads the member list by sending an encrypted "token:…&groupId:…" string. On
 * success it installs a check listener that toggles member ids in mlist. Tapping the confirm view
 * joins mlist into a comma-separated uids value and sends it with HttpUtil.OutGroup. On success
 * the selection is cleared, an EventBusEntity is posted under the tag "OutGroupActivity", and the
 * activity finishes.
 */
package com.taldebex.activity.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.im.adapter.Out_Member_Group_Adapter;
import com.taldebex.common.User;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.GroupListPersonEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Encrypt;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

/**
 *群成员删除成员
 */

public class OutGroupActivity extends Activity implements View.OnClickListener {

    private RelativeLayout mActivityOutGroup;
    private RelativeLayout mTitRelative;
    private TextView mOutGroupBack;
    private ListView mOutGroupList;
    private TextView mOutGroupNum;
    private TextView mOutGroupSure;
    private LayoutInflater mLayoutInflater;
    private String groupId;
    private Out_Member_Group_Adapter mOut_Member_Group_Adapter;
    private StringBuilder mStringBuilder;
    /**
     * Ids of the currently checked members, in the order they were checked. The check listener
     * keeps at most one entry per id.
     */
    private List<Integer>mlist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the uids value. It is cleared before each request and after a successful removal.
        mStringBuilder=new StringBuilder();
        setContentView(R.layout.activity_out_group);
        // Read before initview; both requests embed it.
        groupId = getIntent().getStringExtra("groupId");
        mLayoutInflater = LayoutInflater.from(this);
        initview();
    }

    private void initview() {
        mActivityOutGroup = (RelativeLayout) findViewById(R.id.activity_out_group);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mOutGroupBack = (TextView) findViewById(R.id.out_group_back);
        mOutGroupBack.setOnClickListener(this);
        mOutGroupList = (ListView) findViewById(R.id.out_group_list);
        mOutGroupNum = (TextView) findViewById(R.id.out_group_num);
        mOutGroupSure = (TextView) findViewById(R.id.out_group_sure);
        mOutGroupSure.setOnClickListener(this);
        // The adapter starts without a check listener; one is attached only after the member list
        // loads successfully.
        mOutGroupList.setAdapter(mOut_Member_Group_Adapter= new Out_Member_Group_Adapter(mLayoutInflater,OutGroupActivity.this));
        try {
            getGroupList(Encrypt.encrypt("token:"+ User.getToken()+"&groupId:"+groupId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.out_group_back:
                onBackPressed();
                break;
            case R.id.out_group_sure:
                // An empty selection shows a prompt instead of sending a request.
                if(mlist.size()==0){
                    Toast.shortToast(OutGroupActivity.this,"请选择要移出的成员");
                }else {
                    mStringBuilder.setLength(0);
                    // Each id is followed by a comma, so the value always ends with one. For
                    // example, ids 12 and 7 give "12,7,".
                    for (int i = 0; i <mlist.size() ; i++) {
                        mStringBuilder.append(mlist.get(i)+",");
                    }
                    try {
                        // The request string has the form token:…&groupId:…&uids:… before it goes
                        // through Encrypt.encrypt.
                        outGroup(Encrypt.encrypt("token:"+ User.getToken()+"&groupId:"+groupId+"&uids:"+mStringBuilder));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    private void getGroupList(String param) {
        HttpUtil.getGroupList_person(param, new NetTask(OutGroupActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.success){
                    List<GroupListPersonEntity.DatasEntity> list_person = response.listData(GroupListPersonEntity.DatasEntity.class);
                    mOut_Member_Group_Adapter.notifyDataSetChanged(list_person);
                    mOut_Member_Group_Adapter.setOnItemCheckClickListener(new Out_Member_Group_Adapter.onItemCheckListener() {
                                                                              @Override
                                                                              public void onCheckClick(int id, boolean isChecked) {
                                                                                  if(mlist.contains(id)){
                                                                                    // An Iterator is used because mlist.remove(id) with
                                                                                    // an int would remove by index. it.remove also
                                                                                    // avoids a ConcurrentModificationException while
                                                                                    // looping.
                                                                                    Iterator<Integer>it=mlist.iterator();
                                                                                      while (it.hasNext()) {
                                                                                          // Unboxed to int, so the comparison with id is by
                                                                                          // value rather than by Integer identity.
                                                                                          int temp = it.next();
                                                                                          if (id == temp) {
                                                                                              it.remove();
                                                                                          }
                                                                                      }
                                                                                  }else {
                                                                                      mlist.add(id);
                                                                                  }

                                                                              }
                                                                          }

                    );
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
            }
        });
    }

    private void outGroup(String param) {
        HttpUtil.OutGroup(param, new NetTask(OutGroupActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // On failure nothing happens, so mlist keeps the selection and the user can
                // confirm again.
                if(response.isSuccess()){
                    mlist.clear();
                    mStringBuilder.delete(0,mStringBuilder.length());
                    Toast.shortToast(OutGroupActivity.this,"移出成员成功");
                    // Notifies subscribers of the "OutGroupActivity" tag that membership changed,
                    // before this screen closes.
                    EventBus.getDefault().post(new EventBusEntity(),"OutGroupActivity");
                    finish();
                }
            }
        });
    }
}
