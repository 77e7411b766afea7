/*
 * When run, collects the given strings into a HashSet, which collapses duplicates, and adds them
 * to the owner's tag store. Null or empty lists are ignored.
 */
package app.core.device;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class StringSetTask implements Runnable {
    final TagAliasManager owner;
    final List items;

    StringSetTask(TagAliasManager owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        if (items != null && items.size() > 0) {
            Set<String> set = new HashSet<String>();
            for (String val : (List<String>) items) {
                set.add(val);
            }
            owner.tagStore.addTags(set);
        }
    }
}
