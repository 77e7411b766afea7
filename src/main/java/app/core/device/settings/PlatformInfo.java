package app.core.device.settings;

import android.content.Context;

/**
 * Describes a push platform's identity and standing on the device.
 */
public interface PlatformInfo {

  /** One-shot setup with the application context. */
  void init(Context appCtx);

  /** Current level reported by the platform. */
  int getLevel();

  /** Current operating mode reported by the platform. */
  int getMode();

  /** Numeric vendor identifier. */
  int getTypeCode();
}
