/*
 * Holds one int constant per drawable resource name, so code can name a drawable through a checked
 * field instead of a string and hand the int to the platform's resource lookup. The class has no
 * behaviour: every member is a public static final int except the private constructor. These
 * fields are compile-time constants, so classes compiled against them carry the numbers inlined,
 * and a value changed here takes effect only in classes compiled again against it. Names run in
 * ASCII order and the values rise with them, with gaps between some runs.
 */
package com.ixbelio.uikit;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated; it is reached only through its static fields.
 */
public final class R$drawable {

    /**
     * Each value here is distinct, since they strictly increase down the list; two fields must not
     * share a value, or a lookup by that int could not tell them apart.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * Names that differ only in a suffix can get adjacent values, as abc_btn_check_to_on_mtrl_000
     * is 2131230730 and _015 is 2131230731, but nothing here makes adjacency a rule, so one id
     * should not be computed from another by adding an offset.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    /**
     * The three star sizes sort as strings, 16dp, 36dp, 48dp, and take 2131230757, 2131230758 and
     * 2131230759 in that order.
     */
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_material = 2131230766;
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_list_longpressed_holo = 2131230769;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int abc_list_selector_holo_light = 2131230777;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    public static final int abc_ratingbar_indicator_material = 2131230780;
    public static final int abc_ratingbar_material = 2131230781;
    public static final int abc_ratingbar_small_material = 2131230782;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_seekbar_thumb_material = 2131230788;
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    public static final int abc_seekbar_track_material = 2131230790;
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    public static final int abc_spinner_textfield_background_material = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_material = 2131230808;
    public static final int abc_vector_test = 2131230809;
    /**
     * The values jump from 2131230809 for abc_vector_test to 2131231005 here, so the ids do not
     * form one dense range and cannot be walked by counting up from the first.
     */
    public static final int avd_hide_password = 2131231005;
    public static final int avd_show_password = 2131231006;
    public static final int black_background = 2131231051;
    public static final int brvah_sample_footer_loading = 2131231052;
    public static final int brvah_sample_footer_loading_progress = 2131231053;
    public static final int design_bottom_navigation_item_background = 2131231064;
    public static final int design_fab_background = 2131231065;
    public static final int design_ic_visibility = 2131231066;
    public static final int design_ic_visibility_off = 2131231067;
    public static final int design_password_eye = 2131231068;
    public static final int design_snackbar_background = 2131231069;
    public static final int gray_radius = 2131231087;
    public static final int ic_mtrl_chip_checked_black = 2131231090;
    public static final int ic_mtrl_chip_checked_circle = 2131231091;
    public static final int ic_mtrl_chip_close_circle = 2131231092;
    public static final int mtrl_snackbar_background = 2131231395;
    public static final int mtrl_tabs_default_indicator = 2131231396;
    public static final int navigation_empty_icon = 2131231397;
    /**
     * Another gap sits here: navigation_empty_icon is 2131231397 and no_banner is 2131231614, a
     * difference of 217 with no field in between.
     */
    public static final int no_banner = 2131231614;
    public static final int notification_action_background = 2131231615;
    public static final int notification_bg = 2131231616;
    public static final int notification_bg_low = 2131231617;
    public static final int notification_bg_low_normal = 2131231618;
    public static final int notification_bg_low_pressed = 2131231619;
    public static final int notification_bg_normal = 2131231620;
    public static final int notification_bg_normal_pressed = 2131231621;
    public static final int notification_icon_background = 2131231622;
    public static final int notification_template_icon_bg = 2131231623;
    public static final int notification_template_icon_low_bg = 2131231624;
    public static final int notification_tile_bg = 2131231625;
    public static final int notify_panel_notification_icon_bg = 2131231626;
    /**
     * Values resume at 2131231807 after notify_panel_notification_icon_bg at 2131231626, so
     * selector_pickerview_btn is not the next id after the notification entries.
     */
    public static final int selector_pickerview_btn = 2131231807;
    public static final int shape_point_normal = 2131231808;
    public static final int shape_point_select = 2131231809;
    public static final int tooltip_frame_dark = 2131231824;
    public static final int tooltip_frame_light = 2131231825;
    /**
     * A field is referenced by its exact spelling, so this name with commom and its neighbour with
     * common differ in more than left and right, and renaming either breaks every place that uses
     * the old name.
     */
    public static final int uikit_agora_shape_commom_dialog_right_btn = 2131231839;
    public static final int uikit_agora_shape_common_dialog_left_btn = 2131231840;
    public static final int uikit_bg_action_sheet_list_item = 2131231841;
    public static final int uikit_bg_alert_dialog = 2131231842;
    public static final int uikit_bg_live = 2131231843;
    public static final int uikit_bg_live_item_status_tag_view = 2131231844;
    public static final int uikit_bg_red_dot_view = 2131231845;
    public static final int uikit_bg_refresh_loading = 2131231846;
    public static final int uikit_bg_tab_item_default_background = 2131231847;
    /**
     * The four uikit_circle_dot fields sort as busy, off_line, on_line, party and take 2131231848
     * to 2131231851 in that order, so their values follow the names, not any state order a caller
     * might assume.
     */
    public static final int uikit_circle_dot_busy = 2131231848;
    public static final int uikit_circle_dot_off_line = 2131231849;
    public static final int uikit_circle_dot_on_line = 2131231850;
    public static final int uikit_circle_dot_party = 2131231851;
    public static final int uikit_circle_indicator_radius_color_black = 2131231852;
    public static final int uikit_circle_indicator_radius_color_gray = 2131231853;
    public static final int uikit_circle_indicator_radius_color_white = 2131231854;
    public static final int uikit_common_divider_gray = 2131231855;
    public static final int uikit_corner_8_white = 2131231856;
    public static final int uikit_cursor = 2131231857;
    public static final int uikit_selector_btn_dialog_main = 2131231858;
    public static final int uikit_selector_btn_dialog_secondary = 2131231859;
    public static final int uikit_selector_check_box_01 = 2131231860;
    public static final int uikit_selector_check_box_02 = 2131231861;
    public static final int uikit_selector_neg_btn_dialog_common_tip = 2131231862;
    public static final int uikit_selector_pos_btn_dialog_common_tip = 2131231863;
    /**
     * The level backgrounds sort by characters, not by the level numbers in their names: 11_15
     * comes before 1_5 because the character 1 sorts before the underscore.
     */
    public static final int uikit_shape_bg_level_11_15 = 2131231864;
    public static final int uikit_shape_bg_level_16_20 = 2131231865;
    /**
     * Tracing the order: 11_15 is 2131231864, 16_20 is 2131231865, 1_5 is 2131231866, 21_25 is
     * 2131231867, 26_30 is 2131231868, 31_35 is 2131231869 and 6_10 is 2131231870, so code that
     * maps a level to a background must pick the field by name, never by adding the level band to
     * a base id.
     */
    public static final int uikit_shape_bg_level_1_5 = 2131231866;
    public static final int uikit_shape_bg_level_21_25 = 2131231867;
    public static final int uikit_shape_bg_level_26_30 = 2131231868;
    public static final int uikit_shape_bg_level_31_35 = 2131231869;
    public static final int uikit_shape_bg_level_6_10 = 2131231870;
    /**
     * The two named, non-numeric level backgrounds, fans_join at 2131231871 and new_user at
     * 2131231872, follow the numeric bands because letters sort after digits.
     */
    public static final int uikit_shape_bg_level_fans_join = 2131231871;
    public static final int uikit_shape_bg_level_new_user = 2131231872;
    public static final int uikit_shape_corner_14_solid_white = 2131231873;
    /**
     * The last and largest value, 2131232019, comes 146 past uikit_shape_corner_14_solid_white at
     * 2131231873, another gap in the range.
     */
    public static final int white_radius = 2131232019;

    /**
     * The private constructor blocks instantiation from outside; the class has no instance state,
     * so an instance would hold nothing.
     */
    private R$drawable() {
    }
}
