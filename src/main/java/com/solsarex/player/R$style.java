/*
 * Holds the integer identifier of the package's single style resource.
 */
package com.solsarex.player;

public final class R$style {
    public static final int Widget_SeekBar_Media = 2131886642;

    private R$style() {
    }
}
