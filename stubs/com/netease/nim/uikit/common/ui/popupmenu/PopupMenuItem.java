// Stand-in for the NetEase IM UIKit (not served): an entry of a chat popup menu
package com.netease.nim.uikit.common.ui.popupmenu;

public class PopupMenuItem {
    private final String title;

    public PopupMenuItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
