// Stand-in for the NetEase NOS upload SDK (not served): the upload addresses to try, stored ones first, then the defaults.
package com.netease.yunxin.nos.cache;

import java.util.ArrayList;
import java.util.List;

final class LinkPool {
    private final String[] links;
    private final String[] defaults;

    LinkPool(String[] links, String[] defaults) {
        this.links = links == null ? new String[0] : links;
        this.defaults = defaults == null ? new String[0] : defaults;
    }

    int getLinkCount() {
        return links.length;
    }

    int getDefLinkCount() {
        return defaults.length;
    }

    String[] getAvailableLinkAddresses() {
        List<String> all = new ArrayList<>();
        for (String l : links) {
            all.add(l);
        }
        for (String d : defaults) {
            all.add(d);
        }
        return all.toArray(new String[0]);
    }
}
