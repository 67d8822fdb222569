/*
 * Integer IDs for the app's color resources, one field per named color entry that code can refer
 * to instead of a literal value. The entries cover black, white and red, a series of gray entries,
 * list separator and list focus and press colors, tab and title text, location circle colors, and
 * month view colors for day numbers, weekends, today and banners. A bar chart gradient has
 * separate start and stop entries. Each field is a compile-time constant, so code that reads one
 * has the number inlined and sees a changed value only after it is rebuilt.
 */
package com.welvevik.money;

public final class ColorResources {
  public static final int actionbar_title_color = 0x7f060014;
  public static final int bar_chart_gradient_start = 0x7f060021;
  public static final int bar_chart_gradient_stop = 0x7f060022;
  public static final int bg_list_separator = 0x7f060025;
  public static final int black = 0x7f060001;
  public static final int black19 = 0x7f060012;
  public static final int black_7f = 0x7f060013;
  public static final int calendar_border = 0x7f060020;
  public static final int gray_66 = 0x7f060002;
  public static final int gray_80 = 0x7f060003;
  public static final int gray_83 = 0x7f060004;
  public static final int gray_88 = 0x7f060005;
  public static final int gray_99 = 0x7f060006;
  public static final int gray_a0 = 0x7f060007;
  public static final int gray_b3 = 0x7f060008;
  public static final int gray_b8 = 0x7f060009;
  public static final int gray_d0 = 0x7f06000a;
  public static final int gray_d8 = 0x7f06000b;
  public static final int gray_e0 = 0x7f06000c;
  public static final int gray_e6 = 0x7f06000d;
  public static final int gray_e8 = 0x7f06000e;
  public static final int gray_eb = 0x7f06000f;
  /**
   * Focus and press feedback for list rows; a separate general pressed entry appears further down.
   */
  public static final int list_focused = 0x7f060015;
  public static final int list_pressed = 0x7f060016;
  public static final int location_circle_border = 0x7f060018;
  public static final int location_circle_color = 0x7f060017;
  public static final int month_day_number = 0x7f06001a;
  public static final int month_other_month_banner = 0x7f06001e;
  public static final int month_saturday = 0x7f06001b;
  public static final int month_sunday = 0x7f06001c;
  public static final int month_today_number = 0x7f06001d;
  public static final int month_week_banner = 0x7f06001f;
  public static final int panel2 = 0x7f060011;
  public static final int pressed = 0x7f060023;
  public static final int red = 0x7f060010;
  public static final int selector_choise_center_color = 0x7f060027;
  public static final int tab_text = 0x7f060028;
  public static final int text_blue = 0x7f060019;
  public static final int text_list_separator = 0x7f060026;
  public static final int text_shadow = 0x7f060024;
  public static final int white = 0x7f060000;
}
