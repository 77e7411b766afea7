// Stand-in for VideoPlayerList (not served): a list row that is told when it becomes the most visible one and when it stops being it.
package com.waynell.videolist.visibility.items;

import android.view.View;

public interface ListItem {
    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
