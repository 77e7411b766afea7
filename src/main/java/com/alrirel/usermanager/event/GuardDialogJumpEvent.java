package com.alrirel.usermanager.event;

/**
 * Asks the guard page to switch to a tab.
 */
public class GuardDialogJumpEvent {
    public final int page;

    public GuardDialogJumpEvent(int page) {
        this.page = page;
    }
}
