/*
 * Lists the Activity lifecycle and system callbacks that an Activity passes on to a live-room
 * component, plus a pet-dialog hook; implementers must provide each one.
 */
package com.wellanix.agora.business.live.livebase;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 承接Activity生命周期
 */

public interface LiveActivityLifeCallback {
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onBackPressed();
    void onNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRestart();
    void onConfigurationChanged(Configuration newConfig);
    void showPetDialog();
}
