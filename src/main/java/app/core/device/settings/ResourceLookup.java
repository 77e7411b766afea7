/*
 * Looks up resource ids by name in the host app's package and chooses a color, implementing
 * PlatformInfo; init must run first because each getter reads the stored package name and
 * Resources.
 */
package app.core.device.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import com.dralefen.StringDecoder;

public final class ResourceLookup implements PlatformInfo {
    private String packageName;
    private Resources resources;

    @Override
    public final int getTypeCode() {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return this.resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), this.packageName);
    }

    @Override
    public final int getLevel() {
        // The resource name depends on the ROM flags, with flag two checked before flag one.
        return this.resources.getIdentifier(StringDecoder.decode(RomInfo.hasRomFlagTwo ? "" : RomInfo.hasRomFlagOne ? "" : ""), StringDecoder.decode(""), this.packageName);
    }

    @Override
    public final void init(Context context) {
        this.packageName = context.getPackageName();
        this.resources = context.getResources();
    }

    @Override
    public final int getMode() {
        int colorResId;
        try {
            // A reflective static call supplies a color resource id; any failure yields 0, so the
            // ROM-based fallbacks below apply.
            colorResId = ((Integer) StringUtils2.invokeStatic(StringDecoder.decode(""), StringDecoder.decode(""))).intValue();
        } catch (Exception exception) {
            exception.printStackTrace();
            colorResId = 0;
        }
        if (colorResId > 0) {
            return this.resources.getColor(colorResId);
        }
        if (RomInfo.hasRomFlagTwo) {
            // -1 is opaque white (0xFFFFFFFF).
            return -1;
        }
        if (RomInfo.hasRomFlagOne) {
            if (RomInfo.hasRomFlagTwo) {
                return Color.parseColor(StringDecoder.decode(""));
            }
            return -1;
        }
        // -16777216 is opaque black (0xFF000000), used when neither ROM flag is set.
        return -16777216;
    }
}
