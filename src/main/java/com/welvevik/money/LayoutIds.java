/*
 * Maps names to fixed int values, each a hexadecimal literal from 0x7f030000 to 0x7f03003b. Every
 * field is static final with a literal initializer, so each is a compile-time constant. Callers
 * get the value copied in when they are compiled and can use the names as switch case labels. A
 * changed value therefore takes effect only in classes that are recompiled.
 */
package com.welvevik.money;

public final class LayoutIds {
	/**
	 * Across all fields the values fill 0x7f030000 through 0x7f03003b with no gaps and no repeats,
	 * so each value maps back to exactly one name; declaration order does not follow value order,
	 * e.g. category_item (0x7f030008) precedes categories_activity (0x7f030006).
	 */
	public static final int actionbar_compat=0x7f030000;
	public static final int actionbar_indeterminate_progress=0x7f030001;
	public static final int alert_dialog_text_entry=0x7f030003;
	public static final int banner=0x7f030004;
	public static final int category_item=0x7f030008;
	public static final int categories_activity=0x7f030006;
	public static final int categories_fragment=0x7f030007;
	public static final int currencies_activity=0x7f030009;
	public static final int currency_item=0x7f03000a;
	public static final int dialog_custom=0x7f03000e;
	public static final int expenses_incomes_activity=0x7f030011;
	public static final int home_activity=0x7f030012;
	public static final int payment_calendar_fragment=0x7f030016;
	public static final int payment_category_list_fragment=0x7f030017;
	/**
	 * Names with a tablet_ prefix are separate constants from their unprefixed twins and hold
	 * different values: payment_category_list_fragment is 0x7f030017,
	 * tablet_payment_category_list_fragment is 0x7f030031.
	 */
	public static final int tablet_payment_category_list_fragment=0x7f030031;
	public static final int payment_grouped_by_category_item=0x7f03001b;
	public static final int payment_in_category_item=0x7f03001c;
	public static final int payment_item=0x7f03001d;
	public static final int payment_list_fragment=0x7f03001e;
	public static final int tablet_payment_list_fragment=0x7f030036;
	public static final int payment_details_activity=0x7f030018;
	public static final int payments_activity=0x7f030021;
	/**
	 * Several names here, such as loading, bar_chart, pie_chart, payment_footer and
	 * security_fragment, also exist in ViewIds with other values (loading is 0x7f030014 here and
	 * 0x7f08002f there), so using one after static-importing both classes on demand is a compile
	 * error.
	 */
	public static final int loading=0x7f030014;
	public static final int map_layout=0x7f030015;
	public static final int payment_footer=0x7f03001a;
	public static final int tablet_home_activity=0x7f03002f;
	public static final int tablet_pie_chart_statistics_fragment=0x7f030038;
	public static final int security_activity=0x7f030027;
	public static final int tablet_empty_fragment=0x7f03002e;
	public static final int tablet_payment_details_fragment=0x7f030032;
	public static final int security_fragment=0x7f030028;
	public static final int pie_chart_statistics_fragment=0x7f030025;
	public static final int statistics_activity=0x7f03002a;
	public static final int list_separator=0x7f030013;
	public static final int bar_chart=0x7f030005;
	public static final int timeframe_selector=0x7f030039;
	public static final int unextinguished_payments_fragment=0x7f03003a;
	public static final int tablet_dashboard_item=0x7f03002d;
	public static final int dashboard_item=0x7f03000c;
	public static final int tablet_dashboard_fragment=0x7f03002c;
	public static final int dashboard_fragment=0x7f03000b;
	public static final int tablet_payment_summary_fragment=0x7f030037;
	public static final int payment_summary_fragment=0x7f030020;
	public static final int tablet_payment_in_category_item=0x7f030035;
	public static final int startup_activity=0x7f030029;
	public static final int tablet_payment_grouped_by_category_item=0x7f030034;
	public static final int tablet_payment_calendar_fragment=0x7f030030;
	public static final int payments_in_category_activity=0x7f030022;
	public static final int expense_item_tablet_groups=0x7f030010;
	public static final int expense_item=0x7f03000f;
	public static final int pie_chart_total_amount_item=0x7f030026;
	public static final int dialog_currency_conversion=0x7f03000d;
	public static final int activity_currency_conversion=0x7f030002;
	public static final int payment_details_fragment=0x7f030019;
	public static final int pie_chart=0x7f030023;
	public static final int tablet_payment_footer=0x7f030033;
	public static final int welcome_fragment=0x7f03003b;
	public static final int pie_chart_legend_item=0x7f030024;
	public static final int payment_notification_count_fragment=0x7f03001f;
	/**
	 * statusbar holds the highest value in the block, 0x7f03003b, and actionbar_compat the lowest,
	 * 0x7f030000.
	 */
	public static final int statusbar=0x7f03002b;
}
