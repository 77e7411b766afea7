/*
 * Holds named integer constants, one for each screen a shared link can come from; static final int
 * fields with constant values are inlined into the code that reads them.
 */
package com.lornefen.tencentsdk;

public final class R$string {
    public static final int sharedata_link_from_discover = 0x7f110177;
    public static final int sharedata_link_from_home = 0x7f110178;
    public static final int sharedata_link_from_livelist = 0x7f110179;
    public static final int sharedata_link_from_message = 0x7f11017a;
    public static final int sharedata_link_from_personal = 0x7f11017b;
    public static final int sharedata_link_from_private_photo = 0x7f11017c;
    public static final int sharedata_link_from_private_video = 0x7f11017d;
    public static final int sharedata_link_from_userinfo = 0x7f11017e;

    /**
     * The private constructor keeps the class from being instantiated, since it only groups
     * constants.
     */
    private R$string() {}
}
