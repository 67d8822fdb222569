/*
 * Defines 221 named int constants so that other code can refer to a number by name. Each field is
 * public static final and set from a literal, which makes it a compile-time constant. The compiler
 * copies the number into every class that uses it, so a changed value reaches those callers only
 * after they are recompiled, and the fields can serve as switch case labels. Checked one by one,
 * every value begins 0x7f07, no two are equal, and together they cover exactly 0x7f070000 through
 * 0x7f0700dc with no gaps.
 */
package com.welvevik.money;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so the compiler supplies
 * a public no-argument one, but an instance holds nothing because every member is static. Fields
 * are listed in alphabetical order of name, not in numeric order, so a field's position says
 * nothing about its value. A new field should take the next unused number, 0x7f0700dd, to keep all
 * values distinct.
 */
public final class DimenIds {
    /**
     * The three actionbar_compat values count down as the list goes on: home_width is 0x7f070003,
     * width is 0x7f070002 and height is 0x7f070001. Neighbours in the list therefore cannot be
     * assumed to hold neighbouring numbers.
     */
    public static final int actionbar_compat_button_home_width = 0x7f070003;
    public static final int actionbar_compat_button_width = 0x7f070002;
    public static final int actionbar_compat_height = 0x7f070001;
    /**
     * The ten add_ fields together use the unbroken run 0x7f070009 to 0x7f070012, even though
     * their last two hex digits appear here in the order 0e, 12, 0d, 0b, 11, 0c, 0f, 10, 09, 0a.
     */
    public static final int add_btn_margin = 0x7f07000e;
    public static final int add_btn_photo_margin_bottom = 0x7f070012;
    public static final int add_comment_margin = 0x7f07000d;
    public static final int add_label_margin_left = 0x7f07000b;
    public static final int add_label_photo_margin_top = 0x7f070011;
    public static final int add_label_text_size = 0x7f07000c;
    public static final int add_location_margin_top = 0x7f07000f;
    public static final int add_location_remove_padding_left = 0x7f070010;
    public static final int add_table_margin = 0x7f070009;
    public static final int add_table_padding = 0x7f07000a;
    /**
     * bar_chart_margin breaks away from its neighbours: height is 0x7f070043 and padding_top is
     * 0x7f070042, while margin is 0x7f0700d9, near the top of the used range.
     */
    public static final int bar_chart_height = 0x7f070043;
    public static final int bar_chart_margin = 0x7f0700d9;
    public static final int bar_chart_padding_top = 0x7f070042;
    /**
     * The calendar_ text and title fields take the run 0x7f07002e to 0x7f070031. calendar_width,
     * like bar_chart_margin, lies at the high end at 0x7f0700da.
     */
    public static final int calendar_text_size_day = 0x7f07002f;
    public static final int calendar_text_size_title = 0x7f07002e;
    public static final int calendar_title_height = 0x7f070030;
    public static final int calendar_title_padding = 0x7f070031;
    public static final int calendar_width = 0x7f0700da;
    public static final int category_item_height = 0x7f070044;
    public static final int category_item_padding = 0x7f070045;
    public static final int category_item_text_size = 0x7f070046;
    /**
     * The six curr_ fields fill 0x7f070023 through 0x7f070028 completely; curr_edittext_width
     * holds the lowest of them although it is listed third.
     */
    public static final int curr_edittext_margin_horizontal = 0x7f070024;
    public static final int curr_edittext_margin_vertical = 0x7f070025;
    public static final int curr_edittext_width = 0x7f070023;
    public static final int curr_ok_button_margin_top = 0x7f070026;
    public static final int curr_title_margin_bottom = 0x7f070027;
    public static final int curr_title_text_size = 0x7f070028;
    /**
     * The dashboard_ fields form two runs: the three grid fields use 0x7f070047 to 0x7f070049, and
     * the nine item fields use 0x7f070059 to 0x7f070061, with expense_ values filling the space
     * between.
     */
    public static final int dashboard_grid_horiz_spacing = 0x7f070048;
    public static final int dashboard_grid_margin = 0x7f070049;
    public static final int dashboard_grid_vert_spacing = 0x7f070047;
    public static final int dashboard_item_tablet_height = 0x7f07005a;
    public static final int dashboard_item_tablet_icon_margin_left = 0x7f07005b;
    public static final int dashboard_item_tablet_notif_height = 0x7f07005f;
    public static final int dashboard_item_tablet_notif_margin_left = 0x7f070060;
    public static final int dashboard_item_tablet_notif_text_size = 0x7f070061;
    public static final int dashboard_item_tablet_notif_width = 0x7f07005e;
    public static final int dashboard_item_tablet_text_margin_left = 0x7f07005c;
    public static final int dashboard_item_tablet_text_size = 0x7f07005d;
    public static final int dashboard_item_text_size = 0x7f070059;
    /**
     * The nine dialog_ fields are split into two runs. The layout, ok button and font size fields
     * use 0x7f07001f to 0x7f070022, and the rest use 0x7f070029 to 0x7f07002d; the curr_ values
     * 0x7f070023 to 0x7f070028 sit in the gap.
     */
    public static final int dialog_custom_button_width = 0x7f07002c;
    public static final int dialog_custom_margin_top = 0x7f07002d;
    public static final int dialog_custom_width = 0x7f07002b;
    public static final int dialog_horizontal = 0x7f070029;
    public static final int dialog_layout_width = 0x7f07001f;
    public static final int dialog_ok_button_margin_bottom = 0x7f070021;
    public static final int dialog_ok_button_width = 0x7f070020;
    public static final int dialog_text_font_size = 0x7f070022;
    public static final int dialog_vertical = 0x7f07002a;
    /**
     * The fifteen expense_ fields take the fifteen values 0x7f07004a through 0x7f070058 with none
     * skipped. expense_item_height holds the first and expense_item_date_margin_top the last.
     */
    public static final int expense_category_max_width = 0x7f07004d;
    public static final int expense_category_text_size = 0x7f07004e;
    public static final int expense_comment_margin_left = 0x7f07004f;
    public static final int expense_comment_text_size = 0x7f070050;
    public static final int expense_date_text_size = 0x7f07004b;
    public static final int expense_item_categoty_margin_right = 0x7f070057;
    public static final int expense_item_date_margin_top = 0x7f070058;
    public static final int expense_item_height = 0x7f07004a;
    public static final int expense_item_padding_top = 0x7f070056;
    public static final int expense_item_tablet_comment_text_size = 0x7f070054;
    public static final int expense_item_tablet_groups_ic_width = 0x7f070053;
    public static final int expense_item_tablet_groups_margin_left = 0x7f070051;
    public static final int expense_item_tablet_groups_margin_right = 0x7f070052;
    public static final int expense_item_tablet_price_text_size = 0x7f070055;
    public static final int expense_state_margin_left = 0x7f07004c;
    /**
     * The seven group_item_ fields use 0x7f070015 through 0x7f07001b, which places them
     * numerically between list_item_text_size at 0x7f070014 and list_item_line2_text_size at
     * 0x7f07001c.
     */
    public static final int group_item_arrow_margin = 0x7f07001b;
    public static final int group_item_payment_icon_margin = 0x7f070019;
    public static final int group_item_payment_icon_marginTop = 0x7f07001a;
    public static final int group_item_text1_margin_left = 0x7f070015;
    public static final int group_item_text1_max_width = 0x7f070016;
    public static final int group_item_text2_icon_margin_left = 0x7f070018;
    public static final int group_item_text2_margin_left = 0x7f070017;
    public static final int home_activity_notification_height = 0x7f070062;
    /**
     * left_panel_width_port, at 0x7f0700dc, is the largest value defined here, and
     * left_panel_width_land, at 0x7f0700db, is the second largest. The next free value above the
     * whole set is therefore 0x7f0700dd.
     */
    public static final int left_panel_width_land = 0x7f0700db;
    public static final int left_panel_width_port = 0x7f0700dc;
    /**
     * The list_ fields do not form one run. The add_panel pair is 0x7f070007 and 0x7f070008, while
     * the item and separator fields use 0x7f070013, 0x7f070014 and 0x7f07001c to 0x7f07001e.
     */
    public static final int list_add_panel_margin = 0x7f070007;
    public static final int list_add_panel_margin_top = 0x7f070008;
    public static final int list_item_height = 0x7f070013;
    public static final int list_item_line2_text_size = 0x7f07001c;
    public static final int list_item_text_size = 0x7f070014;
    public static final int list_separator_height = 0x7f07001d;
    public static final int list_separator_text_size = 0x7f07001e;
    /**
     * The seven main_screen_ fields fill 0x7f07003a to 0x7f070040; text_size holds the lowest of
     * these values although it is listed last.
     */
    public static final int main_screen_btn_width = 0x7f070040;
    public static final int main_screen_image_margin = 0x7f07003d;
    public static final int main_screen_image_margin_bottom = 0x7f07003e;
    public static final int main_screen_image_margin_top = 0x7f07003f;
    public static final int main_screen_text_margin = 0x7f07003c;
    public static final int main_screen_text_margin_top = 0x7f07003b;
    public static final int main_screen_text_size = 0x7f07003a;
    /**
     * The four notification_count_ fields, 0x7f07006d to 0x7f070070, sit inside the payment_
     * numbers. The payment_ fields use 0x7f070063 to 0x7f07006c and then resume at 0x7f070071,
     * continuing up to 0x7f07007c.
     */
    public static final int notification_count_height = 0x7f07006d;
    public static final int notification_count_padding_top = 0x7f07006e;
    public static final int notification_count_text_margin_left = 0x7f070070;
    public static final int notification_count_text_size = 0x7f07006f;
    public static final int payment_footer_height = 0x7f070063;
    public static final int payment_footer_padding_left = 0x7f070066;
    public static final int payment_footer_padding_right = 0x7f070067;
    public static final int payment_footer_padding_top = 0x7f070065;
    public static final int payment_footer_text_size = 0x7f070064;
    public static final int payment_footer_total_margin_left = 0x7f070068;
    public static final int payment_in_category_comment_margin_top = 0x7f07006b;
    public static final int payment_in_category_text_margin_right = 0x7f070069;
    public static final int payment_in_category_text_size = 0x7f07006a;
    public static final int payment_item_category_margin_right = 0x7f07006c;
    public static final int payment_summary_balance_tab_margin_left = 0x7f070076;
    public static final int payment_summary_balance_tab_width = 0x7f070075;
    public static final int payment_summary_balance_text_size = 0x7f070079;
    public static final int payment_summary_margin_left_right = 0x7f070072;
    public static final int payment_summary_margin_top_bottom = 0x7f070071;
    public static final int payment_summary_min_height = 0x7f070074;
    public static final int payment_summary_min_width = 0x7f070073;
    public static final int payment_summary_stat_min_height = 0x7f070078;
    public static final int payment_summary_tab_margin_bottom = 0x7f07007b;
    public static final int payment_summary_tab_margin_left_right = 0x7f07007a;
    public static final int payment_summary_tab_margin_top = 0x7f07007c;
    public static final int payment_summary_tab_text_size = 0x7f070077;
    /**
     * The three payments_timeframe_ values, 0x7f0700b4 to 0x7f0700b6, lie between the tablet_
     * block 0x7f0700ac to 0x7f0700b3 below and the welcome_ run above.
     */
    public static final int payments_timeframe_arrow_margin = 0x7f0700b5;
    public static final int payments_timeframe_land_max_width = 0x7f0700b6;
    public static final int payments_timeframe_text_size = 0x7f0700b4;
    /**
     * Thirteen of the pie_chart_ fields fill 0x7f07007d through 0x7f070089 exactly.
     * pie_chart_legend_margin is the one outside that run, at 0x7f0700cd, and pie_width is far
     * below at 0x7f070032.
     */
    public static final int pie_chart_legend_amount_margin_right = 0x7f070083;
    public static final int pie_chart_legend_category_text_size = 0x7f070082;
    public static final int pie_chart_legend_color_margin = 0x7f070080;
    public static final int pie_chart_legend_color_padding = 0x7f070081;
    public static final int pie_chart_legend_color_size = 0x7f07007f;
    public static final int pie_chart_legend_item_padding_bottom = 0x7f07007d;
    public static final int pie_chart_legend_item_padding_top = 0x7f07007e;
    public static final int pie_chart_legend_margin = 0x7f0700cd;
    public static final int pie_chart_legend_percent_margin_right = 0x7f070084;
    public static final int pie_chart_padding_top = 0x7f070089;
    public static final int pie_chart_total_padding_bottom = 0x7f070087;
    public static final int pie_chart_total_padding_right = 0x7f070085;
    public static final int pie_chart_total_padding_top = 0x7f070086;
    public static final int pie_chart_total_text_size = 0x7f070088;
    public static final int pie_width = 0x7f070032;
    /**
     * The security_ fields form two runs. The seven change, confirm and pin fields use 0x7f070033
     * to 0x7f070039, and the nine error, ok and title fields use 0x7f07008a to 0x7f070092.
     */
    public static final int security_change_title_size = 0x7f070036;
    public static final int security_change_title_top = 0x7f070037;
    public static final int security_confirm_title_size = 0x7f070038;
    public static final int security_confirm_title_top = 0x7f070039;
    public static final int security_error_margin_top = 0x7f07008f;
    public static final int security_ok_margin_top = 0x7f070090;
    public static final int security_ok_min_width = 0x7f070091;
    public static final int security_ok_text_size = 0x7f070092;
    public static final int security_pin_margin = 0x7f070034;
    public static final int security_pin_size = 0x7f070033;
    public static final int security_pin_text_size = 0x7f070035;
    public static final int security_title_confirm_margin_bottom = 0x7f07008e;
    public static final int security_title_confirm_margin_top = 0x7f07008d;
    public static final int security_title_margin_bottom = 0x7f07008b;
    public static final int security_title_margin_top = 0x7f07008a;
    public static final int security_title_text_size = 0x7f07008c;
    public static final int selector_choise_margin = 0x7f070041;
    /**
     * separator_height holds 0x7f070000, the smallest value in the set.
     */
    public static final int separator_height = 0x7f070000;
    /**
     * The five stat_dash_ fields fill 0x7f0700ce to 0x7f0700d2, just above pie_chart_legend_margin
     * at 0x7f0700cd.
     */
    public static final int stat_dash_edit_max_width = 0x7f0700d1;
    public static final int stat_dash_edit_tablet_text_size = 0x7f0700d2;
    public static final int stat_dash_image_margin = 0x7f0700ce;
    public static final int stat_dash_text_margin_right = 0x7f0700d0;
    public static final int stat_dash_text_size = 0x7f0700cf;
    /**
     * The statistics_timeframe_ fields take 0x7f070093 to 0x7f070097, and the eight
     * statusbar_notification_ fields continue straight on from 0x7f070098 to 0x7f07009f.
     */
    public static final int statistics_timeframe_bar_height = 0x7f070095;
    public static final int statistics_timeframe_from_margin_left = 0x7f070096;
    public static final int statistics_timeframe_margin = 0x7f070093;
    public static final int statistics_timeframe_text_size = 0x7f070094;
    public static final int statistics_timeframe_to_margin_left = 0x7f070097;
    public static final int statusbar_notification_padding_left = 0x7f070098;
    public static final int statusbar_notification_padding_right = 0x7f070099;
    public static final int statusbar_notification_text_margin_left = 0x7f07009b;
    public static final int statusbar_notification_text_size = 0x7f07009a;
    public static final int statusbar_notification_text_size2 = 0x7f07009c;
    public static final int statusbar_notification_v11_icon_size = 0x7f07009d;
    public static final int statusbar_notification_v11_padding_left = 0x7f07009e;
    public static final int statusbar_notification_v11_padding_right = 0x7f07009f;
    /**
     * The thirty-two tablet_ fields are spread over four runs: 0x7f0700a0 to 0x7f0700a7,
     * 0x7f0700ac to 0x7f0700b3, 0x7f0700c3 to 0x7f0700cc, and 0x7f0700d3 to 0x7f0700d8.
     */
    public static final int tablet_empty_fragment_text_size = 0x7f0700a0;
    public static final int tablet_expense_item_comment_text_size = 0x7f0700a2;
    public static final int tablet_expense_item_date_text_size = 0x7f0700a1;
    public static final int tablet_expense_item_height = 0x7f0700b1;
    public static final int tablet_expense_item_line1_margin_left = 0x7f0700b2;
    public static final int tablet_expense_item_line1_margin_right = 0x7f0700b3;
    public static final int tablet_expense_item_price_margin_left = 0x7f0700a4;
    public static final int tablet_expense_item_price_text_size = 0x7f0700a3;
    public static final int tablet_grouped_expense_padding_left = 0x7f0700cc;
    public static final int tablet_home_footer_padding_top = 0x7f0700ca;
    public static final int tablet_home_margin_left = 0x7f0700cb;
    public static final int tablet_home_margin_left_right = 0x7f0700a7;
    public static final int tablet_home_summary_balance_margin_right = 0x7f0700c6;
    public static final int tablet_home_summary_balance_margin_top = 0x7f0700c5;
    public static final int tablet_home_summary_margin_left = 0x7f0700c3;
    public static final int tablet_home_summary_margin_right = 0x7f0700c4;
    public static final int tablet_home_tab_text_size = 0x7f0700a5;
    public static final int tablet_home_timeframe_arrow_margin = 0x7f0700c9;
    public static final int tablet_home_timeframe_margin_left = 0x7f0700c7;
    public static final int tablet_home_timeframe_margin_right = 0x7f0700c8;
    public static final int tablet_home_timeframe_text_size = 0x7f0700a6;
    public static final int tablet_missed_payments_count_margin_left = 0x7f0700ae;
    public static final int tablet_missed_payments_count_size = 0x7f0700ad;
    public static final int tablet_missed_payments_count_text_size = 0x7f0700ac;
    public static final int tablet_missed_payments_date_margin_left = 0x7f0700af;
    public static final int tablet_missed_payments_text_size = 0x7f0700b0;
    public static final int tablet_payment_fragment_margin = 0x7f0700d3;
    public static final int tablet_payment_location_margin = 0x7f0700d5;
    public static final int tablet_payment_location_margin_bottom = 0x7f0700d7;
    public static final int tablet_payment_location_margin_top = 0x7f0700d6;
    public static final int tablet_payment_photo_size = 0x7f0700d8;
    public static final int tablet_payment_vertical_fragment_padding = 0x7f0700d4;
    /**
     * The four timeframe_ fields take 0x7f0700a8 to 0x7f0700ab, filling the gap between the first
     * two tablet_ runs.
     */
    public static final int timeframe_arrow_margin = 0x7f0700aa;
    public static final int timeframe_divider_padding = 0x7f0700ab;
    public static final int timeframe_text_margin = 0x7f0700a9;
    public static final int timeframe_text_size = 0x7f0700a8;
    /**
     * The three title_ fields hold 0x7f070004 to 0x7f070006, directly after the actionbar_compat
     * values.
     */
    public static final int title_height = 0x7f070004;
    public static final int title_padding_bottom = 0x7f070006;
    public static final int title_text_size = 0x7f070005;
    /**
     * The twelve welcome_ fields fill 0x7f0700b7 through 0x7f0700c2; welcome_width_land, listed
     * last, holds the lowest of them.
     */
    public static final int welcome_marginBottom = 0x7f0700b7;
    public static final int welcome_pig_marginBottom = 0x7f0700bd;
    public static final int welcome_selector_margin = 0x7f0700be;
    public static final int welcome_selector_margin_top = 0x7f0700bf;
    public static final int welcome_selector_padding_left = 0x7f0700c1;
    public static final int welcome_selector_padding_right = 0x7f0700c2;
    public static final int welcome_selector_padding_top_bottom = 0x7f0700c0;
    public static final int welcome_text_margin = 0x7f0700ba;
    public static final int welcome_text_marginBottom_land = 0x7f0700b9;
    public static final int welcome_text_paddingBottom = 0x7f0700bc;
    public static final int welcome_text_size = 0x7f0700bb;
    public static final int welcome_width_land = 0x7f0700b8;
}
