/*
 * Carries a tag and alias result as a Runnable; run forwards the status, tag list, alias list and
 * message unchanged to the owner's onSetTags, using the owner's context read at run time.
 */
package push.client.components;

import java.util.List;

final class SetTagsTask implements Runnable {
    final AliasTagTask owner;
    final int status;
    final List tags;
    final List alias;
    final String message;

    SetTagsTask(AliasTagTask owner, int status, List tags, List alias, String message) {
        this.owner = owner;
        this.status = status;
        this.tags = tags;
        this.alias = alias;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.callback.onSetTags(this.owner.context, this.status, this.tags, this.alias, this.message);
    }


}
