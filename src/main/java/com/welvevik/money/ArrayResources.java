/*
 * Integer IDs for array resources: currency entries and expense and income categories.
 */
package com.welvevik.money;

public final class ArrayResources {
  public static final int entries_currency = 0x7f050002;
  public static final int entries_expenses_categories = 0x7f050000;
  public static final int entries_income_categories = 0x7f050001;
}
