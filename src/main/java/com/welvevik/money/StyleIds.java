/*
 * Names fixed int values in the block 0x7f0a0000 to 0x7f0a0024, which the fields fill with no gaps
 * and no repeats. As compile-time constants they are inlined into callers, so changes need those
 * callers recompiled.
 */
package com.welvevik.money;

public final class StyleIds {
	public static final int ActionBar=0x7f0a0021;
	/**
	 * The ActionBarCompat entries run from 0x7f0a0002 to 0x7f0a0008, while ActionBar and
	 * ActionBarTitle sit apart at 0x7f0a0021 and 0x7f0a0022, so a shared name prefix does not
	 * imply adjacent values.
	 */
	public static final int ActionBarCompat=0x7f0a0002;
	public static final int ActionBarCompatHomeItem=0x7f0a0008;
	public static final int ActionBarCompatItem=0x7f0a0007;
	public static final int ActionBarCompatItemBase=0x7f0a0003;
	public static final int ActionBarCompatProgressIndicator=0x7f0a0004;
	public static final int ActionBarCompatTitle=0x7f0a0006;
	public static final int ActionBarCompatTitleBase=0x7f0a0005;
	public static final int ActionBarTitle=0x7f0a0022;
	public static final int AmberMoney_Dialog=0x7f0a0024;
	public static final int AppTheme=0x7f0a0000;
	public static final int AppThemeSettings=0x7f0a0001;
	public static final int BlackTextItemStyle=0x7f0a001b;
	public static final int BlueTextItemStyle=0x7f0a001c;
	public static final int ButtonsPanel=0x7f0a001f;
	public static final int ButtonsPanelSpacer=0x7f0a0020;
	public static final int ChoiceTableRow=0x7f0a000e;
	public static final int ChoiceText1=0x7f0a000c;
	public static final int ChoiceText2=0x7f0a000d;
	public static final int DashboardTableRow=0x7f0a000b;
	public static final int DashboardText1=0x7f0a0009;
	public static final int DashboardText2=0x7f0a000a;
	public static final int ListSeparator=0x7f0a001d;
	public static final int MoneyListStyle=0x7f0a001a;
	public static final int OverflowButton=0x7f0a0023;
	public static final int PieEditStyle=0x7f0a0019;
	public static final int RadioButton=0x7f0a0014;
	public static final int RadioButtonR=0x7f0a0015;
	public static final int TitleStyle=0x7f0a0016;
	public static final int TitleTextStyle=0x7f0a0017;
	public static final int SecurityPinEditStyle=0x7f0a001e;
	public static final int TableSeparator=0x7f0a000f;
	/**
	 * Each Tablet name is a separate value from its twin without the prefix: ChoiceTableRow is
	 * 0x7f0a000e, TabletChoiceTableRow is 0x7f0a0012.
	 */
	public static final int TabletChoiceTableRow=0x7f0a0012;
	public static final int TabletChoiceText1=0x7f0a0010;
	public static final int TabletChoiceText2=0x7f0a0011;
	public static final int TabletTableSeparator=0x7f0a0013;
	public static final int TimeframeTextStyle=0x7f0a0018;
}
