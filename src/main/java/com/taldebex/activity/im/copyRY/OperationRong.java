/*
 * Wraps the chat SDK call that switches a conversation's notifications on or off, and reports the
 * outcome with a toast.
 */
package com.taldebex.activity.im.copyRY;

import android.content.Context;
import android.text.TextUtils;

import com.taldebex.utils.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 会话设置
 */
public class OperationRong {

    /**
     * 消息免打扰：state 为 true 时设为 DO_NOT_DISTURB，否则 NOTIFY；结果以吐司提示。targetId 为空时不设置。
     */
    public static void setConverstionNotif(final Context context, Conversation.ConversationType conversationType, String targetId, boolean state) {
        // Returns without any toast when there is no target id or the IM kit instance is
        // unavailable, so the caller gets no feedback in those cases.
        if (TextUtils.isEmpty(targetId) || RongIM.getInstance() == null) {
            return;
        }
        Conversation.ConversationNotificationStatus status = state
                ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                : Conversation.ConversationNotificationStatus.NOTIFY;
        // The result arrives later through this callback, which is why context is final: the
        // callback captures it to show the toast.
        RongIM.getInstance().setConversationNotificationStatus(conversationType, targetId, status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                Toast.shortToast(context, "设置成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.shortToast(context, "设置失败");
            }
        });
    }
}
