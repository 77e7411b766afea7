/*
 * Takes the reply as a StringListCommand and sorts its names into aliases and tags by prefix. It
 * then updates PushManager2 in a fixed order: it removes the tags, clears the alias if it matches,
 * answers the waiting request with the code, and finally posts a DelAliasRunnable for the app.
 */
package push.client.components;

import java.util.ArrayList;
import java.util.List;

import app.core.device.BaseCommand;
import app.core.device.MessageDispatcher;
import app.core.device.PushManager2;
import app.push.command.StringListCommand;
import com.dralefen.StringDecoder;

/**
 * The push service's answer to a delete request: the names it removed (alias or tag, by
 * prefix) leave the local cache, the waiting request gets the result and the app its callback.
 */
public final class TagSyncTask extends AbstractPushCommand {
    public TagSyncTask(BaseCommand command) {
        super(command);
    }

    @Override
    protected final void execute(BaseCommand baseCommand) {
        StringListCommand command = (StringListCommand) baseCommand;
        List<String> removedAlias = new ArrayList<String>();
        List<String> removedTags = new ArrayList<String>();
        // Both lists start empty, so a null or wholly unmatched name list still yields empty lists
        // rather than null.
        split(command.getNames(), removedAlias, removedTags);
        int code = command.clearSubtitle();
        String requestId = command.getMessageType();
        // The cache changes before dispatchCallback, so the waiting request already sees the
        // removal.
        if (removedTags.size() > 0) {
            PushManager2.getInstance().removeTags(removedTags);
        }
        if (removedAlias.size() > 0) {
            PushManager2.getInstance().clearAliasIfMatched(removedAlias);
        }
        PushManager2.getInstance().dispatchCallback(requestId, code);
        MessageDispatcher.post(new DelAliasRunnable(this, code, removedAlias, command.getTags(), requestId));
    }

    private static void split(List<String> names, List<String> alias, List<String> tags) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            // Names with neither prefix are dropped; replace removes every occurrence of the
            // prefix, not only the leading one.
            if (name.startsWith(StringDecoder.decode(""))) {
                alias.add(name.replace(StringDecoder.decode(""), ""));
            } else if (name.startsWith(StringDecoder.decode(""))) {
                tags.add(name.replace(StringDecoder.decode(""), ""));
            }
        }
    }
}
