// Stand-in for the chat SDK's (IMLib) conversation model, which is not rebuilt: keeps the target, type,
// title and top flag it is given; Parcelable like the SDK's, so it can travel in Intents.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Conversation implements Parcelable {
    private String mTargetId;
    private ConversationType mConversationType;
    private String mConversationTitle;
    private boolean mTop;

    /**
     * Four types, each with only a name. The SDK's enum has more types, such as CHATROOM, and a
     * number for each type.
     */
    public enum ConversationType {
        PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), SYSTEM("system");

        private final String mName;

        ConversationType(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    public Conversation() {
    }

    public String getTargetId() {
        return mTargetId;
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    public ConversationType getConversationType() {
        return mConversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        mConversationType = conversationType;
    }

    public String getConversationTitle() {
        return mConversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        mConversationTitle = conversationTitle;
    }

    public boolean isTop() {
        return mTop;
    }

    public void setTop(boolean top) {
        mTop = top;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels only these four fields. The SDK's conversation also carries unread count and
        // latest message.
        dest.writeString(mTargetId);
        dest.writeString(mConversationType == null ? null : mConversationType.name());
        dest.writeString(mConversationTitle);
        dest.writeInt(mTop ? 1 : 0);
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            Conversation conversation = new Conversation();
            conversation.mTargetId = source.readString();
            String type = source.readString();
            conversation.mConversationType = type == null ? null : ConversationType.valueOf(type);
            conversation.mConversationTitle = source.readString();
            conversation.mTop = source.readInt() == 1;
            return conversation;
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
