/*
 * Read-only row data for one nearby user: profile fields, age, gender, distance, address, live
 * status, and a dynamic id with its images.
 */
package com.syrevia.privatemodule.business.nearby.view;

import java.util.List;

public interface NearbyUser {

    int getDynamicId();

    List<String> getDynamicImage();

    int getAge();

    String GetGender();

    String getAddress();

    String getDistance();

    String getIUserAvatar();

    String getIUserId();

    String getIUserName();

    String getIUserSign();

    String getLiveStatus();
}
