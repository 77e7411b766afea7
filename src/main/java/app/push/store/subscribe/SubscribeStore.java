/*
 * Keeps subscription entries under this store's own key and exposes the first stored entry as the
 * current subscription. addAlias and removeAlias set the actual status of the first entry with the
 * given name to 1 or 2. removeAlias also clears the whole store once the first entry's actual
 * status matches its target.
 */
package app.push.store.subscribe;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.vivo.push.model.SubscribeAppInfo;

import java.util.Iterator;

import app.push.store.SubscriptionStore;

public class SubscribeStore extends AbstractSubscribeStore implements SubscriptionStore {
    @Override
    protected String getStoreKey() {
        return StringDecoder.decode("");
    }

    @Override
    public void addAlias(String str) {
        synchronized (lock) {
            boolean changed = false;
            // Empty or null aliases leave the store untouched.
            if (!TextUtils.isEmpty(str)) {
                for (SubscribeAppInfo subscribeAppInfo : items) {
                    if (subscribeAppInfo.getName().equals(str) && subscribeAppInfo.getActualStatus() != 1) {
                        subscribeAppInfo.setActualStatus(1);
                        changed = true;
                        // Only the first matching entry is updated.
                        break;
                    }
                }
            }
            if (changed) {
                encrypt(items);
            }
        }
    }

    @Override
    public void removeAlias(String str) {
        SubscribeAppInfo info;
        synchronized (lock) {
            boolean changed = false;
            if (!TextUtils.isEmpty(str)) {
                for (SubscribeAppInfo subscribeAppInfo : items) {
                    if (subscribeAppInfo.getName().equals(str) && subscribeAppInfo.getActualStatus() != 2) {
                        subscribeAppInfo.setActualStatus(2);
                        changed = true;
                        break;
                    }
                }
            }
            if (changed) {
                // The check uses the first entry in iteration order, which need not be the one
                // just changed.
                info = getSubscribeInfo();
                if (info == null) {
                    return;
                }
                // Once the first entry has reached its target status the store is cleared
                if (info.getActualStatus() == info.getTargetStatus()) {
                    // For example, a first entry with target 2 and actual 1 gets actual 2 when its
                    // alias is removed, so the statuses match and the store is cleared instead of
                    // rewritten.
                    clear();
                } else {
                    encrypt(items);
                }
            }
        }
    }

    @Override
    public SubscribeAppInfo getSubscribeInfo() {
        // Returns null when the store is empty, and which entry comes first depends on the set's
        // iteration order.
        synchronized (lock) {
            Iterator it = items.iterator();
            if (it.hasNext()) {
                return (SubscribeAppInfo) it.next();
            }
            return null;
        }
    }

    public SubscribeStore(Context context) {
        super(context);
    }
}
