/*
 * Applies a pushed channel configuration to this app's own components. The command's first value
 * sets the enabled state of the first service that matches a fixed action, and its second value
 * does the same for the first matching broadcast receiver. Each target is looked up through
 * PackageManager within this app's package and its current state is read.
 * setComponentEnabledSetting is called only when that state differs, so repeating a command
 * changes nothing beyond logging. Receiver lookup falls back to a second action when the first
 * resolves nothing.
 */
package push.client.components;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.core.device.BaseCommand;
import app.core.device.Task;
import app.push.command.ChannelConfig;
import app.core.device.settings.DebugLogger2;
import app.core.device.settings.PushPackageFinder;

import com.dralefen.StringDecoder;

import java.util.List;

public final class ComponentToggler extends AbstractPushCommand {

    public ComponentToggler(BaseCommand command) {
        super(command);
    }

    /**
     * Returns this package's receivers for the first action, or for a second action if the first
     * query throws or yields null or empty; it can still return null when both fail, so callers
     * check for null.
     */
    private static List<ResolveInfo> queryReceivers(Context context) {
        Intent query_intent = new Intent(StringDecoder.decode(""));
        query_intent.setPackage(context.getPackageName());
        List<ResolveInfo> resolved = null;
        try {
            // Query exceptions are swallowed so a failed lookup falls through to the fallback
            // instead of aborting the command.
            resolved = context.getPackageManager().queryBroadcastReceivers(query_intent, 576);
        } catch (Exception ignored) {
        }
        if (resolved == null || resolved.size() <= 0) {
            query_intent = new Intent(StringDecoder.decode(""));
            query_intent.setPackage(context.getPackageName());
            try {
                resolved = context.getPackageManager().queryBroadcastReceivers(query_intent, 576);
            } catch (Exception ignored) {
            }
        }
        return resolved;

    }

    /**
     * Enables the first matching service of this package and returns true only when its state
     * actually changed; it returns false when the service was already enabled or nothing matched.
     * Unlike queryReceivers, a query exception is not caught and reaches the caller.
     */
    public static boolean enableService(Context context){
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 576);
        if (list != null && list.size() > 0) {
            // Only the first match is toggled; any further matches keep their current state.
            String name = list.get(0).serviceInfo.name;
            PackageManager pm = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, name);
            // State 1 is COMPONENT_ENABLED_STATE_ENABLED; the flag 1 passed below is
            // DONT_KILL_APP, so the change does not kill the app process.
            if (pm.getComponentEnabledSetting(componentName) != 1) {
                pm.setComponentEnabledSetting(componentName, 1, 1);
                DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                return true;
            } else {
                DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }
        } else {
            DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
    }


    /**
     * Mirrors enableService with state 2 (COMPONENT_ENABLED_STATE_DISABLED): returns true only if
     * the service was not already disabled.
     */
    public static boolean disableService(Context context){
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 576);
        if (list != null && list.size() > 0) {
            String name = list.get(0).serviceInfo.name;
            PackageManager pm = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, name);
            if (pm.getComponentEnabledSetting(componentName) != 2) {
                pm.setComponentEnabledSetting(componentName, 2, 1);
                DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                return true;
            } else {
                DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

        } else {
            DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

    }

    @Override
    protected final void execute(BaseCommand command) {
        // Skips the whole command when this app is itself the package PushPackageFinder reports,
        // so that app's components are never toggled here.
        if (this.context.getPackageName().equals(PushPackageFinder.queryProviderPackage(this.context))) {
            return;
        }
        // The cast is unchecked; any other BaseCommand subtype throws ClassCastException here.
        ChannelConfig config = (ChannelConfig) command;
        // first value sets the service state, second value the receiver state
        int service_config = config.getFirstValue();
        int receiver_config = config.getSecondValue();

        DebugLogger2.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode(""))
                .append(service_config).append(StringDecoder.decode("")).append(receiver_config).toString());

        // Values other than 0, 1 and 2 leave the service untouched. For example, service_config 5
        // matches no branch, so only the receiver step runs.
        if (service_config == 2) {
            ComponentToggler.disableService(this.context);
        } else if (service_config == 1) {
            ComponentToggler.enableService(this.context);
        } else if (service_config == 0) {
            // State 0 (COMPONENT_ENABLED_STATE_DEFAULT) returns the service to what the manifest
            // declares; this inlines the same lookup and compare-then-set as enableService.
            Context context = this.context;
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setPackage(context.getPackageName());
            List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 576);
            if (list != null && list.size() > 0) {
                String name = list.get(0).serviceInfo.name;
                PackageManager pm = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, name);
                if (pm.getComponentEnabledSetting(componentName) != 0) {
                    pm.setComponentEnabledSetting(componentName, 0, 1);
                    DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } else {
                DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }

        if (receiver_config == 2) {
            Context context = this.context;
            List<ResolveInfo> receivers = ComponentToggler.queryReceivers(context);
            if (receivers != null && receivers.size() > 0) {
                // Receivers resolve through activityInfo, not serviceInfo. An empty class name is
                // logged and skipped because a ComponentName cannot be built from it.
                String name = receivers.get(0).activityInfo.name;
                if (TextUtils.isEmpty(name)) {
                    DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    PackageManager pm = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, name);
                    if (pm.getComponentEnabledSetting(componentName) != 2) {
                        pm.setComponentEnabledSetting(componentName, 2, 1);
                        DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else {
                        DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            } else {
                DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            // Runs after the disable attempt whether or not a receiver was found, resetting the
            // shared receiver-state singleton; the enable and default branches do not reset it.
            com.vivo.push.sdk.ReceiverState.getInstance().reset();
        } else if (receiver_config == 1) {
            Context context = this.context;
            List<ResolveInfo> receivers = ComponentToggler.queryReceivers(context);
            if (receivers != null && receivers.size() > 0) {
                String name = receivers.get(0).activityInfo.name;
                if (TextUtils.isEmpty(name)) {
                    DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    PackageManager pm = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, name);
                    if (pm.getComponentEnabledSetting(componentName) != 1) {
                        pm.setComponentEnabledSetting(componentName, 1, 1);
                        DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else {
                        DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            } else {
                DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } else if (receiver_config == 0) {
            Context context = this.context;
            List<ResolveInfo> receivers = ComponentToggler.queryReceivers(context);
            if (receivers != null && receivers.size() > 0) {
                String name = receivers.get(0).activityInfo.name;
                if (TextUtils.isEmpty(name)) {
                    DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    PackageManager pm = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, name);
                    if (pm.getComponentEnabledSetting(componentName) != 0) {
                        pm.setComponentEnabledSetting(componentName, 0, 1);
                        DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else {
                        DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            } else {
                DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
    }

}
