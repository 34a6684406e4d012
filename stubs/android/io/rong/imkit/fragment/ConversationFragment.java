// Stand-in for the chat SDK's (IMKit) conversation fragment, which is not rebuilt: reads the conversation from
// its activity's rong://<package>/conversation/<type>?targetId=…&title=… Uri and, with no messages, shows the
// portrait and name of the one the chat is with (RongIM's user or group info, else the Uri's title); a tap on
// a private chat's portrait goes to RongIM's conversation behaviour listener, as the SDK does.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private String mTitle;
    private TextView mName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = uri.getQueryParameter("targetId");
        mTitle = uri.getQueryParameter("title");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView portrait = new ImageView(getActivity());
        portrait.setImageResource(android.R.drawable.sym_def_app_icon);
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null && mConversationType == Conversation.ConversationType.PRIVATE) {
                    UserInfo userInfo = RongIM.getInstance().getUserInfo(mTargetId);
                    listener.onUserPortraitClick(getActivity(), mConversationType,
                            userInfo != null ? userInfo : new UserInfo(mTargetId, mTitle, null));
                }
            }
        });
        root.addView(portrait);
        mName = new TextView(getActivity());
        root.addView(mName);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        String name = mTitle;
        if (mConversationType == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(mTargetId);
            if (group != null) {
                name = group.getName();
            }
        } else {
            UserInfo userInfo = RongIM.getInstance().getUserInfo(mTargetId);
            if (userInfo != null) {
                name = userInfo.getName();
            }
        }
        mName.setText(name);
    }
}
