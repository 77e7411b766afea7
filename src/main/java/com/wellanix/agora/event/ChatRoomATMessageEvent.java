package com.wellanix.agora.event;

/**
 * Opens the room's message input addressed (@) to a user, from the user's card.
 */
public class ChatRoomATMessageEvent {
    private final String userId;
    private final String username;

    public ChatRoomATMessageEvent(String userId, String username) {
        this.userId = userId;
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
}
