/*
 * Integer IDs for custom attributes: compatibility action bar item, home, title and progress
 * styles, plus mask and border drawables.
 */
package com.welvevik.money;

public final class AttrResources {
  public static final int actionbarCompatItemHomeStyle = 0x7f010002;
  public static final int actionbarCompatItemStyle = 0x7f010001;
  public static final int actionbarCompatProgressIndicatorStyle = 0x7f010003;
  public static final int actionbarCompatTitleStyle = 0x7f010000;
  public static final int borderDrawable = 0x7f010005;
  public static final int maskDrawable = 0x7f010004;
}
