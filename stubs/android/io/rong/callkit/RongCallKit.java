// Stand-in for the chat SDK's call kit (CallKit), which is not rebuilt: keeps the group member provider it
// is handed. No call screen exists here, so nothing asks it for members.
package io.rong.callkit;

import java.util.ArrayList;

public class RongCallKit {
    private static GroupMembersProvider sGroupMembersProvider;

    public static void setGroupMemberProvider(GroupMembersProvider provider) {
        sGroupMembersProvider = provider;
    }

    public interface GroupMembersProvider {
        ArrayList<String> getMemberList(String groupId, OnGroupMembersResult result);
    }

    public interface OnGroupMembersResult {
        void onGotMemberList(ArrayList<String> memberIds);
    }
}
