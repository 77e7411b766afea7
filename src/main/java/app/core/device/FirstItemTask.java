/*
 * When run, removes only the first string of the given list from the owner's alias store. A null
 * or empty list does nothing.
 */
package app.core.device;

import java.util.List;

final class FirstItemTask implements Runnable {
    final TagAliasManager owner;
    final List items;

    FirstItemTask(TagAliasManager owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        if (items != null && items.size() > 0) {
            owner.aliasStore.removeAlias((String) items.get(0));
        }
    }
}
