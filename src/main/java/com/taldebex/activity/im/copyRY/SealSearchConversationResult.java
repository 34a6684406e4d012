/*
 * A Parcelable holder that carries a searched conversation, with its id, portrait and title,
 * across an Intent. A Parcel is read back by position, so writeToParcel and CREATOR must keep the
 * same field order: conversation, id, portrait, title.
 */
package com.taldebex.activity.im.copyRY;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

/**
 * 搜索聊天记录的会话：会话本身、id、头像和标题，随 Intent 传给 SealSearchChattingDetailActivity
 */
public class SealSearchConversationResult implements Parcelable {
    private Conversation mConversation;
    private String mId;
    private String mPortraitUri;
    private String mTitle;

    public SealSearchConversationResult() {
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public void setConversation(Conversation conversation) {
        mConversation = conversation;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setPortraitUri(String portraitUri) {
        mPortraitUri = portraitUri;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Nothing special such as a file descriptor is written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The conversation is written as a nested Parcelable, so reading it back needs
        // Conversation's class loader, as createFromParcel supplies.
        dest.writeParcelable(mConversation, flags);
        dest.writeString(mId);
        dest.writeString(mPortraitUri);
        dest.writeString(mTitle);
    }

    public static final Creator<SealSearchConversationResult> CREATOR = new Creator<SealSearchConversationResult>() {
        @Override
        public SealSearchConversationResult createFromParcel(Parcel source) {
            SealSearchConversationResult result = new SealSearchConversationResult();
            // Reads in exactly the order writeToParcel wrote. Swapping two readString calls would
            // silently swap the id, portrait and title values.
            result.mConversation = source.readParcelable(Conversation.class.getClassLoader());
            result.mId = source.readString();
            result.mPortraitUri = source.readString();
            result.mTitle = source.readString();
            return result;
        }

        @Override
        public SealSearchConversationResult[] newArray(int size) {
            return new SealSearchConversationResult[size];
        }
    };
}
