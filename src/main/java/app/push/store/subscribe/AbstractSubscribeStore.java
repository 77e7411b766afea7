/*
 * Converts sets of SubscribeAppInfo to and from one delimited string for a PrefsStore, storing
 * each entry as its name, target status and actual status. serialize and deserialize form the
 * round trip, and load runs the superclass load, then purges finished entries and writes the
 * trimmed set back only when something was removed. Subclasses supply the store key.
 */
package app.push.store.subscribe;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.vivo.push.model.SubscribeAppInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.push.store.PrefsStore;
import app.core.device.settings.DebugLogger2;

public abstract class AbstractSubscribeStore extends PrefsStore<SubscribeAppInfo> {
    private static final String LOG_TAG = StringDecoder.decode("");
    private static final String ENTRY_SEPARATOR = StringDecoder.decode("");

    public AbstractSubscribeStore(Context context) {
        super(context);
    }

    @Override
    public String serialize(Set<SubscribeAppInfo> set) {
        // Null and empty sets both give an empty string.
        if (set == null || set.size() == 0) {
            return "";
        }
        Iterator iterator = set.iterator();
        StringBuffer stringBuffer = new StringBuffer();
        while (iterator.hasNext()) {
            SubscribeAppInfo subscribeAppInfo = (SubscribeAppInfo) iterator.next();
            stringBuffer.append(subscribeAppInfo.getName());
            stringBuffer.append(StringDecoder.decode(""));
            stringBuffer.append(subscribeAppInfo.getTargetStatus());
            stringBuffer.append(StringDecoder.decode(""));
            stringBuffer.append(subscribeAppInfo.getActualStatus());
            stringBuffer.append(ENTRY_SEPARATOR);
        }
        // The last two characters of the buffer are dropped before returning.
        return stringBuffer.substring(0, stringBuffer.length() - 2);
    }

    @Override
    public Set<SubscribeAppInfo> deserialize(String str) {
        if (TextUtils.isEmpty(str)) {
            // Empty input yields null rather than an empty set, so callers must handle both.
            return null;
        }
        Set<SubscribeAppInfo> hashSet = new HashSet();
        if (!TextUtils.isEmpty(str)) {
            for (String trim : str.trim().split(ENTRY_SEPARATOR)) {
                String[] split = trim.trim().trim().split(StringDecoder.decode(""));
                // Entries with fewer than three fields are skipped silently, and any fields past
                // the third are ignored.
                if (split.length >= 3) {
                    try {
                        // A non-numeric status throws here and only that entry is lost while the
                        // rest still load; for example, an entry whose second field is "x" is
                        // logged and skipped.
                        hashSet.add(new SubscribeAppInfo(split[0], Integer.parseInt(split[1]), Integer.parseInt(split[2])));
                    } catch (Exception e) {
                        DebugLogger2.debug(LOG_TAG, StringDecoder.decode("") + e);
                    }
                }
            }
        }
        return hashSet;
    }

    @Override
    protected void load() {
        super.load();
        synchronized (lock) {
            boolean changed = false;
            // Drop entries whose target and actual status are both 2
            Iterator it = items.iterator();
            while (it.hasNext()) {
                SubscribeAppInfo next = (SubscribeAppInfo) it.next();
                if (next.getTargetStatus() == 2 && next.getActualStatus() == 2) {
                    it.remove();
                    changed = true;
                }
            }
            // Writing back only on change avoids a store write on every load.
            if (changed) {
                encrypt(items);
            }
        }
    }
}
