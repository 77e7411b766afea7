package app.core.device.settings;

import android.content.Context;

import com.vivo.push.model.InsideNotificationItem;

/**
 * Resolves resource ids and channel-type codes for an inbound notification.
 */
public interface IconResolver {

  /** Captures the host-app references the impl needs. */
  void init(Context ctx);

  /** Channel-type code for the given item. */
  int getChannelType(InsideNotificationItem msg);

  /** Versioned icon id, falling back to a default lookup. */
  int getVersionedIconId();

  /** Icon id, falling back to a default lookup. */
  int getIconId();
}
