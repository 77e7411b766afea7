/*
 * Maps a command's numeric type to the object that handles it. toAdapter covers the small type
 * numbers and returns push command adapters. toRunnable covers types in the 2000s and returns
 * tasks. Each method returns null for any type outside its own table, so callers must handle null.
 */
package app.core.device.components;

import app.core.device.BaseCommand;
import app.core.device.Task;
import push.client.components.AbstractPushCommand;
import push.client.components.AliasSyncTask;
import push.client.components.AliasTagTask;
import push.client.components.CommandTask;
import push.client.components.ComponentToggler;
import push.client.components.ConfigServiceImpl;
import push.client.components.MessageDispatchTask;
import push.client.components.NotificationCheckTask;
import push.client.components.NotificationClickTask;
import push.client.components.PassThroughHandler;
import push.client.components.PushCheckTask;
import push.client.components.ReportCommandHandler;
import push.client.components.SkipActionTask;
import push.client.components.SubmitTaskHandler;
import push.client.components.TagSyncTask;
import push.client.components.TokenHandler;

/**
 * Picks the task for a command: commands that come from the push service are handled
 * with the app's callback, commands of the client itself by a plain task.
 */
public final class CommandFactory {
    /**
     * The command must be non-null, since getType is called on it directly. Types 9 and 13 to 19
     * fall to default and yield null. For example, type 12 gives a ComponentToggler built on the
     * same command.
     */
    public static AbstractPushCommand toAdapter(BaseCommand command) {
        switch (command.getType()) {
            case 1:
                return new AliasTagTask(command);
            case 2:
                return new TagSyncTask(command);
            case 3:
                return new CommandTask(command);
            case 4:
                return new NotificationCheckTask(command);
            case 5:
                return new SkipActionTask(command);
            case 6:
                return new SubmitTaskHandler(command);
            case 7:
                return new NotificationClickTask(command);
            case 8:
                return new PassThroughHandler(command);
            case 10:
                return new ConfigServiceImpl(command);
            case 11:
                return new MessageDispatchTask(command);
            case 12:
                return new ComponentToggler(command);
            case 20:
                return new ReportCommandHandler(command);
            default:
                return null;
        }
    }

    public static Task toRunnable(BaseCommand command) {
        switch (command.getType()) {
            // Six types, 2002 through 2007, share one handler; 2008 isn't listed and yields null.
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2007:
                return new PushCheckTask(command);
            // Type 2009 is the type the PushStore command in app.push.command sets, and 2010 is
            // the one ToggleCommand sets.
            case 2009:
                return new TokenHandler(command);
            case 2010:
                return new AliasSyncTask(command);
            default:
                return null;
        }
    }
}
