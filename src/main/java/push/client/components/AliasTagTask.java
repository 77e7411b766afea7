/*
 * Splits a command's two string lists into alias and tag additions and removals, applies the
 * additions through the PushManager2 singleton, and posts runnables that report the outcome to the
 * callback. Entries from the names list become additions and entries from the tags list become
 * removals; each entry is classed by a decoded prefix, which is then stripped. The tag branch and
 * the alias branch are independent, so one command can trigger both.
 */
package push.client.components;

import app.core.device.BaseCommand;
import app.core.device.MessageDispatcher;
import app.core.device.PushManager2;
import app.push.command.StringListCommand;
import com.dralefen.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class AliasTagTask extends AbstractPushCommand {

	public AliasTagTask(BaseCommand baseCommand) {
		super(baseCommand);
	}

	@Override
	protected final void execute(BaseCommand baseCommand) {

		StringListCommand stringListCommand = (StringListCommand) baseCommand;
		List<String> names = stringListCommand.getNames();
		List<String> tags = stringListCommand.getTags();

		List<String> setTags = new ArrayList<String>();
		List<String> setAlias = new ArrayList<String>();

		List<String> unsetTags = new ArrayList<String>();
		List<String> unsetAlias = new ArrayList<String>();

		int taskId = stringListCommand.clearSubtitle();
		String category = stringListCommand.getMessageType();

		if (names != null) {
			for (String name : names) {
				// The first prefix test wins, so an entry matching both goes only to aliases, and
				// entries matching neither are dropped. replace removes every occurrence of the
				// prefix, not only the leading one.
				if (name.startsWith(StringDecoder.decode(""))) {
					setAlias.add(name.replace(StringDecoder.decode(""), ""));
				} else if (name.startsWith(StringDecoder.decode(""))) {
					setTags.add(name.replace(StringDecoder.decode(""), ""));
				}
			}
		}

		if (tags != null) {
			for (String tag : tags) {
				if (tag.startsWith(StringDecoder.decode(""))) {
					unsetAlias.add(tag.replace(StringDecoder.decode(""), ""));
				} else if (tag.startsWith(StringDecoder.decode(""))) {
					unsetTags.add(tag.replace(StringDecoder.decode(""), ""));
				}
			}
		}

		if (setTags.size() > 0 || unsetTags.size() > 0) {
			if (setTags.size() > 0) {
				PushManager2.getInstance().addTags(setTags);
			}
			// When any tag removal is present, the code passed is 10000 instead of taskId.
			PushManager2.getInstance().dispatchCallback(stringListCommand.getMessageType(),
					unsetTags.size() > 0 ? 10000 : taskId);
			MessageDispatcher.post(new SetTagsTask(this, taskId, setTags, unsetTags, category));
		}

		if (setAlias.size() > 0 || unsetAlias.size() > 0) {
			if (setAlias.size() > 0) {
				// Only the first alias is applied here, while the whole list still goes to
				// SetAliasRunnable.
				PushManager2.getInstance().setAlias(setAlias.get(0));
			}
			PushManager2.getInstance().dispatchCallback(stringListCommand.getMessageType(), taskId);
			MessageDispatcher.post(new SetAliasRunnable(this, taskId, setAlias, unsetAlias, category));
		}

	}

}
