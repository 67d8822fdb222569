/*
 * Defines 154 named int constants, written in decimal rather than hex, so that other code can
 * refer to them by name. They are compile-time constants that the compiler copies into each class
 * that uses them, so a changed value reaches those callers only after they are recompiled. The
 * fields are listed in alphabetical order of name, and their values rise by exactly one per field
 * from 2130837504 to 2130837657. Every value is therefore distinct, and a field's value is the
 * first value plus its position counted from zero.
 */
package com.welvevik.money;

/**
 * Final and holding only static fields, so neither a subclass nor an instance adds anything. The
 * first value, 2130837504, is 0x7f020000 in hex, and the largest is 0x7f020099. Every value here
 * therefore differs from the 0x7f07 values of DimenIds in the second-highest byte, so the two sets
 * cannot collide.
 */
public final class DrawableIds {
    /**
     * actionbar_compat_item is at offset 0 and holds the base value 2130837504. Each later field
     * adds one, so any value below can be checked by counting its position.
     */
    public static final int actionbar_compat_item = 2130837504;
    public static final int actionbar_compat_item_focused = 2130837505;
    public static final int actionbar_compat_item_pressed = 2130837506;
    public static final int actionbar_shadow = 2130837507;
    public static final int arrow_left_foc = 2130837508;
    public static final int arrow_left_norm = 2130837509;
    public static final int arrow_left_pres = 2130837510;
    /**
     * arrow_left_selector is at offset 7, giving 2130837504 + 7 = 2130837511, and
     * arrow_right_selector, four fields later, is 2130837515.
     */
    public static final int arrow_left_selector = 2130837511;
    public static final int arrow_right_foc = 2130837512;
    public static final int arrow_right_norm = 2130837513;
    public static final int arrow_right_pres = 2130837514;
    public static final int arrow_right_selector = 2130837515;
    public static final int bg_dialog = 2130837516;
    public static final int bg_list = 2130837517;
    public static final int bg_welcome = 2130837518;
    /**
     * The btn_ fields run without a break from btn_calendar_foc at 2130837519 to btn_title at
     * 2130837558, forty values in all.
     */
    public static final int btn_calendar_foc = 2130837519;
    public static final int btn_calendar_norm = 2130837520;
    public static final int btn_calendar_pres = 2130837521;
    public static final int btn_calendar_selector = 2130837522;
    public static final int btn_exp_foc = 2130837523;
    public static final int btn_exp_norm = 2130837524;
    public static final int btn_exp_pres = 2130837525;
    public static final int btn_exp_selector = 2130837526;
    public static final int btn_foc = 2130837527;
    public static final int btn_home_selector = 2130837528;
    public static final int btn_inc_foc = 2130837529;
    public static final int btn_inc_norm = 2130837530;
    public static final int btn_inc_pres = 2130837531;
    public static final int btn_inc_selector = 2130837532;
    public static final int btn_left = 2130837533;
    public static final int btn_left_foc = 2130837534;
    public static final int btn_left_pres = 2130837535;
    public static final int btn_left_red = 2130837536;
    public static final int btn_left_red_pres = 2130837537;
    public static final int btn_left_red_selector = 2130837538;
    public static final int btn_left_selector = 2130837539;
    public static final int btn_left_tab = 2130837540;
    public static final int btn_left_tab_foc = 2130837541;
    public static final int btn_left_tab_pres = 2130837542;
    public static final int btn_left_tab_selector = 2130837543;
    public static final int btn_normal = 2130837544;
    public static final int btn_pres = 2130837545;
    public static final int btn_right = 2130837546;
    public static final int btn_right_foc = 2130837547;
    public static final int btn_right_pres = 2130837548;
    public static final int btn_right_selector = 2130837549;
    public static final int btn_right_tab = 2130837550;
    public static final int btn_right_tab_foc = 2130837551;
    public static final int btn_right_tab_pres = 2130837552;
    public static final int btn_right_tab_selector = 2130837553;
    public static final int btn_stat_foc = 2130837554;
    public static final int btn_stat_norm = 2130837555;
    public static final int btn_stat_pres = 2130837556;
    public static final int btn_stat_selector = 2130837557;
    public static final int btn_title = 2130837558;
    public static final int calendar_today_normal = 2130837559;
    public static final int calendar_today_pressed = 2130837560;
    public static final int calendar_today_selected = 2130837561;
    public static final int calendar_today_selector = 2130837562;
    public static final int chart_edit = 2130837563;
    public static final int chart_edit_foc = 2130837564;
    public static final int chart_edit_selector = 2130837565;
    public static final int chart_time_bg = 2130837566;
    /**
     * Because the values follow name order, the checkbox family holds 2130837567 to 2130837571 in
     * the order checkbox, checkbox_off, checkbox_off_foc, checkbox_on, checkbox_on_foc. A field
     * inserted among them by name could not also take the next number without breaking the
     * one-step pattern.
     */
    public static final int checkbox = 2130837567;
    public static final int checkbox_off = 2130837568;
    public static final int checkbox_off_foc = 2130837569;
    public static final int checkbox_on = 2130837570;
    public static final int checkbox_on_foc = 2130837571;
    public static final int choice_selector = 2130837572;
    public static final int common_bar_moreoverflow = 2130837573;
    public static final int contact_marker = 2130837574;
    public static final int counter_bg = 2130837575;
    public static final int counter_bg_red = 2130837576;
    public static final int d_list_focused = 2130837577;
    public static final int d_list_pressed = 2130837578;
    public static final int dash = 2130837579;
    /**
     * The eight dash_stat_ fields hold 2130837580 to 2130837587.
     */
    public static final int dash_stat_bg = 2130837580;
    public static final int dash_stat_tab_bg = 2130837581;
    public static final int dash_stat_tab_bg_press = 2130837582;
    public static final int dash_stat_tab_bg_sel = 2130837583;
    public static final int dash_stat_tab_inact_selector = 2130837584;
    public static final int dash_stat_tab_inactive_bg = 2130837585;
    public static final int dash_stat_tab_inactive_bg_press = 2130837586;
    public static final int dash_stat_tab_selector = 2130837587;
    public static final int edit_bg = 2130837588;
    public static final int equals = 2130837589;
    public static final int exp_selector = 2130837590;
    public static final int home_bg = 2130837591;
    public static final int home_bg_sel = 2130837592;
    /**
     * The eighteen ic_ fields run from 2130837593 to 2130837610. icon follows them at 2130837611,
     * which is offset 107 from the base.
     */
    public static final int ic_arrow = 2130837593;
    public static final int ic_arrow_down = 2130837594;
    public static final int ic_bar_add = 2130837595;
    public static final int ic_bar_gallery = 2130837596;
    public static final int ic_bar_inf = 2130837597;
    public static final int ic_bar_line = 2130837598;
    public static final int ic_bar_month = 2130837599;
    public static final int ic_bar_ok = 2130837600;
    public static final int ic_bar_photo = 2130837601;
    public static final int ic_bar_pie = 2130837602;
    public static final int ic_bar_sort = 2130837603;
    public static final int ic_comment = 2130837604;
    public static final int ic_cross = 2130837605;
    public static final int ic_home = 2130837606;
    public static final int ic_home_b = 2130837607;
    public static final int ic_location = 2130837608;
    public static final int ic_photo = 2130837609;
    public static final int ic_plus = 2130837610;
    public static final int icon = 2130837611;
    public static final int info_panel_bg = 2130837612;
    public static final int left_bar_bg = 2130837613;
    public static final int left_bar_bg_bitmap = 2130837614;
    public static final int list_category_selector = 2130837615;
    public static final int list_selector = 2130837616;
    /**
     * The six location_selector fields, three plain and three pressed, hold 2130837617 to
     * 2130837622.
     */
    public static final int location_selector1 = 2130837617;
    public static final int location_selector2 = 2130837618;
    public static final int location_selector3 = 2130837619;
    public static final int location_selector_pressed1 = 2130837620;
    public static final int location_selector_pressed2 = 2130837621;
    public static final int location_selector_pressed3 = 2130837622;
    public static final int missed_list_selector = 2130837623;
    public static final int month_bg = 2130837624;
    public static final int notification_stripe = 2130837625;
    public static final int notifications_bg = 2130837626;
    public static final int notify_icon = 2130837627;
    public static final int notify_panel_notification_icon_bg = 2130837628;
    public static final int notify_panel_notification_icon_bg_tile = 2130837629;
    /**
     * The five payment_ fields hold 2130837630 to 2130837634; the list variants come before the
     * plain paid and unpaid fields because of name order.
     */
    public static final int payment_list_missed = 2130837630;
    public static final int payment_list_paid = 2130837631;
    public static final int payment_list_unpaid = 2130837632;
    public static final int payment_paid = 2130837633;
    public static final int payment_unpaid = 2130837634;
    public static final int photo_bg = 2130837635;
    public static final int photo_download_error = 2130837636;
    public static final int photo_downloading = 2130837637;
    public static final int pig = 2130837638;
    public static final int selector_bg = 2130837639;
    public static final int selector_choice_bg = 2130837640;
    public static final int selector_choice_foc_bg = 2130837641;
    public static final int separator = 2130837642;
    public static final int separator_space = 2130837643;
    /**
     * The tab_c_ and tab_r_ fields take 2130837644 to 2130837651, and the five tablet_ fields
     * after them continue at 2130837652 to 2130837656.
     */
    public static final int tab_c_foc = 2130837644;
    public static final int tab_c_norm = 2130837645;
    public static final int tab_c_pres = 2130837646;
    public static final int tab_c_selector = 2130837647;
    public static final int tab_r_foc = 2130837648;
    public static final int tab_r_norm = 2130837649;
    public static final int tab_r_pres = 2130837650;
    public static final int tab_r_selector = 2130837651;
    public static final int tablet_group_list_active = 2130837652;
    public static final int tablet_home_list_selector = 2130837653;
    public static final int tablet_list_active = 2130837654;
    public static final int tablet_list_separator = 2130837655;
    public static final int tablet_list_shadow = 2130837656;
    /**
     * title_bg is at offset 153 and holds the last value, 2130837657, so the next value in the
     * sequence would be 2130837658.
     */
    public static final int title_bg = 2130837657;
}
