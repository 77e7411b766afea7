/*
 * Posts a new RefreshSettingDataEvent on the default EventBus, which delivers it to subscribers
 * registered for that event type.
 */
package com.garlelix.userinfo;

import com.garlelix.userinfo.event.RefreshSettingDataEvent;

import org.greenrobot.eventbus.EventBus;

public class SettingEventPoster {

    public static void postRefreshSettingData() {

        EventBus.getDefault().post(new RefreshSettingDataEvent());

    }
}
