/*
 * Switches a service component on or off as a ToggleCommand asks. It reads the selected push
 * package before and after the switch, and acts only when the switch succeeded and the selection
 * changed. In that case it launches the push service for the earlier package with a StringCommand,
 * then for the new one with an EmptyCommand.
 */
package push.client.components;

import com.vivo.push.model.b;

import app.core.device.BaseCommand;
import app.core.device.Task;
import app.push.command.EmptyCommand;
import app.push.command.StringCommand;
import app.push.command.ToggleCommand;
import push.client.launch.PushLauncher;
import app.core.device.settings.PushPackageFinder;

public final class AliasSyncTask extends Task {
    public AliasSyncTask(BaseCommand command) {
        super(command);
    }

    @Override
    protected final void execute(BaseCommand baseCommand) {
        // The cast sits outside the try block, so a command that is not a ToggleCommand throws
        // ClassCastException to the caller instead of being caught below.
        ToggleCommand toggleCommand = (ToggleCommand)baseCommand;
        // This is read before toggling so it can be compared with the selection made after the
        // switch.
        b previousPackage = PushPackageFinder.selectPushPackage(this.context);
        boolean enabled = toggleCommand.isEnabled();

        try {
            // A false result from the toggler skips all launching and the task returns quietly.
            boolean toggled = enabled ? ComponentToggler.enableService(this.context) : ComponentToggler.disableService(this.context);
            if (toggled) {
                b currentPackage = PushPackageFinder.selectPushPackage(this.context);
                // Nothing to do when the selected push package did not change
                if (previousPackage != null && currentPackage != null && currentPackage.a() != null && currentPackage.a().equals(previousPackage.a())) {
                    return;
                }

                // Reaching here with either selection null still counts as a change, so each side
                // whose a() is non-null is launched.
                BaseCommand launchCommand;
                if (previousPackage != null && previousPackage.a() != null) {
                    launchCommand = new StringCommand(previousPackage.a());
                    PushLauncher.launchPushService(this.context, previousPackage.a(), launchCommand);
                }

                if (currentPackage != null && currentPackage.a() != null) {
                    launchCommand = new EmptyCommand();
                    PushLauncher.launchPushService(this.context, currentPackage.a(), launchCommand);
                }
            }
            return;
        } catch (Exception e) {
            // Any failure in toggling or launching is printed and swallowed, and the task returns
            // normally.
            e.printStackTrace();
            return;
        }
    }
}
