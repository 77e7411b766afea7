/*
 * Base for commands carried as Intent extras. A non-negative type code and an optional name are
 * written through IntentParams, followed by each subclass's payload from writePayload. readFields
 * reads them back, taking the name from the intent action when there is one, and then calls
 * readPayload. writeToIntent and writeNamedToIntent differ only in the extra they write before the
 * shared base fields.
 */
package app.core.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.device.settings.DebugLogger2;
import com.dralefen.StringDecoder;

public abstract class BaseCommand {
    private int type = -1;
    private String name;

    public BaseCommand(int t) {
        // The -1 initial value never survives construction, because any negative t throws before
        // the assignment.
        if (t < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.type = t;
    }

    private final void writeBase(IntentParams p) {
        p.putInt(StringDecoder.decode(""), this.type);
        p.putString(StringDecoder.decode(""), this.name);
        writePayload(p);
    }

    public final int getType() {
        return this.type;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    protected abstract void readPayload(IntentParams p);

    public final void writeToIntent(Intent o) {
        IntentParams p = IntentParams.fromIntent(o);
        // If no IntentParams can be built, the call logs and returns without writing anything to
        // the intent.
        if (p == null) {
            DebugLogger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        p.putInt(StringDecoder.decode(""), this.type);
        writeBase(p);
        Bundle e = p.getExtras();
        if (e != null) {
            o.putExtras(e);
        }
    }

    public final void setName(String n) {
        this.name = n;
    }

    public final void writeNamedToIntent(Intent o) {
        IntentParams p = IntentParams.fromIntent(o);
        if (p == null) {
            DebugLogger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        writeFields(p);
        Bundle e = p.getExtras();
        if (e != null) {
            o.putExtras(e);
        }
    }

    protected abstract void writePayload(IntentParams p);

    public final void readFields(IntentParams p) {
        String a = p.getAction();
        // A non-empty action on the intent takes priority over the stored name extra.
        if (!TextUtils.isEmpty(a)) {
            this.name = a;
        } else {
            this.name = p.getString(StringDecoder.decode(""));
        }
        readPayload(p);
    }

    public boolean isPersistent() {
        return false;
    }

    public final void writeFields(IntentParams p) {
        // A type code with no message mapping is written as an empty string, not as null.
        String a = UriConstants.getMessageForCode(this.type);
        p.putString(StringDecoder.decode(""), a == null ? "" : a);
        writeBase(p);
    }
}
