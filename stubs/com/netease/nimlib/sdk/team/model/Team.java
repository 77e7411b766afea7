// Stand-in for the NetEase IM SDK public API (not served in a usable version): a team.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();
}
