/*
 * Fixed compile-time int constants whose values run contiguously from 0x7f0b0000 to 0x7f0b0006,
 * one per name in declaration order.
 */
package com.welvevik.money;

public final class MenuIds {
	public static final int menu_items_add=0x7f0b0000;
	public static final int menu_items_expenses=0x7f0b0001;
	public static final int menu_items_home=0x7f0b0002;

	public static final int menu_items_home_tablet=0x7f0b0003;
	public static final int menu_items_ok=0x7f0b0004;
	public static final int menu_items_payment_details_tablet=0x7f0b0005;
	public static final int menu_items_stat=0x7f0b0006;
}
