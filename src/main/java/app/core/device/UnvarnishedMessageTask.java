/*
 * Checks whether an UnvarnishedMessage is meant for this client before passing it on. Target type
 * 4 is matched against the owner's stored tags, and type 3 against the stored subscribe info. On a
 * mismatch it sends a tag list or a command through PushManager2, logs, and stops. Otherwise it
 * posts a TransmissionDispatchTask to the owner's main handler.
 */
package app.core.device;

import android.text.TextUtils;

import app.core.device.settings.DebugLogger2;
import com.dralefen.StringDecoder;
import com.vivo.push.model.SubscribeAppInfo;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.ArrayList;
import java.util.List;

final class UnvarnishedMessageTask implements Runnable {
    final TagAliasManager owner;
    final UnvarnishedMessage message;
    final TagAliasManager.MessageListener callback;

    UnvarnishedMessageTask(TagAliasManager owner, UnvarnishedMessage message, TagAliasManager.MessageListener callback) {
        this.owner = owner;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int t = message.getTargetType();
        String content = message.getTragetContent();
        // Empty content or target type 0 skips every check and goes straight to delivery, and
        // types other than 3 and 4 are also delivered unchecked.
        if (!TextUtils.isEmpty(content) && t != 0) {
            if (t != 3) {
                if (t == 4) {
                    List tags = owner.tagStore.getTags();
                    // A null tag list counts as a mismatch. For example, content "x" with no
                    // stored tags sends the list ["x"] and returns without delivering.
                    if (tags == null || !tags.contains(content)) {
                        ArrayList<String> tagSet = new ArrayList<String>();
                        tagSet.add(content);
                        PushManager2.getInstance().sendTags(
                                StringDecoder.decode(""), tagSet);
                        DebugLogger2.verbose(
                                StringDecoder.decode(""),
                                content
                                        + StringDecoder.decode("")
                                        + tags);
                        return;
                    }
                }
            } else {
                SubscribeAppInfo info = owner.aliasStore.getSubscribeInfo();
                // Delivery needs all three conditions: info is present, its target status is 1,
                // and its name equals content. If any one fails, the command is sent instead.
                if (info == null || info.getTargetStatus() != 1 || !info.getName().equals(content)) {
                    PushManager2.getInstance().sendCommand(
                            StringDecoder.decode(""), content);
                    DebugLogger2.verbose(
                            StringDecoder.decode(""),
                            content
                                    + StringDecoder.decode("") + info);
                    return;
                }
            }
        }
        owner.mainHandler.post(new TransmissionDispatchTask(this));
    }
}
