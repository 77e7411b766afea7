/*
 * One Robolectric test feeds a QuickCommentDeleteHandler two answer packets and reads the
 * team-member time tag through SyncUtils after each.
 */
package com.netease.nimlib.quickcomment.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.nimlib.login.SyncUtils;
import com.netease.nimlib.login.response.team.QuickCommentDeletePacket;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimQuickCommentTest {

    /** A team-member sync answer moves the sync time tag on; a failed answer leaves it. */
    @Test
    public void memberSyncAnswerSavesItsTimeTagOnlyOnSuccess() {
        Application app = RuntimeEnvironment.getApplication();
        NIMClient.init(app, null, new SDKOptions());
        QuickCommentDeleteHandler handler = new QuickCommentDeleteHandler();

        // Code 200 with time 1234: the handler saves 1234 as the team-member time tag.
        handler.handle(new QuickCommentDeletePacket((byte) 8, (byte) 126, 1, (short) 200,
                Collections.<SyncCommand>emptyList(), 1234L));
        // The tag is read back through SyncUtils, and the second step sees the value the first
        // step saved.
        assertEquals(1234L, SyncUtils.getTeamMemberTimetag());

        // Code 408 with a larger time, 9999, under a new serial: the tag must stay 1234, so a
        // failed answer does not move it.
        handler.handle(new QuickCommentDeletePacket((byte) 8, (byte) 126, 2, (short) 408,
                Collections.<SyncCommand>emptyList(), 9999L));
        assertEquals(1234L, SyncUtils.getTeamMemberTimetag());
    }
}
