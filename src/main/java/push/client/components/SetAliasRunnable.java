/*
 * Reports an alias change to the owning AliasTagTask's callback with the task id, the added and
 * removed aliases, and the category string, which is stored in the field alias.
 */
package push.client.components;

import java.util.List;

final class SetAliasRunnable implements Runnable {

	final AliasTagTask owner;
	final int taskId;
	final List addItems;
	final List removeItems;
	final String alias;

	SetAliasRunnable(AliasTagTask aliasTagTask, int taskId, List list, List list2, String apponid) {
		owner = aliasTagTask;
		this.taskId = taskId;
		addItems = list;
		removeItems = list2;
		alias = apponid;
	}

	@Override
	public final void run() {
		owner.callback.onSetAlias(owner.context, taskId, addItems, removeItems, alias);
	}
}
