/*
 * Holds the integer identifier of the package's single string resource.
 */
package com.solsarex.player;

public final class R$string {
    public static final int app_name = 2131820596;

    private R$string() {
    }
}
