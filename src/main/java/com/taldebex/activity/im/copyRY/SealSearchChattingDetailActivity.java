/*
 * Lists the messages in one conversation that match a keyword. It starts from the keyword and
 * matches passed in by the caller, and re-runs the chat SDK search each time the user edits the
 * keyword. mMessages is the shared list: showMessages replaces its contents and the inner adapter
 * reads from it, so initview must set the adapter before any search result arrives. A result is
 * dropped if the keyword it was searched for no longer matches the current text, so only the
 * latest input is shown.
 */
package com.taldebex.activity.im.copyRY;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telveza.salehelper.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个会话中与关键字匹配的聊天记录。
 * Extras: filterString (关键字), filterMessages (已匹配的消息), searchConversationResult (会话)。
 */
public class SealSearchChattingDetailActivity extends Activity {
    private TextView mSealSearchBack;
    private TextView mSealSearchTitle;
    private EditText mSealSearchEdit;
    private TextView mSealSearchNoResult;
    private ListView mSealSearchList;

    private String mFilterString;
    /**
     * Backs the adapter. It starts with the caller's matches and its contents are replaced by each
     * later search.
     */
    private List<Message> mMessages = new ArrayList<Message>();
    /**
     * Supplies the header title and the conversation type and target id that each new search runs
     * against.
     */
    private SealSearchConversationResult mResult;
    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_search_chatting_detail);
        Intent intent = getIntent();
        mFilterString = intent.getStringExtra("filterString");
        ArrayList<Message> filterMessages = intent.getParcelableArrayListExtra("filterMessages");
        // If the extra is missing, the list simply starts empty; addAll never receives null.
        if (filterMessages != null) {
            mMessages.addAll(filterMessages);
        }
        mResult = intent.getParcelableExtra("searchConversationResult");
        initview();
    }

    private void initview() {
        mSealSearchBack = (TextView) findViewById(R.id.seal_search_back);
        mSealSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSealSearchTitle = (TextView) findViewById(R.id.seal_search_title);
        if (!TextUtils.isEmpty(mResult.getTitle())) {
            mSealSearchTitle.setText(mResult.getTitle());
        }
        mSealSearchNoResult = (TextView) findViewById(R.id.seal_search_no_result);
        mSealSearchList = (ListView) findViewById(R.id.seal_search_list);
        mSealSearchList.setAdapter(mAdapter = new MessageAdapter());
        mSealSearchEdit = (EditText) findViewById(R.id.seal_search_edit);
        // The text is set before the watcher is attached, so the prefilled keyword does not start
        // a new search and the caller's matches are shown as passed.
        mSealSearchEdit.setText(mFilterString);
        mSealSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit starts a search. Trimming means "abc " and "abc" search the same way.
                search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 在本会话中搜索关键字（最多 50 条）；关键字为空时清空列表。
     */
    private void search(final String keyword) {
        // An empty or all-space keyword clears the list without calling the SDK. showMessages then
        // hides the no-result text because the keyword is empty.
        if (TextUtils.isEmpty(keyword)) {
            showMessages(new ArrayList<Message>(), keyword);
            return;
        }
        Conversation conversation = mResult.getConversation();
        // Searches only this conversation and asks for at most 50 hits.
        RongIMClient.getInstance().searchMessages(conversation.getConversationType(), conversation.getTargetId(), keyword, 50, 0, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // 只显示最后一次输入的结果
                if (keyword.equals(mSealSearchEdit.getText().toString().trim())) {
                    showMessages(messages, keyword);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A failed search is shown as an empty result, but only if it still matches the
                // current input.
                if (keyword.equals(mSealSearchEdit.getText().toString().trim())) {
                    showMessages(new ArrayList<Message>(), keyword);
                }
            }
        });
    }

    /**
     * Copies the messages into mMessages instead of keeping the passed list, so the adapter's list
     * reference never changes. The no-result text shows only for a non-empty keyword with zero
     * hits: "abc" with 0 messages shows it, while "" with 0 messages hides it.
     */
    private void showMessages(List<Message> messages, String keyword) {
        mMessages.clear();
        mMessages.addAll(messages);
        mAdapter.notifyDataSetChanged();
        mSealSearchNoResult.setVisibility(mMessages.isEmpty() && !TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
    }

    /**
     * 每条记录显示所在会话的标题（聊天 SDK 的替身消息不带内容）。
     */
    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the platform's one-line list item only when no recycled row is given;
            // otherwise it reuses the row.
            if (convertView == null) {
                convertView = LayoutInflater.from(SealSearchChattingDetailActivity.this).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(mResult.getTitle());
            return convertView;
        }
    }
}
