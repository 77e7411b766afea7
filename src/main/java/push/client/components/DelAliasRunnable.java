package push.client.components;

import java.util.List;

final class DelAliasRunnable implements Runnable {
    final int appId;

    final List aliases;
    final List oldAliases;
    final String alias;

    final TagSyncTask outer;

    DelAliasRunnable(TagSyncTask tagSyncTask, int i, List list, List list2, String str) {
        outer = tagSyncTask;
        appId = i;
        aliases = list;
        oldAliases = list2;
        alias = str;
    }

    @Override
    public final void run() {
        outer.callback.onDelAlias(outer.context, appId, aliases, oldAliases, alias);
    }
}
