/*
 * Carries only an int groupId, which reads 0 while unset.
 */
package com.taldebex.entity;

public class CreateGroupSuccessEntity {

    private int groupId;

    public int getGroupId() {
        return groupId;
    }
}
