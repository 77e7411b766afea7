// Stand-in for the NetEase IM SDK public API (not served in a usable version): a friend added/updated or deleted.
package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;

public class FriendChangedNotify implements Serializable {
    private final Object addedOrUpdated;
    private final String deletedAccount;

    public FriendChangedNotify(Object addedOrUpdated, String deletedAccount) {
        this.addedOrUpdated = addedOrUpdated;
        this.deletedAccount = deletedAccount;
    }

    public Object getAddedOrUpdated() {
        return addedOrUpdated;
    }

    public String getDeletedAccount() {
        return deletedAccount;
    }
}
