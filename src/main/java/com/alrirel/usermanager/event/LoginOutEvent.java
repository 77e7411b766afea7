package com.alrirel.usermanager.event;

/**
 * Posted on the EventBus when the user is logged out.
 */
public class LoginOutEvent {
}
