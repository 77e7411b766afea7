package com.alrirel.usermanager.event;

/**
 * Asks the pages to refresh their hint windows.
 */
public class RefreshHintEvent {
}
