// Stand-in for the China Mobile one-tap SDK (not served): the sign-in page theme; no theme is set, so the defaults hold.
package com.cmic.sso.wy;

public class AuthThemeConfig {
    private int clauseColor = 0xFF0BBE06;
    private String clauseName = "";
    private String clauseName2 = "";
    private int navColor = 0xFF3973FF;
    private int navTextColor = 0xFFFFFFFF;
    private int navTextSize = 17;
    private int navReturnImgWidth = 25;
    private int navReturnImgHeight = 25;

    public int getClauseColor() { return clauseColor; }
    public String getClauseName() { return clauseName; }
    public String getClauseName2() { return clauseName2; }
    public int getNavColor() { return navColor; }
    public int getNavTextColor() { return navTextColor; }
    public int getNavTextSize() { return navTextSize; }
    public int getNavReturnImgWidth() { return navReturnImgWidth; }
    public int getNavReturnImgHeight() { return navReturnImgHeight; }
}
