/*
 * Pairs two int arrays with int index constants naming positions in them;
 * AppTheme_actionbarCompatItemHomeStyle is 2, selecting AppTheme[2], which is 0x7f010002, and
 * BezelImageView_borderDrawable is 1, selecting 0x7f010005.
 */
package com.welvevik.money;

public final class StyleableIds {
	public static final int[] AppTheme={
		0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
	};
	public static final int AppTheme_actionbarCompatItemHomeStyle=2;
	public static final int AppTheme_actionbarCompatItemStyle=1;
	public static final int AppTheme_actionbarCompatProgressIndicatorStyle=3;
	public static final int AppTheme_actionbarCompatTitleStyle=0;
	public static final int[] BezelImageView={
		0x7f010004, 0x7f010005
	};
	public static final int BezelImageView_borderDrawable=1;
	public static final int BezelImageView_maskDrawable=0;
}
