/*
 * Checks that the popup queue shows one dialog at a time, in the order the dialogs were queued. A
 * minimal host activity owns the dialogs. The test queues the young-people tip, then a goddess
 * dialog, and expects the second to appear only after the first is closed. clearQueue must then
 * dismiss the dialog that is showing.
 */
package com.dralefen.home.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import com.app.base.AppInitManager;
import com.dralefen.main.bean.HelloGoddessRespBean;
import com.mkbb.bbkm.R;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShellPopupQueueTest {

    /**
     * Bare activity on the shared base class, also used as a host by other tests: layout id 0, no
     * presenter and an empty setup step.
     */
    public static class Host extends YRBaseActivity<BasePresenter> {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected BasePresenter initPresenter() {
            return null;
        }

        @Override
        protected void initEventAndData(Bundle savedInstanceState) {
        }
    }

    @Test
    public void popupsShowOneAtATimeInQueueOrder() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PopupQueue queue = new PopupQueue(host, null, null);

        queue.enqueueYoungPeopleTip();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof YoungPeopleTipDialog);
        assertTrue(tip.isShowing());

        HelloGoddessRespBean.DataBean goddess = new HelloGoddessRespBean.DataBean();
        goddess.setId(7);
        goddess.setNickname("g");
        queue.enqueueGoddessDialog(Collections.singletonList(goddess));
        // While the tip is showing, queueing another popup shows nothing new: the latest dialog is
        // still the tip.
        assertSame(tip, ShadowDialog.getLatestDialog());

        // Closing the tip is what lets the queue move on to the goddess dialog.
        tip.findViewById(R.id.youngpeople_close_btn).performClick();
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next instanceof GoddessDialog);
        assertTrue(next.isShowing());
        assertNotNull(next.findViewById(R.id.btn_say_hello));

        queue.clearQueue();
        assertFalse(next.isShowing());
    }
}
