/*
 * Holds named int constants, one per entry, with names in ascending character order and values
 * that rise strictly down the file, so no two fields here share a value. The class has no
 * behavior. It is final and has only a private constructor, so code uses it only by reading its
 * static fields. Each field is static final with a literal initializer, which makes it a
 * compile-time constant: javac copies the number into every class that reads it, and a changed
 * value here reaches those classes only when they are recompiled. Runs of numbered names often
 * hold consecutive values, so base-plus-index arithmetic works inside such a run, but some runs
 * sit directly against other fields, interleave, or follow name order rather than numeric order.
 */
package com.evdedex;

/**
 * The '$' is an ordinary identifier character here, so Java source must name this top-level class
 * as R$mipmap; writing R.mipmap would look for a nested class instead.
 */
public final class R$mipmap {
    /**
     * 2131689472 is the smallest value in the file. From here the values climb by exactly one per
     * field through base_ic_img_download (2131689784), 313 fields in all, so inside this block a
     * field's value is 2131689472 plus its position counted from zero.
     */
    public static final int agora_back_dialog_shadow = 2131689472;
    public static final int agora_banner_guide = 2131689473;
    /**
     * The five fields starting here run 2131689474 to 2131689478 in name order. An offset from one
     * of them reaches a neighbour only by that order, not by any meaning in the names.
     */
    public static final int agora_beauty_ic_beauty_camera_disable = 2131689474;
    public static final int agora_beauty_ic_beauty_camera_enable = 2131689475;
    public static final int agora_beauty_ic_open_beauty_options = 2131689476;
    public static final int agora_beauty_ic_save_beauty_options = 2131689477;
    public static final int agora_beauty_ic_switch_camera_front_and_back = 2131689478;
    public static final int agora_bg_calling_bg = 2131689479;
    public static final int agora_bg_live_small_tv = 2131689480;
    public static final int agora_bg_sweet_breakthrough_dialog = 2131689481;
    public static final int agora_bg_wait_bg = 2131689482;
    public static final int agora_btn_charge_b_sumit = 2131689483;
    public static final int agora_btn_czmb = 2131689484;
    public static final int agora_btn_kszb = 2131689485;
    public static final int agora_btn_rtga = 2131689486;
    public static final int agora_call_wjt_back = 2131689487;
    public static final int agora_call_wjt_chat = 2131689488;
    public static final int agora_call_wjt_gift = 2131689489;
    public static final int agora_card_marquee_png = 2131689490;
    public static final int agora_chat_manager_icon = 2131689491;
    public static final int agora_close_white = 2131689492;
    public static final int agora_closing_live_icon = 2131689493;
    public static final int agora_daycharge_btn_ljcz = 2131689494;
    public static final int agora_default_user = 2131689495;
    public static final int agora_dialog_select_gift_corner = 2131689496;
    public static final int agora_dialog_select_number_corner = 2131689497;
    public static final int agora_fans_icon_with_text = 2131689498;
    public static final int agora_fans_member_avatar_bg = 2131689499;
    public static final int agora_fighting_anchor_text = 2131689500;
    public static final int agora_fighting_user_text = 2131689501;
    public static final int agora_first_recharge_icon = 2131689502;
    public static final int agora_game_box_bg = 2131689503;
    /**
     * The three guide fields are consecutive: guide n equals 2131689504 + (n - 1) for n from 1 to
     * 3, so guide3 is 2131689504 + 2 = 2131689506. An n of 4 lands on agora_game_card_price_add
     * (2131689507), not on an error.
     */
    public static final int agora_game_card_guide1 = 2131689504;
    public static final int agora_game_card_guide2 = 2131689505;
    public static final int agora_game_card_guide3 = 2131689506;
    public static final int agora_game_card_price_add = 2131689507;
    public static final int agora_game_card_recharge = 2131689508;
    public static final int agora_game_card_right_bg = 2131689509;
    public static final int agora_game_finger_guide = 2131689510;
    public static final int agora_game_magic_card_bg = 2131689511;
    public static final int agora_game_magic_card_black = 2131689512;
    public static final int agora_game_magic_card_help = 2131689513;
    public static final int agora_game_magic_card_pop = 2131689514;
    public static final int agora_game_magic_card_pop_ok = 2131689515;
    public static final int agora_game_magic_card_refresh = 2131689516;
    public static final int agora_game_magic_card_rule = 2131689517;
    public static final int agora_game_mzbx_btn_bg = 2131689518;
    public static final int agora_game_mzbx_rule = 2131689519;
    public static final int agora_game_treasure_box = 2131689520;
    public static final int agora_games_bg = 2131689521;
    public static final int agora_gift_lucky_big_prize = 2131689522;
    public static final int agora_guard_dialog_bg = 2131689523;
    /**
     * The numbered flag fields start at level2. Level n maps to 2131689524 + (n - 2) for n from 2
     * to 4, so level4 is 2131689526. Any n outside 2..4 lands on a neighbouring field such as
     * agora_guard_question (2131689527).
     */
    public static final int agora_guard_flag_bg_level2 = 2131689524;
    public static final int agora_guard_flag_bg_level3 = 2131689525;
    public static final int agora_guard_flag_bg_level4 = 2131689526;
    public static final int agora_guard_question = 2131689527;
    /**
     * No1 to no3 are 2131689528 to 2131689530. The next value, 2131689531, is
     * agora_guard_rank_self_bg, so rank 4 computed by offset would silently pick that field.
     */
    public static final int agora_guard_rank_no1 = 2131689528;
    public static final int agora_guard_rank_no2 = 2131689529;
    public static final int agora_guard_rank_no3 = 2131689530;
    public static final int agora_guard_rank_self_bg = 2131689531;
    public static final int agora_guard_select_icon = 2131689532;
    public static final int agora_gurad_center_power_tip = 2131689533;
    public static final int agora_headview_member_top = 2131689534;
    public static final int agora_headview_member_top_tip = 2131689535;
    public static final int agora_ic_all_room_gift_avatar = 2131689536;
    public static final int agora_ic_avatar_top1 = 2131689537;
    public static final int agora_ic_avatar_top1_bg = 2131689538;
    public static final int agora_ic_back_g = 2131689539;
    /**
     * The closed variant sits one below the open one here (2131689540, 2131689541). The sound pair
     * further down is ordered the other way, so no single offset turns an "off" field into its
     * "on" partner across the file.
     */
    public static final int agora_ic_beauty_closed = 2131689540;
    public static final int agora_ic_beauty_open = 2131689541;
    /**
     * Both closed versions come before both open versions: closed_v1 2131689542, closed_v2
     * 2131689543, open_v1 2131689544, open_v2 2131689545. For the same version, open equals closed
     * + 2, not + 1.
     */
    public static final int agora_ic_camera_closed_v1 = 2131689542;
    public static final int agora_ic_camera_closed_v2 = 2131689543;
    public static final int agora_ic_camera_open_v1 = 2131689544;
    public static final int agora_ic_camera_open_v2 = 2131689545;
    public static final int agora_ic_cameraround = 2131689546;
    public static final int agora_ic_hang_up = 2131689547;
    public static final int agora_ic_live_icon_beauty = 2131689548;
    public static final int agora_ic_liveroom_userinfo_copy = 2131689549;
    public static final int agora_ic_mute_on = 2131689550;
    /**
     * Ranks 1 to 3 are consecutive (2131689551 to 2131689553), and agora_ic_pick_up follows at
     * 2131689554, so an index past 3 does not fail.
     */
    public static final int agora_ic_no1 = 2131689551;
    public static final int agora_ic_no2 = 2131689552;
    public static final int agora_ic_no3 = 2131689553;
    public static final int agora_ic_pick_up = 2131689554;
    public static final int agora_ic_pk_appoint = 2131689555;
    public static final int agora_ic_pk_random = 2131689556;
    public static final int agora_ic_pk_rank = 2131689557;
    public static final int agora_ic_room_message_sweet_breakthrough = 2131689558;
    /**
     * Here the plain field (2131689559) comes one before its closed variant (2131689560), the
     * reverse of the beauty pair above.
     */
    public static final int agora_ic_sound = 2131689559;
    public static final int agora_ic_sound_closed = 2131689560;
    public static final int agora_ic_speaker_on = 2131689561;
    public static final int agora_ic_sweet_breakthrough_arrow = 2131689562;
    public static final int agora_ic_sweet_breakthrough_best_assist = 2131689563;
    public static final int agora_ic_sweet_breakthrough_heart = 2131689564;
    public static final int agora_ic_sweet_breakthrough_love = 2131689565;
    public static final int agora_ic_trumpet_normal = 2131689566;
    /**
     * The follow and followed fields differ by one (2131689567, 2131689568). Only name order puts
     * them next to each other.
     */
    public static final int agora_ic_video_follow = 2131689567;
    public static final int agora_ic_video_followed = 2131689568;
    public static final int agora_ic_video_gift_ds = 2131689569;
    public static final int agora_ic_video_gift_qs = 2131689570;
    public static final int agora_ic_video_heart = 2131689571;
    /**
     * Closed is 2131689572 and open 2131689573, so open = closed + 1 for this pair, as in the
     * beauty pair and unlike the sound pair.
     */
    public static final int agora_ic_voice_closed = 2131689572;
    public static final int agora_ic_voice_open = 2131689573;
    public static final int agora_ic_white_back = 2131689574;
    public static final int agora_ic_zb_anchor_wish = 2131689575;
    public static final int agora_ic_zb_beauty = 2131689576;
    public static final int agora_ic_zb_daycharge = 2131689577;
    public static final int agora_ic_zb_pkset = 2131689578;
    /**
     * Unchecked (2131689579) sits just below checked (2131689580), because names compare 'n'
     * before 'y'.
     */
    public static final int agora_icon_check_n = 2131689579;
    public static final int agora_icon_check_y = 2131689580;
    public static final int agora_icon_close = 2131689581;
    public static final int agora_icon_ring_off = 2131689582;
    public static final int agora_icon_tj_close = 2131689583;
    public static final int agora_img_live_bg = 2131689584;
    public static final int agora_join_fans_success_team_tip = 2131689585;
    public static final int agora_join_fans_team_tip = 2131689586;
    public static final int agora_jzb_topbg = 2131689587;
    /**
     * The anchor and user level backgrounds are adjacent values, 2131689588 and 2131689589.
     */
    public static final int agora_level_bg_anchor = 2131689588;
    public static final int agora_level_bg_user = 2131689589;
    public static final int agora_live_banner_rank_anchor = 2131689590;
    public static final int agora_live_banner_rank_star = 2131689591;
    public static final int agora_live_banner_rank_wstar = 2131689592;
    public static final int agora_live_banner_right_icon = 2131689593;
    public static final int agora_live_chat_lottery_icon = 2131689594;
    public static final int agora_live_chat_moon_icon = 2131689595;
    public static final int agora_live_game = 2131689596;
    public static final int agora_live_lottery_icon = 2131689597;
    public static final int agora_live_lottery_notime_icon = 2131689598;
    public static final int agora_live_room_finger_icon = 2131689599;
    public static final int agora_live_room_firework_icon = 2131689600;
    public static final int agora_live_room_flower_icon = 2131689601;
    public static final int agora_live_room_followed = 2131689602;
    public static final int agora_live_room_like_icon = 2131689603;
    public static final int agora_live_room_love_button = 2131689604;
    public static final int agora_live_room_love_icon = 2131689605;
    public static final int agora_live_room_rampage_flag = 2131689606;
    public static final int agora_live_tip = 2131689607;
    public static final int agora_liveroom__closed = 2131689608;
    public static final int agora_liveroom_close_back = 2131689609;
    public static final int agora_liveroom_close_bg = 2131689610;
    /**
     * The large close markers no_1 to no_3 (2131689611 to 2131689613) run straight into the small
     * set at 2131689614, so close_no_3 + 1 equals close_small_no_1. A caller indexing either set
     * has to bound the index itself.
     */
    public static final int agora_liveroom_close_no_1 = 2131689611;
    public static final int agora_liveroom_close_no_2 = 2131689612;
    public static final int agora_liveroom_close_no_3 = 2131689613;
    /**
     * The small set is four long, 2131689614 to 2131689617: small_no_n = 2131689613 + n for n from
     * 1 to 4. An n of 5 reaches agora_liveroom_game.
     */
    public static final int agora_liveroom_close_small_no_1 = 2131689614;
    public static final int agora_liveroom_close_small_no_2 = 2131689615;
    public static final int agora_liveroom_close_small_no_3 = 2131689616;
    public static final int agora_liveroom_close_small_no_4 = 2131689617;
    public static final int agora_liveroom_game = 2131689618;
    public static final int agora_liveroom_game_mzbx = 2131689619;
    public static final int agora_liveroom_ic_gift = 2131689620;
    public static final int agora_liveroom_ic_gift_dashang = 2131689621;
    public static final int agora_liveroom_ic_gift_qiushang = 2131689622;
    public static final int agora_liveroom_ic_pet = 2131689623;
    public static final int agora_liveroom_ic_zb_pk = 2131689624;
    public static final int agora_liveroom_ic_zhuanpan = 2131689625;
    public static final int agora_liveroom_mz_icon = 2131689626;
    public static final int agora_liveroom_pk_bg = 2131689627;
    public static final int agora_liveroom_right = 2131689628;
    public static final int agora_liveroom_setting = 2131689629;
    public static final int agora_liveroom_vip_icon = 2131689630;
    public static final int agora_liveroom_zb_ic_more = 2131689631;
    public static final int agora_magic_card_bg_blue_left = 2131689632;
    public static final int agora_magic_card_bg_blue_right = 2131689633;
    public static final int agora_magic_card_open_bg = 2131689634;
    public static final int agora_medal_bg = 2131689635;
    public static final int agora_medal_get_popup_bg = 2131689636;
    public static final int agora_medal_get_popup_btn = 2131689637;
    public static final int agora_medal_get_popup_title = 2131689638;
    public static final int agora_medal_icon = 2131689639;
    public static final int agora_medal_popup_back = 2131689640;
    public static final int agora_medal_popup_bg = 2131689641;
    public static final int agora_medal_popup_detail_arrowrt = 2131689642;
    public static final int agora_medal_popup_detail_bg = 2131689643;
    public static final int agora_medal_popup_detail_footbg = 2131689644;
    public static final int agora_medal_popup_detail_itembg = 2131689645;
    public static final int agora_medal_popup_detail_title = 2131689646;
    public static final int agora_medal_popup_empty = 2131689647;
    public static final int agora_medal_popup_item_bg = 2131689648;
    public static final int agora_medal_popup_title = 2131689649;
    public static final int agora_medal_popup_wear_tag = 2131689650;
    public static final int agora_medalget_popup_arrowlf = 2131689651;
    public static final int agora_member_empty_bg = 2131689652;
    public static final int agora_member_top_avatar_empty_bg = 2131689653;
    public static final int agora_mid_autumn_anchor_dialog = 2131689654;
    public static final int agora_mid_autumn_button_bg = 2131689655;
    public static final int agora_mid_autumn_user_dialog = 2131689656;
    public static final int agora_mid_autumn_user_icon = 2131689657;
    /**
     * Digits 0 to 9 map to 2131689658 + d. For example, d = 7 gives 2131689665, which is
     * agora_num_red_7. A d of 10 gives 2131689668, agora_open_liveroom_cameraround, so d must stay
     * within 0..9.
     */
    public static final int agora_num_red_0 = 2131689658;
    public static final int agora_num_red_1 = 2131689659;
    public static final int agora_num_red_2 = 2131689660;
    public static final int agora_num_red_3 = 2131689661;
    public static final int agora_num_red_4 = 2131689662;
    public static final int agora_num_red_5 = 2131689663;
    public static final int agora_num_red_6 = 2131689664;
    public static final int agora_num_red_7 = 2131689665;
    public static final int agora_num_red_8 = 2131689666;
    public static final int agora_num_red_9 = 2131689667;
    public static final int agora_open_liveroom_cameraround = 2131689668;
    public static final int agora_open_liveroom_ic_beauty = 2131689669;
    public static final int agora_open_liveroom_ic_kb_closed = 2131689670;
    /**
     * The ten digit fields are 2131689671 + d for d in 0..9, so agora_pet_4 is 2131689675.
     * Directly after agora_pet_9 (2131689680) comes agora_pet_add_icon (2131689681), so an
     * out-of-range digit yields a valid but unrelated value.
     */
    public static final int agora_pet_0 = 2131689671;
    public static final int agora_pet_1 = 2131689672;
    public static final int agora_pet_2 = 2131689673;
    public static final int agora_pet_3 = 2131689674;
    public static final int agora_pet_4 = 2131689675;
    public static final int agora_pet_5 = 2131689676;
    public static final int agora_pet_6 = 2131689677;
    public static final int agora_pet_7 = 2131689678;
    public static final int agora_pet_8 = 2131689679;
    public static final int agora_pet_9 = 2131689680;
    public static final int agora_pet_add_icon = 2131689681;
    public static final int agora_pet_bg = 2131689682;
    public static final int agora_pet_bottom_shadow = 2131689683;
    public static final int agora_pet_coin_icon = 2131689684;
    public static final int agora_pet_feed = 2131689685;
    public static final int agora_pet_feed_button = 2131689686;
    public static final int agora_pet_fighting_bg = 2131689687;
    public static final int agora_pet_food_rampage_icon = 2131689688;
    public static final int agora_pet_ic_giftbg = 2131689689;
    public static final int agora_pet_index = 2131689690;
    public static final int agora_pet_level_bg = 2131689691;
    public static final int agora_pet_level_text_bg = 2131689692;
    public static final int agora_pet_list = 2131689693;
    public static final int agora_pet_radish_icon = 2131689694;
    public static final int agora_pet_rampage_icon = 2131689695;
    public static final int agora_pet_rampage_index = 2131689696;
    public static final int agora_pet_rule_confirm_button = 2131689697;
    public static final int agora_pet_rule_tip = 2131689698;
    public static final int agora_pet_small_coin_icon = 2131689699;
    public static final int agora_pet_switch = 2131689700;
    public static final int agora_pet_up_flag_icon = 2131689701;
    public static final int agora_pet_x = 2131689702;
    public static final int agora_pk_anchor_level_bg = 2131689703;
    public static final int agora_pk_buff_bg = 2131689704;
    public static final int agora_pk_help_anchor_prompt = 2131689705;
    public static final int agora_pk_help_prompt = 2131689706;
    public static final int agora_pk_ic_draw = 2131689707;
    public static final int agora_pk_ic_drawtxt = 2131689708;
    public static final int agora_pk_ic_loose = 2131689709;
    public static final int agora_pk_ic_loosetxt = 2131689710;
    public static final int agora_pk_ic_mvp = 2131689711;
    public static final int agora_pk_ic_revenge = 2131689712;
    public static final int agora_pk_ic_sofablue = 2131689713;
    public static final int agora_pk_ic_sofagray = 2131689714;
    public static final int agora_pk_ic_sofared = 2131689715;
    public static final int agora_pk_ic_txpk = 2131689716;
    /**
     * Win and lose pairs are not next to each other: agora_pk_ic_win is 2131689717 while
     * agora_pk_icon_lose is 2131689718 and agora_pk_icon_win is 2131689719. Name order, not
     * meaning, sets these positions.
     */
    public static final int agora_pk_ic_win = 2131689717;
    public static final int agora_pk_icon_lose = 2131689718;
    public static final int agora_pk_icon_win = 2131689719;
    public static final int agora_pk_left_redbg = 2131689720;
    public static final int agora_pk_more_win = 2131689721;
    public static final int agora_pk_other_anchor_level_bg = 2131689722;
    public static final int agora_pk_right_bluebg = 2131689723;
    public static final int agora_pk_seatbg = 2131689724;
    public static final int agora_pk_sticker_select_bg = 2131689725;
    public static final int agora_pk_sticker_select_line_icon = 2131689726;
    public static final int agora_pk_sticker_select_send_icon = 2131689727;
    public static final int agora_pk_sticker_select_vs_icon = 2131689728;
    /**
     * agora_pk_text_hittime sits just before the digit run, at 2131689729. An index of -1 from
     * agora_pk_text_num_0 lands on it.
     */
    public static final int agora_pk_text_hittime = 2131689729;
    /**
     * Digit d maps to 2131689730 + d for d in 0..9. For example, 2131689730 + 3 = 2131689733 =
     * agora_pk_text_num_3. The run ends at 2131689739, just before agora_pk_time_bg at 2131689740.
     */
    public static final int agora_pk_text_num_0 = 2131689730;
    public static final int agora_pk_text_num_1 = 2131689731;
    public static final int agora_pk_text_num_2 = 2131689732;
    public static final int agora_pk_text_num_3 = 2131689733;
    public static final int agora_pk_text_num_4 = 2131689734;
    public static final int agora_pk_text_num_5 = 2131689735;
    public static final int agora_pk_text_num_6 = 2131689736;
    public static final int agora_pk_text_num_7 = 2131689737;
    public static final int agora_pk_text_num_8 = 2131689738;
    public static final int agora_pk_text_num_9 = 2131689739;
    public static final int agora_pk_time_bg = 2131689740;
    public static final int agora_pk_tx_draw = 2131689741;
    public static final int agora_pk_tx_win = 2131689742;
    public static final int agora_pkrecord_ic_vs = 2131689743;
    public static final int agora_prop_exchange_bt = 2131689744;
    public static final int agora_prop_exchange_dialog_bg = 2131689745;
    public static final int agora_public_trend_icon_rz_add = 2131689746;
    public static final int agora_qix_dialog_avatar_bg = 2131689747;
    public static final int agora_qix_dialog_center_love = 2131689748;
    public static final int agora_qixi_dialog_bg = 2131689749;
    public static final int agora_qixi_last_kill_hover = 2131689750;
    public static final int agora_rank_pk_center_icon = 2131689751;
    public static final int agora_rank_pk_rule = 2131689752;
    public static final int agora_recommend_bg = 2131689753;
    public static final int agora_recommend_btn_back = 2131689754;
    public static final int agora_recommend_btn_quit = 2131689755;
    public static final int agora_recommend_ic_hot = 2131689756;
    public static final int agora_room_message_pet_icon = 2131689757;
    public static final int agora_small_micoin = 2131689758;
    public static final int agora_studio_bubbles = 2131689759;
    public static final int agora_studio_icon_wurao = 2131689760;
    public static final int agora_studio_top_bg = 2131689761;
    /**
     * Close (2131689762) comes one before open (2131689763), the same direction as the beauty and
     * voice pairs.
     */
    public static final int agora_switch_close = 2131689762;
    public static final int agora_switch_open = 2131689763;
    public static final int agora_tag_imitbg = 2131689764;
    public static final int agora_tc_ic_close = 2131689765;
    public static final int agora_tc_ic_close_white = 2131689766;
    public static final int agora_thank_editor_icon = 2131689767;
    public static final int agora_thank_icon_choose = 2131689768;
    public static final int agora_thank_icon_choose_default = 2131689769;
    public static final int agora_user_list_shadow = 2131689770;
    /**
     * The rank fields and their backgrounds alternate, so the stride is 2. Rank n is 2131689771 +
     * 2(n - 1) and its background is 2131689772 + 2(n - 1). For n = 3 these give 2131689775 and
     * 2131689776, matching no3 and no3_bg.
     */
    public static final int agora_userlist_rank_no1 = 2131689771;
    public static final int agora_userlist_rank_no1_bg = 2131689772;
    public static final int agora_userlist_rank_no2 = 2131689773;
    public static final int agora_userlist_rank_no2_bg = 2131689774;
    public static final int agora_userlist_rank_no3 = 2131689775;
    public static final int agora_userlist_rank_no3_bg = 2131689776;
    public static final int agora_white_ic_arrow_up = 2131689777;
    public static final int agora_zb_ic_more = 2131689778;
    public static final int agora_zb_ic_task = 2131689779;
    public static final int agora_zb_ic_task_emtpy = 2131689780;
    public static final int agora_zp_bigbg = 2131689781;
    public static final int agora_zp_pointer = 2131689782;
    /**
     * The two base fields end the first unbroken block at 2131689783 and 2131689784.
     */
    public static final int base_ic_img_delete = 2131689783;
    public static final int base_ic_img_download = 2131689784;
    /**
     * From here on, the values skip numbers between groups: 2131689784 is followed by 2131689798,
     * then 2131689801 and 2131689804. Offsets must never be carried from one group into another.
     */
    public static final int discover_ic_follow = 2131689798;
    public static final int discover_ic_unfollow = 2131689801;
    /**
     * The three fields from here are consecutive, 2131689804 to 2131689806.
     */
    public static final int discover_icon_comment = 2131689804;
    public static final int discover_icon_hi = 2131689805;
    public static final int discover_icon_img_place = 2131689806;
    /**
     * Two-digit zero padding makes name order match numeric order, so loading_nn equals 2131689835
     * + n for every n from 0 to 30. For example, n = 12 gives 2131689847, which is loading_12.
     */
    public static final int loading_00 = 2131689835;
    public static final int loading_01 = 2131689836;
    public static final int loading_02 = 2131689837;
    public static final int loading_03 = 2131689838;
    public static final int loading_04 = 2131689839;
    public static final int loading_05 = 2131689840;
    public static final int loading_06 = 2131689841;
    public static final int loading_07 = 2131689842;
    public static final int loading_08 = 2131689843;
    public static final int loading_09 = 2131689844;
    public static final int loading_10 = 2131689845;
    public static final int loading_11 = 2131689846;
    public static final int loading_12 = 2131689847;
    public static final int loading_13 = 2131689848;
    public static final int loading_14 = 2131689849;
    public static final int loading_15 = 2131689850;
    public static final int loading_16 = 2131689851;
    public static final int loading_17 = 2131689852;
    public static final int loading_18 = 2131689853;
    public static final int loading_19 = 2131689854;
    public static final int loading_20 = 2131689855;
    public static final int loading_21 = 2131689856;
    public static final int loading_22 = 2131689857;
    public static final int loading_23 = 2131689858;
    public static final int loading_24 = 2131689859;
    public static final int loading_25 = 2131689860;
    public static final int loading_26 = 2131689861;
    public static final int loading_27 = 2131689862;
    public static final int loading_28 = 2131689863;
    public static final int loading_29 = 2131689864;
    /**
     * loading_30 (2131689865) is the last frame value; the next field, logo, is 2131689881, not
     * 2131689866.
     */
    public static final int loading_30 = 2131689865;
    /**
     * logo stands alone between two gaps, 2131689865 before it and 2131689922 after it, so it fits
     * no offset scheme.
     */
    public static final int logo = 2131689881;
    /**
     * The msgcenter block is unbroken from 2131689922 to 2131689971, 50 fields, so within it a
     * field equals 2131689922 plus its position from zero.
     */
    public static final int msgcenter_balance_btn_qcz = 2131689922;
    public static final int msgcenter_balance_btn_zxx = 2131689923;
    public static final int msgcenter_balance_ic_close = 2131689924;
    public static final int msgcenter_btn_ktmzbg = 2131689925;
    public static final int msgcenter_chat_ic_msgvideo = 2131689926;
    public static final int msgcenter_chat_ic_msgvoice = 2131689927;
    public static final int msgcenter_clear_icon = 2131689928;
    public static final int msgcenter_fj_ic_boy = 2131689929;
    public static final int msgcenter_fj_ic_girl = 2131689930;
    public static final int msgcenter_fj_tag_keliao = 2131689931;
    public static final int msgcenter_fj_tag_living = 2131689932;
    /**
     * Each button's selected field is its plain field + 1: giving 2131689933 and 2131689934,
     * receiver 2131689935 and 2131689936.
     */
    public static final int msgcenter_gif_btn_giving = 2131689933;
    public static final int msgcenter_gif_btn_giving_selected = 2131689934;
    public static final int msgcenter_gif_btn_receiver = 2131689935;
    public static final int msgcenter_gif_btn_receiver_selected = 2131689936;
    public static final int msgcenter_gift_anim_icon = 2131689937;
    public static final int msgcenter_gift_recharge_icon = 2131689938;
    public static final int msgcenter_giftdetail_bg_left = 2131689939;
    public static final int msgcenter_giftdetail_bg_mid = 2131689940;
    public static final int msgcenter_giftdetail_bg_right = 2131689941;
    public static final int msgcenter_ic_boy = 2131689942;
    public static final int msgcenter_ic_chat_sending_flag = 2131689943;
    public static final int msgcenter_ic_gifttag_box = 2131689944;
    public static final int msgcenter_ic_girl = 2131689945;
    public static final int msgcenter_ic_hd_msg = 2131689946;
    public static final int msgcenter_ic_liveroom_coin = 2131689947;
    public static final int msgcenter_ic_micoin = 2131689948;
    public static final int msgcenter_ic_msg_header = 2131689949;
    public static final int msgcenter_ic_next_yellow = 2131689950;
    public static final int msgcenter_ic_online_service = 2131689951;
    public static final int msgcenter_ic_open_float_window_bg = 2131689952;
    public static final int msgcenter_ic_send_gift_corner = 2131689953;
    public static final int msgcenter_ic_system_msg = 2131689954;
    public static final int msgcenter_ic_vip = 2131689955;
    public static final int msgcenter_icon_chatmore = 2131689956;
    public static final int msgcenter_icon_close = 2131689957;
    public static final int msgcenter_icon_gift_close = 2131689958;
    public static final int msgcenter_icon_tj_close = 2131689959;
    public static final int msgcenter_img_destroy = 2131689960;
    public static final int msgcenter_join_live_newuser = 2131689961;
    public static final int msgcenter_news_empty = 2131689962;
    public static final int msgcenter_news_homepage = 2131689963;
    public static final int msgcenter_news_record = 2131689964;
    public static final int msgcenter_news_search = 2131689965;
    /**
     * Normal (2131689966) and pressed (2131689967) differ by one.
     */
    public static final int msgcenter_plus_audio_chat_normal = 2131689966;
    public static final int msgcenter_plus_audio_chat_pressed = 2131689967;
    public static final int msgcenter_ss_chat = 2131689968;
    public static final int msgcenter_ss_videocall = 2131689969;
    public static final int msgcenter_studio_top_bg = 2131689970;
    public static final int msgcenter_tc_coin = 2131689971;
    /**
     * The last block starts at 2131690060 and runs unbroken to 2131690116, 57 fields.
     */
    public static final int tools_loading_progress = 2131690060;
    public static final int uikit_anchor_lv1_10 = 2131690061;
    public static final int uikit_bg_lv_numbg = 2131690062;
    public static final int uikit_btn_jsyq = 2131690063;
    public static final int uikit_btn_live_bg = 2131690064;
    public static final int uikit_btn_video_04 = 2131690065;
    public static final int uikit_btn_voice_05 = 2131690066;
    public static final int uikit_circle_dot_busy = 2131690067;
    public static final int uikit_circle_dot_on_line = 2131690068;
    /**
     * These bands follow character order of the names, not level order: 11_15 is 2131690069, 16_20
     * is 2131690070, 1_5 is 2131690071, 21_25 is 2131690072, and 6_10 is 2131690075. Computing
     * band = 1_5 + (level - 1) / 5 for level 7 gives 2131690072, the 21_25 field, while the right
     * band is 6_10, 2131690075. A level must be matched to its field by name.
     */
    public static final int uikit_ic_anchor_level_11_15 = 2131690069;
    public static final int uikit_ic_anchor_level_16_20 = 2131690070;
    public static final int uikit_ic_anchor_level_1_5 = 2131690071;
    public static final int uikit_ic_anchor_level_21_25 = 2131690072;
    public static final int uikit_ic_anchor_level_26_30 = 2131690073;
    public static final int uikit_ic_anchor_level_31_35 = 2131690074;
    public static final int uikit_ic_anchor_level_6_10 = 2131690075;
    public static final int uikit_ic_arrow_up = 2131690076;
    public static final int uikit_ic_back_black = 2131690077;
    public static final int uikit_ic_back_white = 2131690078;
    /**
     * The two checkbox styles interleave select and unselect: 01 select 2131690079, 01 unselect
     * 2131690080, 02 select 2131690081, 02 unselect 2131690082. Unselect is select + 1 within each
     * style.
     */
    public static final int uikit_ic_check_box_01_select = 2131690079;
    public static final int uikit_ic_check_box_01_unselect = 2131690080;
    public static final int uikit_ic_check_box_02_select = 2131690081;
    public static final int uikit_ic_check_box_02_unselect = 2131690082;
    public static final int uikit_ic_close_black = 2131690083;
    public static final int uikit_ic_close_white = 2131690084;
    public static final int uikit_ic_default_user_header_01 = 2131690085;
    public static final int uikit_ic_default_user_header_02 = 2131690086;
    public static final int uikit_ic_dialog_closed_gray = 2131690087;
    public static final int uikit_ic_dialog_closed_withe = 2131690088;
    public static final int uikit_ic_eye_closed = 2131690089;
    public static final int uikit_ic_eye_open = 2131690090;
    public static final int uikit_ic_gift_bag_empty = 2131690091;
    public static final int uikit_ic_good_mobile_bg = 2131690092;
    public static final int uikit_ic_good_mobile_bg_unused = 2131690093;
    /**
     * The host bands repeat the same name-sorted layout: 1_5 is 2131690096, and 1_5 + 1 =
     * 2131690097 is the 21_25 field, not 6_10 (2131690100).
     */
    public static final int uikit_ic_host_level_11_15 = 2131690094;
    public static final int uikit_ic_host_level_16_20 = 2131690095;
    public static final int uikit_ic_host_level_1_5 = 2131690096;
    public static final int uikit_ic_host_level_21_25 = 2131690097;
    public static final int uikit_ic_host_level_26_30 = 2131690098;
    public static final int uikit_ic_host_level_31_35 = 2131690099;
    public static final int uikit_ic_host_level_6_10 = 2131690100;
    public static final int uikit_ic_load_data_empty = 2131690101;
    public static final int uikit_ic_load_data_failed = 2131690102;
    public static final int uikit_ic_location = 2131690103;
    /**
     * The flag sits just before the level run, so level n equals 2131690104 + n for n from 1 to 4.
     * For example, level 3 is 2131690107, and an n of 0 returns the flag field itself.
     */
    public static final int uikit_ic_mizu_flag = 2131690104;
    public static final int uikit_ic_mizu_level_1 = 2131690105;
    public static final int uikit_ic_mizu_level_2 = 2131690106;
    public static final int uikit_ic_mizu_level_3 = 2131690107;
    public static final int uikit_ic_mizu_level_4 = 2131690108;
    public static final int uikit_ic_sex_man = 2131690109;
    public static final int uikit_ic_sex_wuman = 2131690110;
    public static final int uikit_ic_wave_play = 2131690111;
    public static final int uikit_ic_wave_wihte = 2131690112;
    public static final int uikit_icon_video = 2131690113;
    public static final int uikit_icon_voice = 2131690114;
    public static final int uikit_studio_top_bg = 2131690115;
    /**
     * 2131690116 is the largest value here. Small positive offsets from any field stay far below
     * Integer.MAX_VALUE (2147483647), so such arithmetic cannot overflow.
     */
    public static final int uikit_tc_ic_close_w = 2131690116;

    /**
     * The constructor is private, so no code outside this class can create an instance, and since
     * the class is final no subclass can reach the constructor either. All use goes through the
     * static fields.
     */
    private R$mipmap() {}
}
