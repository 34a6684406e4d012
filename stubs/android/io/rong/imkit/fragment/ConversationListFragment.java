// Stand-in for the chat SDK's (IMKit) conversation list screen, which is not rebuilt: keeps the Uri it is
// handed and shows, as a plain list, the titles of the conversations kept by RongIM whose type the Uri
// names; a tap opens that conversation.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private Uri mUri;
    private ListView mListView;
    private final List<Conversation> mConversations = new ArrayList<>();

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(getActivity());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = mConversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getTargetId(), (String) parent.getItemAtPosition(position));
            }
        });
        return mListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListView == null) {
            return;
        }
        mConversations.clear();
        List<String> titles = new ArrayList<>();
        for (Conversation conversation : RongIM.getInstance().getConversationList()) {
            // Only whether the Uri names the type counts, not its value. So private=true and
            // private=false both list private chats one by one, where the SDK folds a type set to
            // true into one aggregated entry.
            if (mUri != null && mUri.getQueryParameter(conversation.getConversationType().getName()) == null) {
                continue;
            }
            String title = conversation.getConversationTitle();
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                Group group = RongIM.getInstance().getGroupInfo(conversation.getTargetId());
                if (group != null) {
                    title = group.getName();
                }
            } else {
                UserInfo userInfo = RongIM.getInstance().getUserInfo(conversation.getTargetId());
                if (userInfo != null) {
                    title = userInfo.getName();
                }
            }
            mConversations.add(conversation);
            titles.add(title == null ? conversation.getTargetId() : title);
        }
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }
}
