package app.core.device.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.dralefen.StringDecoder;

import com.vivo.push.model.InsideNotificationItem;

/**
 * {@link IconResolver} that looks up the app's own resources by name at runtime.
 *
 * <p>On Android O and later, names built from the OS release version are tried
 * first, dropping the last character after each miss. Otherwise, or when none
 * matches, names built from the ROM version are tried the same way, and a fixed
 * default name is the last resort.</p>
 */
public final class ResourceResolver implements IconResolver {

  private Resources resources;

  @Override
  public void init(Context ctx) {
    packageName    = ctx.getPackageName();
    resources      = ctx.getResources();
    systemVersion  = RomInfo.getRomVersion();
    String osVer   = Build.VERSION.RELEASE;
    osName         = TextUtils.isEmpty(osVer)
        ? null
        : osVer.replace(StringDecoder.decode(""), "");
  }

  @Override
  public int getChannelType(InsideNotificationItem mMessage) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        ? 2
        : 1;
  }

  @Override
  public int getVersionedIconId() {
    int drawableId = -1;
    String name = osName;
    while (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (!TextUtils.isEmpty(name)) {
        String resurseName = new StringBuilder(StringDecoder.decode(""))
                .append(name)
                .append(StringDecoder.decode(""))
                .toString();
        drawableId = resources.getIdentifier(resurseName,
                StringDecoder.decode(""), packageName);
        if (drawableId > 0) {
          DebugLogger2.debug(StringDecoder.decode(""),
              new StringBuilder(StringDecoder.decode(""))
              .append(resurseName).toString());
          break;
        }
        DebugLogger2.debug(StringDecoder.decode(""),
            new StringBuilder(StringDecoder.decode(""))
            .append(resurseName).toString());
        name = name.substring(0, name.length() - 1);
      } else {
        DebugLogger2.debug(StringDecoder.decode(""),
            StringDecoder.decode(""));
        drawableId = -1;
        break;
      }
    }

    if (drawableId != -1) {
      return drawableId;
    }

    return findByPrefix(systemVersion);
  }

  @Override
  public int getIconId() {
    int drawableId = -1;
    String name = osName;
    while (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (!TextUtils.isEmpty(name)) {
        String resurseName = new StringBuilder(StringDecoder.decode(""))
                .append(name)
                .append(StringDecoder.decode(""))
                .toString();
        drawableId = resources.getIdentifier(resurseName,
                StringDecoder.decode(""), packageName);
        if (drawableId > 0) {
          DebugLogger2.debug(StringDecoder.decode(""),
              new StringBuilder(StringDecoder.decode(""))
              .append(resurseName).toString());
          break;
        }
        DebugLogger2.debug(StringDecoder.decode(""),
            new StringBuilder(StringDecoder.decode(""))
            .append(resurseName).toString());
        name = name.substring(0, name.length() - 1);
      } else {
        DebugLogger2.debug(StringDecoder.decode(""),
            StringDecoder.decode(""));
        drawableId = -1;
        break;
      }
    }

    if (drawableId != -1) {
      return drawableId;
    }

    return findByName(systemVersion);
  }

  /** Tries names built from the ROM version, then the default resource. */
  private int findByPrefix(String systemVersion) {
    while (TextUtils.isEmpty(systemVersion) == false) {
      String resurseName = new StringBuilder(StringDecoder.decode(""))
              .append(systemVersion)
              .append(StringDecoder.decode(""))
              .toString();
      int sm = resources.getIdentifier(resurseName,
              StringDecoder.decode(""), packageName);
      if (sm > 0) return sm;
      systemVersion = systemVersion.substring(0, systemVersion.length() - 1);
    }

    return resources.getIdentifier(StringDecoder.decode(""),
            StringDecoder.decode(""), packageName);
  }

  private int findByName(String systemVersion) {
    while (TextUtils.isEmpty(systemVersion) == false) {
      String resurseName = new StringBuilder(StringDecoder.decode(""))
              .append(systemVersion)
              .append(StringDecoder.decode(""))
              .toString();
      int sm = resources.getIdentifier(resurseName,
              StringDecoder.decode(""), packageName);
      if (sm > 0) return sm;
      systemVersion = systemVersion.substring(0, systemVersion.length() - 1);
    }

    return resources.getIdentifier(StringDecoder.decode(""),
            StringDecoder.decode(""), packageName);
  }

  // ---- runtime-derived lookup keys -------------------------------------

  /** Package name — looked up once from {@link #init(Context)}. */
  private String packageName;

  /** ROM version string used by the fallback lookups. */
  private String systemVersion;
  /** Processed release version string used by the versioned lookups. */
  private String osName;
}
