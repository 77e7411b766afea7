package com.alrirel.usermanager.event;

/**
 * Posted when the pages should refresh their hint (red point / floating window) state.
 */
public class RefreshHintEvent {
}
