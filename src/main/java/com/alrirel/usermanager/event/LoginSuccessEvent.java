package com.alrirel.usermanager.event;

/**
 * Posted when the user has logged in.
 */
public class LoginSuccessEvent {
}
