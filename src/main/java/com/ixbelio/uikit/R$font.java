/*
 * Holds int constants naming two font resources for resource lookup.
 */
package com.ixbelio.uikit;

public final class R$font {

    public static final int cai_051 = 2131296256;
    public static final int din = 2131296257;

    private R$font() {
    }
}
