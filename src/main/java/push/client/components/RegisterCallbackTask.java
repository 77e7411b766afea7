/*
 * Delivers a registration result to the owner's callback when run. The registration id is reported
 * only when it is non-empty, and onBind then always receives the sound and channel taken from the
 * message.
 */
package push.client.components;

import android.text.TextUtils;

import app.push.command.ChannelMessage;

final class RegisterCallbackTask implements Runnable {
    final String regId;
    final ConfigServiceImpl owner;
    final ChannelMessage data;


    RegisterCallbackTask(ConfigServiceImpl owner, String regId, ChannelMessage data) {
        this.owner = owner;
        this.regId = regId;
        this.data = data;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(this.regId)) {
            this.owner.callback.onReceiveRegId(this.owner.context, this.regId);
        }
        this.owner.callback.onBind(this.owner.context, this.data.getSound(), this.data.getChannel());
    }

}
