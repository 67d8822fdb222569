/*
 * Names fixed int values covering 0x7f080000 to 0x7f0800a0; across every field each value appears
 * once with no gaps, so a value maps back to a single name. The fields are static final ints with
 * literal initializers, hence compile-time constants. They are copied into each class that reads
 * them and can be switch case labels, so a changed value is seen only after dependents are
 * recompiled. Declaration order does not follow value order. Several names, such as loading,
 * bar_chart and pie_chart, also exist in LayoutIds with other values.
 */
package com.welvevik.money;

public final class ViewIds {
	/**
	 * actionbar_add, actionbar_sort, menu_settings, actionbar_time, actionbar_chart, actionbar_ok,
	 * actionbar_camera and actionbar_gallery take the top of the range, 0x7f080099 to 0x7f0800a0,
	 * while actionbar_compat with its title and refresh entries takes the bottom, 0x7f080000 to
	 * 0x7f080003.
	 */
	public static final int actionbar_add=0x7f080099;
	public static final int actionbar_camera=0x7f08009f;
	public static final int actionbar_chart=0x7f08009d;
	public static final int actionbar_compat=0x7f080000;
	public static final int actionbar_compat_item_refresh=0x7f080003;
	public static final int actionbar_compat_item_refresh_progress=0x7f080002;
	public static final int actionbar_compat_title=0x7f080001;
	public static final int actionbar_gallery=0x7f0800a0;
	public static final int actionbar_ok=0x7f08009e;
	public static final int actionbar_sort=0x7f08009a;
	public static final int actionbar_time=0x7f08009c;
	public static final int menu_refresh=0x7f080004;
	/**
	 * This menu_settings is 0x7f08009b; StringIds.menu_settings is a different constant,
	 * 0x7f09001f, so the owning class must be explicit when both are in scope.
	 */
	public static final int menu_settings=0x7f08009b;
	public static final int active_item=0x7f08008b;
	public static final int ad_frame=0x7f08000d;
	public static final int add_panel=0x7f080013;
	public static final int arrow=0x7f08008c;
	public static final int balance_item=0x7f080053;
	public static final int balance_item_label=0x7f080090;
	public static final int balance_tab=0x7f080051;
	public static final int bar_chart=0x7f08000e;
	public static final int base_layout=0x7f08008f;
	/**
	 * missed_payments (0x7f08008d) and the three unextinguished_payments entries (0x7f080094 to
	 * 0x7f080096) are declared together but sit in separate parts of the range.
	 */
	public static final int missed_payments=0x7f08008d;
	public static final int unextinguished_payments=0x7f080094;
	public static final int unextinguished_payments_count=0x7f080095;
	public static final int btn_unextinguished_payments=0x7f080096;
	public static final int btn_add_item=0x7f080015;
	public static final int category_list_fragment=0x7f080012;
	public static final int edit_category=0x7f080014;
	public static final int list_holder=0x7f080011;
	public static final int empty_view=0x7f080010;
	public static final int text=0x7f080017;
	public static final int list=0x7f080016;
	public static final int total=0x7f08000f;
	/**
	 * The entries from here through location_section fill 0x7f080035 to 0x7f080044 between them,
	 * one value each, declared by name rather than by value.
	 */
	public static final int btn_add_remove_location=0x7f080043;
	public static final int btn_location=0x7f080044;
	public static final int btn_amount=0x7f08003f;
	public static final int edit_amount=0x7f080040;
	public static final int btn_category=0x7f080039;
	public static final int btn_currency=0x7f08003a;
	public static final int btn_date=0x7f080035;
	public static final int btn_is_complete=0x7f08003c;
	public static final int checkbox_is_complete=0x7f08003d;
	public static final int btn_reminder=0x7f080036;
	public static final int reminder=0x7f080037;
	public static final int separator_reminder=0x7f080038;
	public static final int separator_is_completed=0x7f08003e;
	public static final int currency=0x7f08003b;
	public static final int comment=0x7f080041;
	public static final int location_section=0x7f080042;
	public static final int countrytext=0x7f080019;
	public static final int currency_list_fragment=0x7f080018;
	public static final int main_list=0x7f08001a;
	/**
	 * mainCurrency through equals fill 0x7f080005 to 0x7f080009 in an order unrelated to their
	 * values.
	 */
	public static final int mainCurrency=0x7f080005;
	public static final int mainCurrencyTitle=0x7f080008;
	public static final int conversionCurrency=0x7f080007;
	public static final int conversionCurrencyTitle=0x7f080009;
	public static final int equals=0x7f080006;
	public static final int icon=0x7f08001b;
	public static final int title=0x7f08001c;
	public static final int title_text=0x7f08000b;
	public static final int positiveButton=0x7f08001d;
	public static final int negativeButton=0x7f08001e;
	public static final int line1=0x7f08001f;
	public static final int category=0x7f080020;
	public static final int img_comment=0x7f080022;
	public static final int img_location=0x7f080021;
	public static final int img_photo=0x7f080023;
	public static final int date=0x7f080024;
	public static final int date_text=0x7f08008e;
	public static final int payment_state=0x7f080025;
	public static final int price=0x7f080026;
	public static final int comment_text=0x7f080027;
	public static final int expense_list_fragment=0x7f080028;
	public static final int main_panel=0x7f080029;
	public static final int dashboard_fragment=0x7f08002a;
	public static final int payment_summary_fragment=0x7f08002b;
	public static final int drawer=0x7f08002c;
	public static final int payment_notification_list_fragment=0x7f08002d;
	public static final int payment_notification_count_fragment=0x7f08002e;
	public static final int loading=0x7f08002f;
	public static final int locationMapView=0x7f080030;
	public static final int buttons_panel=0x7f080031;
	/**
	 * okButton (0x7f08000a) and btn_ok (0x7f080032) are two separate constants with different
	 * values.
	 */
	public static final int okButton=0x7f08000a;
	public static final int switcher=0x7f080033;
	public static final int payment_fragment=0x7f080034;
	public static final int btn_ok=0x7f080032;
	public static final int amount=0x7f080063;
	public static final int percent=0x7f080064;
	/**
	 * photo_section1 to photo_section3 are not consecutive: 0x7f080045 and 0x7f080046, then
	 * 0x7f080049 after btn_camera and btn_gallery take 0x7f080047 and 0x7f080048.
	 */
	public static final int photo_section1=0x7f080045;
	public static final int photo_section2=0x7f080046;
	public static final int btn_camera=0x7f080047;
	public static final int btn_gallery=0x7f080048;
	public static final int photo_section3=0x7f080049;
	public static final int photo=0x7f08004a;
	public static final int category_name=0x7f08004d;
	public static final int payment_footer=0x7f08004b;
	public static final int payment_total=0x7f08004c;
	public static final int total_category_amount=0x7f08004e;
	public static final int payment_notification_count=0x7f08004f;
	public static final int tab_holder=0x7f080050;
	public static final int payment_summary_tab=0x7f080052;
	public static final int payment_summary_item=0x7f080054;
	/**
	 * Each summary total pairs with its item in adjacent values, item first:
	 * payment_summary_today_item is 0x7f080055 and today_total 0x7f080056, likewise week at 57 and
	 * 58 and month at 59 and 5a, though each total is declared before its item.
	 */
	public static final int today_total=0x7f080056;
	public static final int payment_summary_today_item=0x7f080055;
	public static final int week_total=0x7f080058;
	public static final int payment_summary_week_item=0x7f080057;
	public static final int month_total=0x7f08005a;
	public static final int payment_summary_month_item=0x7f080059;
	/**
	 * timeframe_prev, timeframe_text and timeframe_next hold consecutive values 0x7f08005b to
	 * 0x7f08005d in declaration order.
	 */
	public static final int timeframe_prev=0x7f08005b;
	public static final int timeframe_text=0x7f08005c;
	public static final int timeframe_next=0x7f08005d;
	public static final int calendar_fragment=0x7f08005e;
	public static final int missed_payments_fragment=0x7f08005f;
	public static final int payments_in_category_fragment=0x7f080060;
	public static final int color=0x7f080062;
	public static final int pie_chart=0x7f080061;
	public static final int security_fragment=0x7f080066;
	public static final int security_confirm_title=0x7f08006d;
	/**
	 * The confirm_pin series holds 0x7f08006f to 0x7f080072 in digit order, with
	 * security_confirm_pins (0x7f08006e) and security_confirm_title (0x7f08006d) just below it.
	 */
	public static final int confirm_pin_1=0x7f08006f;
	public static final int confirm_pin_2=0x7f080070;
	public static final int confirm_pin_3=0x7f080071;
	public static final int confirm_pin_4=0x7f080072;
	public static final int security_confirm_pins=0x7f08006e;
	public static final int security_error=0x7f080073;
	/**
	 * timeframe_bar, month_bar and startup_fragment are declared in descending value order,
	 * 0x7f080076 down to 0x7f080074.
	 */
	public static final int timeframe_bar=0x7f080076;
	public static final int month_bar=0x7f080075;
	public static final int startup_fragment=0x7f080074;
	public static final int empty_fragment_text=0x7f08007d;
	public static final int item_bg=0x7f08007c;
	public static final int root_panel=0x7f08007e;
	public static final int column2=0x7f08007f;
	/**
	 * radio_group_time, radio_today, radio_week and radio_month run 0x7f080080 to 0x7f080083 in
	 * declaration order.
	 */
	public static final int radio_group_time=0x7f080080;
	public static final int radio_today=0x7f080081;
	public static final int radio_week=0x7f080082;
	public static final int radio_month=0x7f080083;
	public static final int l1=0x7f080084;
	public static final int l2=0x7f080085;
	/**
	 * The security_enter entries and security_pin_1 to security_pin_4 hold 0x7f080067 to
	 * 0x7f08006c in the order declared, directly below the confirm series.
	 */
	public static final int security_enter_title=0x7f080067;
	public static final int security_enter_pins=0x7f080068;
	public static final int security_pin_1=0x7f080069;
	public static final int security_pin_2=0x7f08006a;
	public static final int security_pin_3=0x7f08006b;
	public static final int security_pin_4=0x7f08006c;
	/**
	 * edit_startdate through text2 run 0x7f080077 to 0x7f08007b in declaration order.
	 */
	public static final int edit_startdate=0x7f080077;
	public static final int edit_enddate=0x7f080078;
	public static final int statistics_fragment=0x7f080079;
	public static final int text1=0x7f08007a;
	public static final int text2=0x7f08007b;
	public static final int pie_chart_list=0x7f080065;
	/**
	 * slot_holder, fragment_slot1, fragment_slot2, tablet_layout and tablet_inner_layout run
	 * consecutively from 0x7f080086 to 0x7f08008a.
	 */
	public static final int slot_holder=0x7f080086;
	public static final int fragment_slot1=0x7f080087;
	public static final int fragment_slot2=0x7f080088;
	public static final int tablet_layout=0x7f080089;
	public static final int tablet_inner_layout=0x7f08008a;
	public static final int pie_layout=0x7f080091;
	public static final int s1=0x7f080092;
	public static final int s2=0x7f080093;
	public static final int welcome_holder=0x7f080097;
	/**
	 * filename_edit is declared near the end but holds 0x7f08000c, near the bottom of the range.
	 */
	public static final int filename_edit=0x7f08000c;
	public static final int pig_view=0x7f080098;
}
