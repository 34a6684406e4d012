/*
 * Lets the user rename a group. The group id arrives as the groupId intent extra, and the save
 * button checks the trimmed text and sends it through HttpUtil.ChangeGroupInformation. A
 * successful response posts an EventBus event, shows a toast and closes the screen; a failed one
 * only shows a toast.
 */
package com.taldebex.activity.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

public class ChangeGroupNameActivity extends Activity implements View.OnClickListener {
    private LinearLayout mActivityChangeGroupName;
    private TextView mChangeGroupNameTitle;
    private TextView mChangeGroupNameBack;
    private TextView mChangeGroupNameSave;
    private EditText mChangeGroupNameEdit;
    /**
     * Kept as the raw string from the intent and parsed only when saving, so a missing or
     * non-numeric extra shows up as a caught exception at save time rather than at launch.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_group_name);
        id=getIntent().getStringExtra("groupId");
        initview();
    }
    private void initview(){
        mActivityChangeGroupName=(LinearLayout)findViewById(R.id.activity_change_group_name);
        mChangeGroupNameBack=(TextView)findViewById(R.id.change_group_name_back);
        mChangeGroupNameBack.setOnClickListener(this);
        mChangeGroupNameTitle=(TextView)findViewById(R.id.change_group_name_title);
        mChangeGroupNameSave=(TextView)findViewById(R.id.change_group_name_save);
        mChangeGroupNameSave.setOnClickListener(this);
        mChangeGroupNameEdit=(EditText)findViewById(R.id.change_group_name_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_group_name_back:
                this.onBackPressed();
                break;
            case R.id.change_group_name_save:
                // Whitespace-only input counts as empty, so it triggers the prompt toast instead
                // of a request.
                if(!TextUtils.isEmpty(mChangeGroupNameEdit.getText().toString().trim())){
                    try{
                        // Empty strings go in the head URL and show-name slots, so the request
                        // carries only the new name; if parseInt throws, the catch below logs it
                        // and nothing is sent.
                        ChangeGroupInformation(Integer.parseInt(id),"","",mChangeGroupNameEdit.getText().toString().trim());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    Toast.shortToast(ChangeGroupNameActivity.this,"请输入群名");
                }
                break;
            default:break;
        }
    }
    private void ChangeGroupInformation(int id,String headURL,String isShowName,String groupName ) {
        HttpUtil.ChangeGroupInformation(id, headURL, isShowName, groupName, new NetTask(ChangeGroupNameActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    // Subscribers registered for the tag ChangeGroupNameActivity receive this
                    // event before the screen closes.
                    EventBus.getDefault().post(new EventBusEntity(),"ChangeGroupNameActivity");//发送消息
                    Toast.shortToast(ChangeGroupNameActivity.this,"修改群名成功");
                    // Only a successful response closes the screen; on failure the user stays here
                    // and can edit and retry.
                    ChangeGroupNameActivity.this.finish();

                }else {
                    Toast.shortToast(ChangeGroupNameActivity.this,"修改群名失败");
                }

            }

            @Override
            public void onError(Response e) {
                // Errors fall through to the default handling in NetTask, with no toast of its
                // own.
                super.onError(e);
            }
        });
    }

}
