/*
 * Treats the stored subscription entries as tags under this store's own key. getTags reports names
 * whose target status is 1, while addTags and removeTags move the actual status of matching
 * entries to 1 or 2. Every read and change holds the shared lock, and changes are written back
 * once per call.
 */
package app.push.store.subscribe;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.vivo.push.model.SubscribeAppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.push.store.TagStore;

public final class SubscribeAppManager extends AbstractSubscribeStore implements TagStore {
    private ArrayList<String> collectActiveNames() {
        ArrayList<String> names = new ArrayList();
        synchronized (lock) {
            for (SubscribeAppInfo info : items) {
                // Null entries are skipped, and only target status 1 counts, whatever the actual
                // status is.
                if (!(info == null || info.getTargetStatus() != 1)) {
                    names.add(info.getName());
                }
            }
        }
        return names;
    }

    @Override
    protected final String getStoreKey() {
        return StringDecoder.decode("");
    }

    @Override
    public final List getTags() {
        // The list is newly built on each call, so callers may change it without touching the
        // store.
        return collectActiveNames();
    }

    @Override
    public final void removeTags(Set<String> set) {
        synchronized (lock) {
            boolean changed = false;
            // Each name scans the whole item set, so a name matching several entries updates all
            // of them.
            for (String name : set) {
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    SubscribeAppInfo next = (SubscribeAppInfo) it.next();
                    // For example, ("a", target 2, actual 1) is removed, while ("b", target 1,
                    // actual 1) becomes actual 2 and stays, so getTags still lists "b".
                    if (name.equals(next.getName()) && next.getActualStatus() != 2) {
                        // Entries whose target is already 2 are dropped instead of updated
                        if (next.getTargetStatus() == 2) {
                            it.remove();
                        } else {
                            next.setActualStatus(2);
                        }
                        changed = true;
                    }
                }
            }
            if (changed) {
                encrypt(items);
            }
        }
    }

    @Override
    public final void addTags(Set<String> names) {
        synchronized (lock) {
            boolean changed = false;
            for (String name : names) {
                for (SubscribeAppInfo info : items) {
                    // Matching entries are only updated, never added, so names with no stored
                    // entry are ignored.
                    if (name.equals(info.getName()) && info.getActualStatus() != 1) {
                        info.setActualStatus(1);
                        changed = true;
                    }
                }
            }
            if (changed) {
                encrypt(items);
            }
        }
    }

    public SubscribeAppManager(Context context) {
        super(context);
    }
}
