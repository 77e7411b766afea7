/*
 * Turns an incoming push Intent into a typed BaseCommand, and passes conversion to adapters and
 * runnables on to CommandFactory. parseIntent reads a numeric command type from one of two int
 * extras and maps it to a command class. It then fills that command from IntentParams built from
 * the same intent. Unknown types give null, so callers must check the result before handing it to
 * toAdapter or toRunnable.
 */
package app.core.device;

import android.content.Intent;

import app.push.command.ChannelConfig;
import app.push.command.ChannelMessage;
import app.push.command.DefaultPayloadCommand;
import app.push.command.ItemNotificationCommand;
import app.push.command.MessageIdCommand;
import app.push.command.NotifyMessageCommand;
import app.push.command.PassThroughMessage;
import app.push.command.PushConfig;
import app.push.command.ReplyCommand;
import app.push.command.StringArrayCommand;
import app.push.command.StringListCommand;
import push.client.components.AbstractPushCommand;
import app.core.device.components.CommandFactory;
import app.core.device.settings.DebugLogger2;
import com.dralefen.StringDecoder;

public final class IntentRouter
        implements MessageParser {
    public IntentRouter() {
        // The factory instance is not kept; toAdapter and toRunnable call CommandFactory's static
        // methods.
        new CommandFactory();
    }

    @Override
    public AbstractPushCommand toAdapter(BaseCommand command) {
        return CommandFactory.toAdapter(command);
    }

    @Override
    public BaseCommand parseIntent(Intent intent) {
        // The first extra wins; the second key is read only when the first is missing or negative,
        // so an intent carrying neither gives -1 and falls to the default case.
        int i = intent.getIntExtra(StringDecoder.decode(""), -1);
        int j = i;
        if (i < 0) {
            j = intent.getIntExtra(StringDecoder.decode(""), -1);
        }
        BaseCommand localObject;
        // Type 20 is handled outside the switch. Types 1–2 and 10–11 share a class and pass the
        // type to its constructor; for example, type 11 gives new ChannelMessage(11).
        if (j != 20) {
            switch (j) {
                case 1:
                case 2:
                    localObject = new StringListCommand(j);
                    break;
                case 3:
                    localObject = new PassThroughMessage();
                    break;
                case 4:
                    localObject = new ItemNotificationCommand();
                    break;
                case 5:
                    localObject = new NotifyMessageCommand();
                    break;
                case 6:
                    localObject = new ReplyCommand();
                    break;
                case 7:
                    localObject = new PushConfig();
                    break;
                case 8:
                    localObject = new StringArrayCommand();
                    break;
                case 9:
                    localObject = new DefaultPayloadCommand();
                    break;
                case 10:
                case 11:
                    localObject = new ChannelMessage(j);
                    break;
                case 12:
                    localObject = new ChannelConfig();
                    break;
                default:
                    localObject = null;
                    break;
            }
        } else {
            localObject = new MessageIdCommand();
        }
        if (localObject != null) {
            IntentParams localIntentParams = IntentParams.fromIntent(intent);
            // A command whose params cannot be built is still returned, with its fields unread,
            // after the info log.
            if (localIntentParams == null) {
                DebugLogger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                localObject.readFields(localIntentParams);
            }
        }
        return localObject;
    }

    @Override
    public Task toRunnable(BaseCommand command) {
        return CommandFactory.toRunnable(command);
    }
}
