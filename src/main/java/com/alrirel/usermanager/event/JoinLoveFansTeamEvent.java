package com.alrirel.usermanager.event;

/**
 * Posted when the user joined a fans team or guard (type), and whether the pages should reload.
 */
public class JoinLoveFansTeamEvent {
    private final int type;
    private final boolean needRefresh;

    public JoinLoveFansTeamEvent(int type, boolean needRefresh) {
        this.type = type;
        this.needRefresh = needRefresh;
    }

    public int getType() {
        return type;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
