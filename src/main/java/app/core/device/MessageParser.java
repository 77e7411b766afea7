/*
 * Contract for turning an Intent into a BaseCommand, and for mapping that command to a Task or an
 * AbstractPushCommand.
 */
package app.core.device;

import android.content.Intent;

import push.client.components.AbstractPushCommand;

public interface MessageParser {
    BaseCommand parseIntent(Intent intent);

    Task toRunnable(BaseCommand c);

    AbstractPushCommand toAdapter(BaseCommand c);
}
