// Stand-in for the chat SDK (IMKit) and its server, which are not rebuilt: keeps the info providers, the
// user and group info it is handed, the conversations started here with their top flag and notification
// status, and opens a conversation through an Intent with a rong://<package>/conversation/<type> Uri that
// the app's own screen handles. What it keeps lasts one start of the app (init starts afresh). Answers
// arrive on the main thread, with no network.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM sInstance = new RongIM();
    private static Context sContext;
    private static UserInfoProvider sUserInfoProvider;
    private static boolean sCacheUserInfo;
    private static GroupInfoProvider sGroupInfoProvider;
    private static boolean sCacheGroupInfo;
    private static ConversationBehaviorListener sConversationBehaviorListener;

    private final RongIMClientWrapper mClientWrapper = new RongIMClientWrapper();
    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();
    private final Map<String, Group> mGroupInfoCache = new HashMap<>();
    private final Map<String, Conversation> mConversations = new LinkedHashMap<>();
    private final Map<String, Conversation.ConversationNotificationStatus> mNotificationStatus = new HashMap<>();

    /**
     * A new start of the app: what was kept for the app before is gone, as on a fresh device.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sInstance.mUserInfoCache.clear();
        sInstance.mGroupInfoCache.clear();
        sInstance.mConversations.clear();
        sInstance.mNotificationStatus.clear();
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        sCacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        sGroupInfoProvider = provider;
        sCacheGroupInfo = isCacheGroupInfo;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        sConversationBehaviorListener = listener;
    }

    /**
     * The listener the conversation screens hand portrait and message taps to.
     */
    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return sConversationBehaviorListener;
    }

    public RongIMClientWrapper getRongIMClient() {
        return mClientWrapper;
    }

    /**
     * Same as logout here: both only set the status to DISCONNECTED. In the SDK, disconnect keeps
     * push notifications coming while logout stops them.
     */
    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        mUserInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        mGroupInfoCache.put(group.getId(), group);
    }

    /**
     * The cached info, else what the provider answers (kept when caching is on); null if neither knows.
     */
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = mUserInfoCache.get(userId);
        if (userInfo == null && sUserInfoProvider != null) {
            userInfo = sUserInfoProvider.getUserInfo(userId);
            if (userInfo != null && sCacheUserInfo) {
                refreshUserInfoCache(userInfo);
            }
        }
        return userInfo;
    }

    public Group getGroupInfo(String groupId) {
        Group group = mGroupInfoCache.get(groupId);
        if (group == null && sGroupInfoProvider != null) {
            group = sGroupInfoProvider.getGroupInfo(groupId);
            if (group != null && sCacheGroupInfo) {
                refreshGroupInfoCache(group);
            }
        }
        return group;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    /**
     * Keeps the conversation, then opens rong://<package>/conversation/<type>?targetId=…&title=….
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Conversation conversation = keep(type, targetId);
        conversation.setConversationTitle(title);
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Ordered by when each conversation was first kept. The top flag set by setConversationToTop
     * does not move a conversation here, while the SDK lists top conversations first.
     */
    public List<Conversation> getConversationList() {
        return new ArrayList<>(mConversations.values());
    }

    /**
     * Answers null for a conversation never started or set here.
     */
    public void getConversation(Conversation.ConversationType type, String targetId,
                                final RongIMClient.ResultCallback<Conversation> callback) {
        final Conversation conversation = mConversations.get(key(type, targetId));
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(conversation);
            }
        });
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     final RongIMClient.ResultCallback<Boolean> callback) {
        keep(type, targetId).setTop(isTop);
        post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds, even with no connection, whereas the SDK can answer onError
                // here.
                callback.onSuccess(true);
            }
        });
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status = mNotificationStatus.get(key(type, targetId));
        final Conversation.ConversationNotificationStatus answer =
                status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(answer);
            }
        });
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final Conversation.ConversationNotificationStatus status,
                                                  final RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        mNotificationStatus.put(key(type, targetId), status);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(status);
            }
        });
    }

    private Conversation keep(Conversation.ConversationType type, String targetId) {
        Conversation conversation = mConversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setConversationType(type);
            conversation.setTargetId(targetId);
            mConversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}
