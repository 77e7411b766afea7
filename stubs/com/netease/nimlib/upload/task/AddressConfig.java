// Stand-in for the NetEase IM SDK internals (not served): the upload addresses in use: the stored ones, else the defaults (state 0: stale, refresh).
package com.netease.nimlib.upload.task;

import java.util.Arrays;

class AddressConfig {
    private final String[] addresses;
    private final int state;

    AddressConfig(String[] stored, String[] defaults) {
        if (stored != null && stored.length > 0) {
            addresses = stored;
            state = 1;
        } else {
            addresses = defaults == null ? new String[0] : defaults;
            state = 0;
        }
    }

    String[] getAddresses() {
        return addresses;
    }

    int getState() {
        return state;
    }

    String getSummary() {
        return Arrays.toString(addresses);
    }
}
