/*
 * Holds one bottom tab's type, fixed at construction, and a mutable badge count that starts at 0
 * and decides whether BottomTabAdapter shows the red dot.
 */
package com.dralefen.ui.main.home.floating;

import com.dralefen.ui.main.home.tab.MainTabType;

public class BottomTabItem {

    private MainTabType tabType;
    private int badgeCount;

    public BottomTabItem(MainTabType tabType) {
        this.tabType = tabType;
    }

    public MainTabType getTabType() {
        return tabType;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

}
