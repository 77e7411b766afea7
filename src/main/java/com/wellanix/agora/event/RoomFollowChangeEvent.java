/*
 * Event holding one follow flag, set in the constructor.
 */
package com.wellanix.agora.event;

public class RoomFollowChangeEvent {
    boolean isFollow;

    public RoomFollowChangeEvent(boolean isFollow){
        this.isFollow = isFollow;
    }

    public boolean isFollow() {
        return isFollow;
    }
}
