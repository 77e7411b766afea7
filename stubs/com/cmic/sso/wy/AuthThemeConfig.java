// Stand-in for the China Mobile one-tap login SDK's auth-page theme (not served): plain defaults.
package com.cmic.sso.wy;

import android.graphics.Color;

public class AuthThemeConfig {
    public int getClauseColor() {
        return Color.BLUE;
    }

    public int getNavColor() {
        return Color.WHITE;
    }

    public int getNavTextColor() {
        return Color.BLACK;
    }

    public int getNavTextSize() {
        return 17;
    }

    public int getNavReturnImgWidth() {
        return 24;
    }

    public int getNavReturnImgHeight() {
        return 24;
    }

    public String getClauseName() {
        return null;
    }

    public String getClauseName2() {
        return null;
    }
}
