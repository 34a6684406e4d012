/*
 * Reads the chat target id, conversation type and title from the launching Uri, then shows the
 * title in the title bar. The detail button opens the group info screen for group chats and the
 * person detail screen for every other type. onCreate must finish parsing before any click,
 * because onClick reads mTargetId and mConversationType, which are set only there.
 */
package com.taldebex.activity.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.telveza.salehelper.R;

import java.util.Locale;

import io.rong.imlib.model.Conversation;

/**
 * 会话页. RongIM.startPrivateChat/startGroupChat open it with rong://<package>/conversation/<type>?targetId=…&title=….
 * It holds the chat SDK's conversation fragment (in the layout), shows the title from the Uri, and its title-bar
 * button opens the group's info or the person's detail.
 */
public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mConversationBack;
    private TextView mConversationTitle;
    private TextView mConversationDetial;
    private String mTargetId;
    /**
     * Parsed from the Uri's last path segment in onCreate; onClick uses it to choose which detail
     * screen opens.
     */
    private Conversation.ConversationType mConversationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        Uri uri = getIntent().getData();
        mTargetId = uri.getQueryParameter("targetId");
        // The path segment is a lowercase type name, for example "group". Upper-casing it with
        // Locale.US gives the enum constant name ("group" -> GROUP) whatever the device locale is.
        // valueOf throws IllegalArgumentException if the segment names no constant.
        mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        initview(uri.getQueryParameter("title"));
    }

    private void initview(String title) {
        mConversationBack = (TextView) findViewById(R.id.conversation_back);
        mConversationBack.setOnClickListener(this);
        mConversationTitle = (TextView) findViewById(R.id.conversation_title);
        mConversationTitle.setText(title);
        mConversationDetial = (TextView) findViewById(R.id.conversation_detial);
        mConversationDetial.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.conversation_back:
                onBackPressed();
                break;
            case R.id.conversation_detial:
                Intent intent;
                // Only groups also receive the conversation type as an extra.
                if (mConversationType == Conversation.ConversationType.GROUP) {
                    intent = new Intent(this, GroupListDetialActivity.class);
                    intent.putExtra("mConversationType", mConversationType);
                } else {
                    intent = new Intent(this, IM_Person_Detial_Activity.class);
                }
                // Both screens get the target id under the same "id" key.
                intent.putExtra("id", mTargetId);
                startActivity(intent);
                break;
        }
    }
}
