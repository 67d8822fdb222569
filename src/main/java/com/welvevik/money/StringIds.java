/*
 * Names fixed int values in the block 0x7f090000 to 0x7f090077, which the fields fill with no gaps
 * and no repeats, so every value maps back to a single name. As static final ints with literal
 * initializers they are compile-time constants. They are inlined into each class that reads them
 * and can serve as switch case labels, so a changed value requires recompiling those classes.
 * Fields are listed roughly by name, not by value.
 */
package com.welvevik.money;

public final class StringIds {
	public static final int alert_dialog_cancel=0x7f09005f;
	public static final int alert_dialog_exit=0x7f09005e;
	public static final int alert_dialog_filename_entry=0x7f090075;
	/**
	 * app_name holds the lowest value in the block, 0x7f090000.
	 */
	public static final int app_name=0x7f090000;
	public static final int label_add=0x7f090035;
	
	public static final int label_add_photo=0x7f090017;
	public static final int label_amount=0x7f090014;
	public static final int label_balance=0x7f090034;
	public static final int label_btn_save=0x7f09002f;
	public static final int label_by_dates=0x7f09002c;
	public static final int label_calculating=0x7f09005c;
	public static final int label_camera=0x7f090018;
	public static final int label_cancel=0x7f090029;
	public static final int label_categories=0x7f090008;
	public static final int label_category=0x7f090011;
	public static final int label_change_password=0x7f09004b;
	public static final int label_changing_time=0x7f090040;
	public static final int label_chart_type=0x7f090038;
	public static final int label_comments=0x7f090016;
	public static final int label_confirm_password=0x7f09004f;
	public static final int label_confirmation=0x7f09005d;
	public static final int label_conversion_title=0x7f09002e;
	public static final int label_currency=0x7f090015;
	public static final int label_currency_change_confirm=0x7f090027;
	public static final int label_currency_setup=0x7f090022;
	public static final int label_date=0x7f090010;
	public static final int label_day=0x7f09001b;
	/**
	 * label_day_one, label_day_many_1 and label_day_many_2 hold the consecutive values 0x7f090048
	 * to 0x7f09004a, declared as many_1, many_2 and then one; label_left_one and label_left_many
	 * sit just below at 0x7f090046 and 0x7f090047.
	 */
	public static final int label_day_many_1=0x7f090049;
	public static final int label_day_many_2=0x7f09004a;
	public static final int label_day_one=0x7f090048;
	public static final int label_db_upload_complete=0x7f090073;
	public static final int label_db_uploading=0x7f090074;
	public static final int label_default_currency=0x7f090024;
	public static final int label_delete_category=0x7f09005b;
	public static final int label_delete_category_message=0x7f090059;
	public static final int label_delete_default_category_message=0x7f09005a;
	public static final int label_empty_fragment_text=0x7f090021;
	public static final int label_enter_new_password=0x7f09004e;
	public static final int label_enter_old_password=0x7f09004d;
	public static final int label_enter_password=0x7f09004c;
	/**
	 * The label_error entries fill 0x7f09006b to 0x7f090072 without gaps but are listed by name:
	 * label_error_db_canceled is 0x7f09006f, the following label_error_db_dropbox is 0x7f090071,
	 * and label_error_db_network after it is 0x7f090070.
	 */
	public static final int label_error=0x7f09006b;
	public static final int label_error_db_auth=0x7f09006c;
	public static final int label_error_db_canceled=0x7f09006f;
	public static final int label_error_db_dropbox=0x7f090071;
	public static final int label_error_db_network=0x7f090070;
	public static final int label_error_db_no_files=0x7f09006e;
	public static final int label_error_db_size=0x7f09006d;
	public static final int label_error_db_unknown=0x7f090072;
	/**
	 * The six label_exp constants occupy 0x7f09000a to 0x7f09000f: today, week and month without a
	 * suffix take 0a to 0c, and their _tablet counterparts take 0d to 0f in the same order.
	 */
	public static final int label_exp_month=0x7f09000c;
	public static final int label_exp_today=0x7f09000a;
	public static final int label_exp_week=0x7f09000b;
	public static final int label_exp_month_tablet=0x7f09000f;
	public static final int label_exp_today_tablet=0x7f09000d;
	public static final int label_exp_week_tablet=0x7f09000e;
	public static final int label_expense=0x7f090005;
	public static final int label_expenses=0x7f090001;
	public static final int label_export=0x7f09003c;
	public static final int label_export_in_progress=0x7f09003d;
	public static final int label_gallery=0x7f090019;
	public static final int label_get_db_directory=0x7f090076;
	public static final int label_import=0x7f09003e;
	public static final int label_import_confirm=0x7f090041;
	public static final int label_import_in_progress=0x7f09003f;
	public static final int label_income=0x7f090006;
	public static final int label_incomes=0x7f090002;
	public static final int label_is_complete=0x7f090013;
	public static final int label_last_export_time=0x7f09003b;
	public static final int label_left_many=0x7f090047;
	public static final int label_left_one=0x7f090046;
	public static final int label_loading=0x7f090039;
	public static final int label_loading_currency=0x7f09002a;
	public static final int label_month=0x7f09001d;
	public static final int label_never=0x7f09003a;
	public static final int label_no_data=0x7f090030;
	public static final int label_notifications=0x7f09002b;
	public static final int label_notify_summary=0x7f090044;
	public static final int label_notify_summary_today=0x7f090045;
	public static final int label_notify_title=0x7f090043;
	public static final int label_ok=0x7f090009;
	/**
	 * Password labels from label_change_password (0x7f09004b) through label_password_not_filled
	 * (0x7f090054) form one unbroken run, but are declared by name, so label_password_not_filled
	 * comes before label_password_set although its value is two higher.
	 */
	public static final int label_password_not_filled=0x7f090054;
	public static final int label_password_not_set=0x7f090053;
	public static final int label_password_set=0x7f090052;
	public static final int label_payment=0x7f090007;
	public static final int label_payments=0x7f090003;
	/**
	 * The label_pref constants span 0x7f090060 to 0x7f090065, with label_pref_db_logout_confirm
	 * lowest and label_pref_dropbox_logout highest.
	 */
	public static final int label_pref_backup_restore_db=0x7f090062;
	public static final int label_pref_backup_save_db=0x7f090061;
	public static final int label_pref_db_logout_confirm=0x7f090060;
	public static final int label_pref_dropbox=0x7f090063;
	public static final int label_pref_dropbox_login=0x7f090064;
	public static final int label_pref_dropbox_logout=0x7f090065;
	/**
	 * label_premium_features and the three label_unlock_premium_features entries below it run from
	 * 0x7f090055 to 0x7f090058 in the order they are declared.
	 */
	public static final int label_premium_features=0x7f090055;
	public static final int label_reminder=0x7f090012;
	public static final int label_restore_complete=0x7f090066;
	public static final int label_save_complete=0x7f09006a;
	public static final int label_sd_unavailable=0x7f090042;
	public static final int label_settings_general=0x7f090032;
	public static final int label_settings_reminder=0x7f090033;
	public static final int label_sort=0x7f090036;
	public static final int label_statistics=0x7f090004;
	public static final int label_time=0x7f090037;
	public static final int label_today=0x7f09001a;
	public static final int label_total=0x7f09002d;
	public static final int label_unextinguished_payments=0x7f090031;
	public static final int label_unlock_premium_features=0x7f090056;
	public static final int label_unlock_premium_features_summary=0x7f090057;
	public static final int label_unlock_premium_features_unavailable=0x7f090058;
	public static final int label_warning=0x7f090026;
	public static final int label_week=0x7f09001c;
	public static final int label_welcome_text=0x7f090023;
	public static final int label_wrong_password=0x7f090050;
	public static final int label_wrong_password_confirm=0x7f090051;
	public static final int label_yes=0x7f090028;
	public static final int label_zero=0x7f090069;
	/**
	 * menu_settings also exists in ViewIds as a different constant (0x7f08009b), so code that
	 * static-imports both classes must qualify the name.
	 */
	public static final int menu_delete=0x7f09001f;
	public static final int menu_edit=0x7f09001e;
	public static final int menu_settings=0x7f090025;
	public static final int no_location=0x7f090020;
	public static final int progress_restoring=0x7f090068;
	public static final int progress_saving=0x7f090067;
	/**
	 * title_select_file holds the highest value in the block, 0x7f090077.
	 */
	public static final int title_select_file=0x7f090077;
}
