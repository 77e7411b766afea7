package com.alrirel.usermanager.event;

/**
 * Posted after a payment: the user's data (balance, vip) is to be fetched again.
 */
public class RefreshUserInfoEvent {
}
