/*
 * Searches chat history. onCreate reads a SealSearchConversationResult parcel, a filter string and
 * a flag from the intent and keeps the conversation's type. Each change in the search box then
 * asks RongIMClient.searchMessages for matching messages of that type. The callback switches
 * between the list and the "no chat history" view depending on whether any messages came back, and
 * keeps the latest non-empty result in mAdapterMessages.
 */
package com.taldebex.activity.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.im.copyRY.SealSearchConversationResult;
import com.taldebex.view.CircleImageView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

public class ChatHistoryActivity extends Activity {
    private LinearLayout mActivityChatHistory;
    private RelativeLayout mTitRelative;
    private TextView mChatHistoryBack;
    private EditText mChatHistorySearch;
    private ListView mChatHistoryList;

    /**
     * Filter text passed in as the filterString extra; stays null when the extra is absent.
     */
    private String mFilterString;
    private List<Message> mAdapterMessages;
    /**
     * Taken from the parcelled search result and reused as the conversation type for every search
     * the text watcher starts.
     */
    private Conversation.ConversationType mConversationType;
    private int mMatchCount;
    private TextView mNoChatHistory;
    /**
     * Stays -1 when the caller passes no flag extra.
     */
    private int mFlag;
    private SealSearchConversationResult mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        Intent intent = getIntent();
        mFilterString=intent.getStringExtra("filterString");
        mResult = intent.getParcelableExtra("searchConversationResult");
        // The parcel must be present: its conversation is dereferenced directly, so launching
        // without the searchConversationResult extra fails here.
        mConversationType = mResult.getConversation().getConversationType();
        mFlag = intent.getIntExtra("flag",-1);

        initview();
    }

    private void initview(){
        mNoChatHistory=(TextView)findViewById(R.id.no_chat_history);
        mActivityChatHistory=(LinearLayout)findViewById(R.id.activity_chat_history);
        mTitRelative=(RelativeLayout)findViewById(R.id.tit_relative);
        mChatHistoryBack=(TextView)findViewById(R.id.chat_history_back);
        mChatHistoryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatHistoryActivity.this.onBackPressed();
            }
        });
        mChatHistorySearch=(EditText)findViewById(R.id.chat_history_search) ;
        mChatHistoryList=(ListView)findViewById(R.id.chat_history_list);

        mChatHistorySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A new search starts on every keystroke, including when the box is cleared. The
                // arguments are the stored conversation type, an empty target id, the current text
                // as keyword, 50 as the most messages to return, and 0 as the begin time.
                RongIMClient.getInstance().searchMessages(mConversationType, "", s.toString(), 50, 0, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // An empty result hides the list and shows the placeholder, but leaves the
                        // previous list in mAdapterMessages.
                        if (messages.size() == 0) {
                            mChatHistoryList.setVisibility(View.GONE);
                            mNoChatHistory.setVisibility(View.VISIBLE);

                        } else {
                            mChatHistoryList.setVisibility(View.VISIBLE);
                            mNoChatHistory.setVisibility(View.GONE);
                            // Only a non-empty result replaces the held message list.
                            mAdapterMessages = messages;
                        }
                    }

                    // Search errors are ignored, so the list and placeholder keep whatever
                    // visibility they had.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    //搜索聊天记录
    class ChattingRecordsViewHolder {

         /**
          * Views of one search-result row: portrait, sender name, date, message text and the row
          * container.
          */
         CircleImageView portraitImageView;
         TextView nameTextView;
         TextView chatRecordsDateTextView;
         TextView chatRecordsDetailTextView;
         LinearLayout chatDetailLinearLayout;
    }
}
