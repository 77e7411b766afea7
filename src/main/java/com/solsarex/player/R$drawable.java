/*
 * Integer identifiers for the drawable resources in the player package, one static final int per
 * drawable.
 */
package com.solsarex.player;

public final class R$drawable {
    /**
     * Each value is a compile-time constant, so Java copies it into every class that reads it;
     * changing a value here without recompiling those classes leaves them using the old
     * identifier.
     */
    public static final int bg_bottom_shadow = 2131231047;
    public static final int bg_top_shadow = 2131231049;
    public static final int bg_video_progress_dialog = 2131231050;
    public static final int correct_bg_video_controller = 2131231062;
    public static final int correct_white_stroke = 2131231063;
    public static final int ic_back_white = 2131231088;
    public static final int ic_launcher = 2131231089;
    public static final int ic_music_close = 2131231093;
    public static final int ic_video_back = 2131231094;
    public static final int ic_video_fullscreen = 2131231095;
    public static final int ic_video_pause = 2131231096;
    public static final int ic_video_play = 2131231097;
    public static final int ic_video_speed = 2131231098;
    public static final int media_thumb = 2131231314;
    public static final int oval_gray_solid = 2131231627;
    public static final int oval_lightred_solid = 2131231628;
    public static final int oval_red_stroke = 2131231629;
    public static final int oval_white_stroke = 2131231630;
    public static final int player_system_ui_progressbar = 2131231712;
    public static final int system_ui_brightness = 2131231814;
    public static final int system_ui_no_volume = 2131231815;
    public static final int system_ui_volume = 2131231816;
    public static final int video_locked = 2131232016;
    public static final int video_progressbar = 2131232017;
    public static final int video_unlock = 2131232018;

    /**
     * Private constructor keeps this constants holder from being instantiated, so the fields are
     * reached only through the class name.
     */
    private R$drawable() {
    }
}
