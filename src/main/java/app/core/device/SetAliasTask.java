/*
 * Stores the first element of the list as an alias in the owner's alias store. Null or empty lists
 * are skipped, and any later elements are ignored.
 */
package app.core.device;

import java.util.List;

final class SetAliasTask implements Runnable {
	final List tags;
	final TagAliasManager owner;

	SetAliasTask(TagAliasManager tm, List list) {
		this.owner = tm;
		this.tags = list;
	}

	@Override
	public final void run() {
		if ((this.tags != null) && (this.tags.size() > 0))
			owner.aliasStore.addAlias((String) this.tags.get(0));
	}
}
