/*
 * Integer resource ids for the eight share-link strings, one constant per screen or section a
 * share can come from; the values are fixed here and other code passes them to Android's resource
 * lookups.
 */
package com.alrirel.usermanager;

public final class R$string {
    public static final int sharedata_link_from_discover = 2131820919;
    public static final int sharedata_link_from_home = 2131820920;
    public static final int sharedata_link_from_livelist = 2131820921;
    public static final int sharedata_link_from_message = 2131820922;
    public static final int sharedata_link_from_personal = 2131820923;
    public static final int sharedata_link_from_private_photo = 2131820924;
    public static final int sharedata_link_from_private_video = 2131820925;
    public static final int sharedata_link_from_userinfo = 2131820926;

    /**
     * A private constructor stops instances being created, so the class only holds its constants.
     */
    private R$string() {
    }
}
