/*
 * Holds the real-name review data from getRealNameAuthRes: name, identity number, a remark and
 * three identity photos. Each photo comes in a plain form and an _abs form.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class GetAuthRealNameUserinfoRespBean {
    /**
     * The plain photo field names match the form fields that submitRealNameAuth sends, so these
     * values line up by name with its back, front and hand arguments.
     */
    private String back_ident_photo;
    private String front_ident_photo;
    private String hand_ident_photo;
    private String name;
    private String ident_number;
    private String remark;
    private String back_ident_photo_abs;
    private String front_ident_photo_abs;
    private String hand_ident_photo_abs;

    public String getBack_ident_photo() {
        return back_ident_photo;
    }

    public String getFront_ident_photo() {
        return front_ident_photo;
    }

    public String getHand_ident_photo() {
        return hand_ident_photo;
    }

    public String getName() {
        return name;
    }

    public String getIdent_number() {
        return ident_number;
    }

    public String getRemark() {
        return remark;
    }

    public String getBack_ident_photo_abs() {
        return back_ident_photo_abs;
    }

    public String getFront_ident_photo_abs() {
        return front_ident_photo_abs;
    }

    public String getHand_ident_photo_abs() {
        return hand_ident_photo_abs;
    }

}
