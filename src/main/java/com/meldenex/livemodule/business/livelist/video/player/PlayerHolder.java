package com.meldenex.livemodule.business.livelist.video.player;

import com.solsarex.player.playback.PlayerWrapper;

/**
 * The one muted preview player that the recommend list moves to the item that becomes active;
 * no item starts it while the list scrolls.
 */
public class PlayerHolder {
    public static PlayerWrapper player;
    public static boolean isScrolling;
}
