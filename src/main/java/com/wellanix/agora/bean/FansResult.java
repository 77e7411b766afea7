package com.wellanix.agora.bean;

import java.util.List;

/**
 * Wraps one list of FansInfo; getList returns null when the list is unset.
 */
public class FansResult {
    private List<FansInfo> list;

    public List<FansInfo> getList() {
        return list;
    }
}
