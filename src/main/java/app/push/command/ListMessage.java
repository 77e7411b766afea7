/*
 * A NotificationMessage that also carries a list of strings: enabled selects type 2004, otherwise
 * 2005, and the subtitle argument becomes NotificationMessage's content.
 */
package app.push.command;

import java.io.Serializable;
import java.util.ArrayList;

import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public final class ListMessage extends NotificationMessage {
    private ArrayList<String> items;

    public ListMessage(boolean enabled, String title, String subtitle, ArrayList<String> list) {
        super(enabled? 2004 : 2005, title, subtitle);
        this.items = list;
    }

    @Override
    protected final void readPayload(IntentParams bundle) {
        super.readPayload(bundle);
        this.items = bundle.getStringArrayList(StringDecoder.decode(""));
    }

    @Override
    protected final void writePayload(IntentParams bundle) {
        super.writePayload(bundle);
        // The cast holds for any ArrayList, since ArrayList implements Serializable, and a null
        // list also passes it.
        bundle.putSerializable(StringDecoder.decode(""), (Serializable) this.items);
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }
}
