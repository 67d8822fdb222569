/*
 * Backs the payments table of the app's content provider and offers static helpers around it. The
 * query builders fill a QueryParams with URI, projection, selection and sort order. query runs
 * them over payments inner-joined to categories and currencies, and the cursor readers pull
 * columns back by name, including the aliases the builders define. The write helpers build
 * ContentValues with payment_type 1 (plain), 0 (with location) or 2 (planned) and send them
 * through the ContentResolver to the collection URI or a per-id URI. For planned rows,
 * payment_complete 0 marks paid and 1 unpaid, and several selections depend on that pairing.
 */
package com.welvevik.money.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.SpannableString;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.TheApplication;
import com.welvevik.money.model.Payment;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.Constants;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.DateFormats;
import com.welvevik.money.helpers.QueryParams;
import com.welvevik.money.helpers.UiUtils;

import java.util.Calendar;
import java.util.Date;

/************************************
 * Provider for payment items
 *
 ************************************/
public class PaymentsTable implements TableCallbacks, ProviderContract {
    /**
     * The collection path is appended to CONTENT_URI to form CONTENT_URI_PAYMENTS; per-item URIs
     * then add the numeric row id through contentUriForId.
     */
    public static final String PATH_PAYMENT_ITEMS = "paymentitems";
    public static final String PATH_PAYMENT_ITEMS_PATTERN = "paymentitems/*";

    // mime type for all payment items
    private static final String MIME_TYPE_DIR =
            "vnd.android.cursor.dir/com.welvevik.money.paymentitems";
    // mime type for item payment
    private static final String MIME_TYPE_ITEM =
            "vnd.android.cursor.item/com.welvevik.money.paymentitem";
    /**
     * Alias for the earliest payment_date in the reminder count queries; the caller reads it from
     * the cursor by this name.
     */
    private static final String MIN_DATE_ALIAS = "min_date";
    /**
     * Alias produced by buildDailySummaryQuery and read back by getDayFromStartDate, so both must
     * use this constant.
     */
    private static final String DAY_FROM_START_DATE_COLUMN = "day_from_startdate";
    /**
     * Alias for the share computed in buildCategorySumQuery and read by getPercent.
     */
    private static final String PERCENT_COLUMN = "percent";

    /**
     * Target of every insert and list query; getType maps the collection match to MIME_TYPE_DIR
     * and the id match to MIME_TYPE_ITEM.
     */
    public static final Uri CONTENT_URI_PAYMENTS = CONTENT_URI.buildUpon().appendPath(PATH_PAYMENT_ITEMS).build();
    public static final Uri CONTENT_URI_WILDCARD = CONTENT_URI.buildUpon().appendPath(PATH_PAYMENT_ITEMS_PATTERN).build();

    /**
     * Every column is qualified with its table because query always joins categories and
     * currencies, and both of those tables have an _id column of their own; an unqualified _id
     * would be ambiguous.
     */
    private static final String[] PROJECTION_ALL = {
            "table_payments._id",
            "table_payments.payment_type",
            "table_payments.payment_date",
            "table_payments.payment_category_id",
            "table_payments.payment_amount_main",
            "table_payments.payment_amount_currency",
            "table_payments.payment_currency_id",
            "table_payments.payment_conversion_rate",
            "table_payments.payment_note",
            "table_payments.payment_reminder",
            "table_payments.payment_complete",
            "table_payments.payment_latitude",
            "table_payments.payment_longitude",
            "table_payments.payment_photo"
    };

    /**
     * Adds currency_code and category_name, which exist only in the joined tables, so this
     * projection works only through query's joins.
     */
    private static final String[] PROJECTION_WITH_NAMES = {
            "table_payments._id",
            "table_payments.payment_type",
            "table_payments.payment_amount_currency",
            "table_payments.payment_amount_main",
            "table_payments.payment_conversion_rate",
            "table_payments.payment_date",
            "table_payments.payment_latitude",
            "table_payments.payment_longitude",
            "table_payments.payment_note",
            "table_payments.payment_complete",
            "table_payments.payment_reminder",
            "table_currency.currency_code",
            "table_categories.category_name",
            "table_payments.payment_category_id",
            "table_payments.payment_currency_id",
            "table_payments.payment_photo"
    };

    /**
     * Shared alias for single-value results: the total projection and the balance expression both
     * name their column amount, and getAmount and getTotalAmount read it.
     */
    private static final String AMOUNT_ALIAS = "amount";
    private static final String[] PROJECTION_TOTAL_AMOUNT = {
            "sum(" + "table_payments.payment_amount_main" + ")"
                    + " as " + AMOUNT_ALIAS};

    /**
     * Has no alias, so SQLite names the result column by the expression text itself;
     * getSumAmountMain looks up this exact string, and changing its spelling or spacing would
     * break that lookup.
     */
    private static final String SUM_AMOUNT_MAIN_COLUMN =
            "SUM(" + "payment_amount_main" + ")";

    /**
     * Used with a GROUP BY on category id, so each row carries one category and the summed main
     * amount of its payments.
     */
    private static final String[] PROJECTION_GROUPED_CATEGORY = {
            "table_categories._id",
            "table_payments.payment_category_id",
            "table_payments.payment_currency_id",
            SUM_AMOUNT_MAIN_COLUMN,
            "table_currency.currency_code",
            "table_categories.category_name"
    };

    /**
     * Since planned rows store 1 for unpaid and 0 for paid, this sum gives the number of unpaid
     * rows in a group. For example, a day with three planned payments, two still open, gives 2.
     */
    private static final String SUM_COMPLETE_COLUMN =
            "SUM(" + "payment_complete" + ")";

    private static final String[] PROJECTION_SUM_MAIN = {
            SUM_AMOUNT_MAIN_COLUMN
    };

    /**
     * Created on the first collection insert and reused by every later insert on this instance,
     * bound to the database passed at that first call.
     */
    private DatabaseUtils.InsertHelper insertHelper;

    // get payment id
    public static long getId(Cursor cursor) {
        // Each reader passes CursorUtils a fallback (-1 for ids, dates and amounts) that the
        // caller gets when the value cannot be read.
        return CursorUtils.getLong(cursor, "_id", -1L);
    }

    // payment type
    public static int getPaymentType(Cursor cursor) {
        return CursorUtils.getInt(cursor, "payment_type", -1);
    }

    // get payment date
    public static long getPaymentDate(Cursor cursor) {
        return CursorUtils.getLong(cursor, "payment_date", -1L);
    }

    // get category id
    public static long getCategoryId(Cursor cursor) {
        return CursorUtils.getLong(cursor, "payment_category_id", -1L);
    }

    // get currency id
    public static long getCurrencyId(Cursor cursor) {
        return CursorUtils.getLong(cursor, "payment_currency_id", -1L);
    }

    // get currency code
    public static String getCurrencyCode(Cursor cursor) {
        return CursorUtils.getString(cursor, "currency_code");
    }

    // get name of category
    public static String getCategoryName(Cursor cursor) {
        return CursorUtils.getString(cursor, "category_name");
    }

    // get amount in main currency
    public static float getAmountMain(Cursor cursor) {
        return CursorUtils.getFloat(cursor, "payment_amount_main", -1.0f);
    }

    // get currency amount
    public static float getAmountCurrency(Cursor cursor) {
        return CursorUtils.getFloat(cursor, "payment_amount_currency", -1.0f);
    }

    // get conversion rate
    public static float getConversionRate(Cursor cursor) {
        return CursorUtils.getFloat(cursor, "payment_conversion_rate", -1.0f);
    }

    // get note
    public static String getNote(Cursor cursor) {
        return CursorUtils.getString(cursor, "payment_note");
    }

    // get latitude
    public static float getLatitude(Cursor cursor) {
        // Location readers fall back to Constants.UNKNOWN_CODE rather than -1, since -1 can be a
        // real coordinate.
        return CursorUtils.getFloat(cursor, "payment_latitude", Constants.UNKNOWN_CODE);
    }

    // get longitude
    public static float getLongitude(Cursor cursor) {
        return CursorUtils.getFloat(cursor, "payment_longitude", Constants.UNKNOWN_CODE);
    }

    // get photos
    public static String getPhoto(Cursor cursor) {
        return CursorUtils.getString(cursor, "payment_photo");
    }

    // get reminder timestamp
    public static long getReminder(Cursor cursor) {
        return CursorUtils.getLong(cursor, "payment_reminder", -1L);
    }

    // whether payment is completed (payed, done)
    public static boolean isComplete(Cursor cursor) {
        // A stored 0 is what buildReminderValues writes for a paid planned payment, so this
        // returns true for paid rows; the -1 fallback yields false.
        int isComplete = CursorUtils.getInt(cursor, "payment_complete", -1);

        return isComplete == 0;
    }

    // sum in main currency
    public static float getSumAmountMain(Cursor cursor) {
        // Looks the column up by the unaliased expression text, so it works only with projections
        // that include SUM_AMOUNT_MAIN_COLUMN as written.
        return CursorUtils.getFloat(cursor, SUM_AMOUNT_MAIN_COLUMN, -1.0f);
    }

    // total amount
    public static float getAmount(Cursor cursor) {
        return CursorUtils.getFloat(cursor, AMOUNT_ALIAS, -1.0f);
    }

    // day from start date
    public static int getDayFromStartDate(Cursor cursor) {
        return CursorUtils.getInt(cursor, DAY_FROM_START_DATE_COLUMN, -1);
    }

    // amount percentage
    public static float getPercent(Cursor cursor) {
        // Falls back to 0.0 instead of -1, so a missing percent shows as no share.
        return CursorUtils.getFloat(cursor, PERCENT_COLUMN, 0.0f);
    }

    // sum of the completion flags
    public static int getSumComplete(Cursor cursor) {
        // Falls back to 0, meaning no unpaid rows counted.
        return CursorUtils.getInt(cursor, SUM_COMPLETE_COLUMN, 0);
    }

    // get balance from data loaded by the projection in the buildTotalAmountQuery()
    public static float getTotalAmount(Cursor data) {
        // Starts at 0 so a null, closed or empty cursor, or one lacking the amount column, yields
        // a zero total instead of an error.
        float total = 0.0f;
        // Only the first row is read. Single-aggregate queries return exactly one row, and for the
        // balance every row holds the same value.
        if (data != null && !data.isClosed() && data.getCount() > 0 && data.moveToFirst()) {
            int columnIndex = data.getColumnIndex(AMOUNT_ALIAS);
            if (columnIndex >= 0) {
                // The sum is read as a double and narrowed to float to match the other amount
                // readers.
                total = (float) data.getDouble(columnIndex);
            }
        }

        return total;
    }

    // generate query for all payments
    public static QueryParams buildAllPaymentsQuery() {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;
        p.projection = PROJECTION_ALL;
        // A null selection makes query skip the WHERE and discard any whereArgs, so all joined
        // payments come back, newest first.
        p.selection = null;
        p.sortOrder = "table_payments.payment_date" + " DESC";

        return p;
    }

    // generate query for the total amount of the given type for the requested period of time
    public static QueryParams buildTotalAmountQuery(int type, long categoryId, Date dateFrom, Date dateTo) {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;
        p.projection = PROJECTION_TOTAL_AMOUNT;
        // For type 1 this starts with "(table_payments.payment_type=1) AND " followed by
        // DateFormats' range clause on payment_date. typeSelection wraps its output in parentheses
        // so the added AND cannot split its OR.
        p.selection = typeSelection(type) + " AND " +
                DateFormats.buildDateRangeClause("table_payments", "payment_date", dateFrom, dateTo);
        p.sortOrder = "table_payments.payment_date" + " DESC";
        // -1 means all categories; any other id is appended as a literal number, narrowing the sum
        // to that category.
        if (categoryId != -1L) {
            p.selection += " AND " + "table_payments.payment_category_id" + "=" + categoryId;
        }

        return p;
    }

    // generate query for the payment list for the requested period of time
    public static QueryParams buildPaymentsQuery(int type, long categoryId, Date dateFrom, Date dateTo) {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;
        p.projection = PROJECTION_WITH_NAMES;
        p.selection = typeSelection(type) + " AND " +
                DateFormats.buildDateRangeClause("table_payments", "payment_date", dateFrom, dateTo);
        p.sortOrder = "table_payments.payment_date" + " DESC";
        if (categoryId != -1L) {
            p.selection += " AND " + "table_payments.payment_category_id" + "=" + categoryId;
        }

        return p;
    }

    // sum in main currency of the given type for the requested period of time
    public static QueryParams buildSumAmountQuery(int type, Date dateFrom, Date dateTo) {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;
        // No sort order is set because the aggregate returns a single row.
        p.projection = PROJECTION_SUM_MAIN;
        p.selection = typeSelection(type) + " AND " +
                DateFormats.buildDateRangeClause("table_payments", "payment_date", dateFrom, dateTo);

        return p;
    }

    // generate query for counting reminders for the requested period of time
    public static QueryParams buildReminderRangeQuery(Date dateFrom, Date dateTo) {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;
        // A single projection element holds two expressions separated by a comma. query pastes
        // elements verbatim, so the cursor gets an unnamed COUNT(*) column and the min_date
        // column.
        p.projection = new String[]{"COUNT(*), MIN(" +
                "table_payments.payment_date" + ") as " +
                MIN_DATE_ALIAS
        };
        // Keeps planned rows whose payment_complete is 1, the value buildReminderValues writes for
        // unpaid ones, with a reminder time strictly between the bounds in epoch milliseconds;
        // reminders exactly at either bound are left out.
        p.selection = typeSelection(2) + " AND "
                + "table_payments.payment_complete" + "=" + 1 + " AND ("
                + "table_payments.payment_reminder" + ">" + dateFrom.getTime() + " AND "
                + "table_payments.payment_reminder" + "<" + dateTo.getTime()
                + ")";

        return p;
    }

    // generate query for counting overdue reminders
    public static QueryParams buildOverdueReminderQuery(Date dateFrom) {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;
        p.projection = new String[]{"COUNT(*), MIN(" +
                "table_payments.payment_date" + ") as " +
                MIN_DATE_ALIAS
        };
        // Same filter as the range count, but with only an upper bound: every unpaid planned
        // reminder strictly before dateFrom counts.
        p.selection = typeSelection(2) + " AND "
                + "table_payments.payment_complete" + "=" + 1 + " AND "
                + "table_payments.payment_reminder" + "<" + dateFrom.getTime();

        return p;
    }

    // balance: income minus expenses
    public static QueryParams buildBalanceQuery() {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;

        StringBuilder sb = new StringBuilder();
        // Balance is the income sum minus the expense sum, and the expense sum also covers unpaid
        // planned payments. A side with no rows counts as 0, so the other sum still shows.
        sb.append("(SELECT IFNULL(SUM(").append("table_payments").append('.').append("payment_amount_main")
                .append("), 0) FROM ").append("table_payments")
                .append(" WHERE ").append(typeSelection(1)).append(")");
        sb.append(" - ");
        sb.append("(SELECT IFNULL(SUM(").append("table_payments").append('.').append("payment_amount_main")
                .append("), 0) FROM ").append("table_payments")
                .append(" WHERE ").append(typeSelection(0)).append(")");
        sb.append(" as ").append(AMOUNT_ALIAS);

        // The whole expression is the only projection column and no selection is set. query places
        // it in its joined FROM, so each joined payment row carries the same balance;
        // getTotalAmount reads the first. With no payments there are no rows, and the result is 0.
        // Since typeSelection(0) is subtracted, planned rows with payment_complete 0 count on the
        // expense side.
        p.projection = new String[]{sb.toString()};

        return p;
    }

    // returns the pattern for categories summary
    public static QueryParams buildCategorySummaryQuery(int type, Date dateFrom, Date dateTo) {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;
        p.projection = PROJECTION_GROUPED_CATEGORY;
        // The GROUP BY is appended to the selection because QueryParams carries no group field.
        // query pastes the selection verbatim after WHERE, and the ORDER BY only follows it, so a
        // sort order can still be added.
        p.selection = typeSelection(type) + " AND " +
                DateFormats.buildDateRangeClause("table_payments", "payment_date", dateFrom, dateTo) +
                " GROUP BY " + "table_categories._id";

        return p;
    }

    // returns query for a specific payment item
    public static QueryParams buildItemQuery(long id) {
        QueryParams p = new QueryParams();
        // The id travels in the URI; query's id branch builds its own WHERE on table_payments._id
        // and ignores any selection.
        p.uri = contentUriForId(id);
        p.projection = PROJECTION_WITH_NAMES;

        return p;
    }

    // payments of the given type for the requested period of time
    public static QueryParams buildTypeListQuery(int type, Date dateFrom, Date dateTo) {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;
        p.projection = PROJECTION_WITH_NAMES;
        // Same filter as buildTotalAmountQuery without the category condition, returning full
        // named rows instead of a sum.
        p.selection = typeSelection(type) + " AND " +
                DateFormats.buildDateRangeClause("table_payments", "payment_date", dateFrom, dateTo);
        p.sortOrder = "table_payments.payment_date" + " DESC";

        return p;
    }

    public static QueryParams buildDailySummaryQuery(int type, Date dateFrom, Date dateTo) {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;

        StringBuilder sb = new StringBuilder();
        // Julian day difference between each payment's local time and dateFrom's local time, both
        // converted from milliseconds to seconds. It keeps the time of day, so a payment 36 hours
        // after dateFrom yields 1.5, not a whole day count.
        sb.append("julianday(").append("table_payments").append('.').append("payment_date")
                .append("/1000,'unixepoch', 'localtime') - julianday(")
                .append(dateFrom.getTime() / 1000L).append(",'unixepoch', 'localtime') as ")
                .append(DAY_FROM_START_DATE_COLUMN);

        // Because rows are grouped by day, _id, type, date, currency and category come from one
        // row of each group, as SQLite allows for bare columns; only the two SUM columns cover the
        // whole day.
        p.projection = new String[]{
                "table_payments._id",
                "table_payments.payment_type",
                "table_payments.payment_date",
                SUM_AMOUNT_MAIN_COLUMN,
                SUM_COMPLETE_COLUMN,
                "table_currency.currency_code",
                "table_categories.category_name",
                sb.toString()

        };
        // Groups by the local calendar date of payment_date, giving one row per day with at least
        // one matching payment; days without payments are absent, not zero.
        p.selection = typeSelection(type) + " AND " +
                DateFormats.buildDateRangeClause("table_payments", "payment_date", dateFrom, dateTo) +
                " GROUP BY date(" + "table_payments.payment_date" + "/1000, 'unixepoch', 'localtime')";

        // Sorts days oldest first, the order in which DAY_FROM_START_DATE_COLUMN increases.
        p.sortOrder = "date(" + "table_payments.payment_date" + "/1000, 'unixepoch', 'localtime') asc";

        return p;
    }

    public static QueryParams buildOverdueQuery(Date dateFrom) {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;
        p.projection = PROJECTION_WITH_NAMES;

        // Same filter as buildOverdueReminderQuery but returns full rows, oldest payment date
        // first.
        p.selection = typeSelection(2) + " AND "
                + "table_payments.payment_complete" + "=" + 1 + " AND "
                + "table_payments.payment_reminder" + "<" + dateFrom.getTime();
        p.sortOrder = "table_payments.payment_date" + " ASC";

        return p;
    }

    // returns planned payments for the requested period of time
    public static QueryParams buildDateRangeQuery(Date dateFrom, Date dateTo, boolean isLoadOverdue) {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;
        p.projection = PROJECTION_WITH_NAMES;
        p.selection = typeSelection(2);
        // With the flag set, planned rows dated before dateFrom whose payment_complete is 1 are
        // also added, so earlier unpaid items appear with the range. The outer parentheses keep
        // the OR inside the AND with the type filter.
        if (isLoadOverdue) {
            // select date range and (previous completed)
            p.selection += " AND ("
                    + DateFormats.buildDateRangeClause("table_payments", "payment_date", dateFrom, dateTo)
                    + " OR ( " + "table_payments.payment_date" + "<" + dateFrom.getTime()
                    + " AND " + "payment_complete" + "=" + 1 + " ))";
        } else {
            // select date range
            p.selection += " AND "
                    + DateFormats.buildDateRangeClause("table_payments", "payment_date", dateFrom, dateTo);
        }
        p.sortOrder = "table_payments.payment_date" + " ASC";

        return p;
    }

    // returns planned payments for the requested period of time with flag completed
    public static QueryParams buildCompletedRangeQuery(Date dateFrom, Date dateTo) {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;
        p.projection = PROJECTION_WITH_NAMES;
        p.selection = typeSelection(2);
        // Keeps only planned rows whose payment_complete is 1, the value buildReminderValues
        // writes when isPayed is false.
        p.selection += " AND " + "table_payments.payment_complete" + "=" + 1;
        p.selection += " AND " + DateFormats.buildDateRangeClause("table_payments", "payment_date", dateFrom, dateTo);
        p.sortOrder = "table_payments.payment_date" + " ASC";

        return p;
    }

    // return the percent per category
    public static QueryParams buildCategorySumQuery(int type, Date dateFrom, Date dateTo) {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;

        StringBuilder sb = new StringBuilder();
        // Each category's sum times 100.0 divided by the sum over all rows in the same type and
        // range. The 100.0 forces real division: categories of 30 and 90 give 25.0 and 75.0, not
        // integer results.
        sb.append("(SUM(").append("table_payments").append('.').append("payment_amount_main")
                .append(")*100.0/(SELECT SUM(").append("payment_amount_main").append(") FROM ").append("table_payments")
                .append(" WHERE ").append(typeSelection(type)).append(" AND ")
                .append(DateFormats.buildDateRangeClause("table_payments", "payment_date", dateFrom, dateTo)).append(")) ");
        sb.append("AS ").append(PERCENT_COLUMN);

        p.projection = new String[]{
                "table_categories._id",
                SUM_AMOUNT_MAIN_COLUMN,
                sb.toString(),
                "table_currency.currency_code",
                "table_categories.category_name"};
        // The subquery repeats this filter exactly, so the percentages of the returned groups add
        // up to about 100.
        p.selection = typeSelection(type) + " AND " +
                DateFormats.buildDateRangeClause("table_payments", "payment_date", dateFrom, dateTo) +
                " GROUP BY " + "table_categories._id";

        return p;
    }

    // returns the total of the given type for the requested period of time
    public static QueryParams buildTotalsQuery(int type, Date dateFrom, Date dateTo) {
        QueryParams p = new QueryParams();
        p.uri = CONTENT_URI_PAYMENTS;
        p.projection = PROJECTION_TOTAL_AMOUNT;

        // Same as buildTotalAmountQuery with categoryId -1, kept as a separate entry point.
        p.selection = typeSelection(type) + " AND " +
                DateFormats.buildDateRangeClause("table_payments", "payment_date", dateFrom, dateTo);
        p.sortOrder = "table_payments.payment_date" + " DESC";

        return p;
    }

    // expenses (type 0) also include planned payments (type 2) that are not completed
    private static String typeSelection(int paymentType) {
        // Type 1 gives "(table_payments.payment_type=1)". Type 0 gives
        // "(table_payments.payment_type=0 OR (table_payments.payment_type=2 AND
        // table_payments.payment_complete=0))", so expense selections also take planned rows whose
        // flag is 0.
        StringBuilder sb = new StringBuilder();
        sb.append("(").append("table_payments").append('.')
                .append("payment_type").append('=').append(paymentType);
        if (paymentType == 0) {
            sb.append(" OR ").
                    append("(").append("table_payments").append('.')
                    .append("payment_type").append('=').append(2)
                    .append(" AND ")
                    .append("table_payments").append('.')
                    .append("payment_complete").append('=').append(0).append(")");
        }
        // The closing parenthesis wraps the whole clause so callers can join further conditions
        // with AND.
        sb.append(")");

        return sb.toString();
    }

    public static void reportTotalExpenses() {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        Cursor c = null;
        try {
            // Both bounds are the same instant; which rows that admits depends on how
            // DateFormats.buildDateRangeClause treats equal bounds.
            Date d = Calendar.getInstance().getTime();
            c = CursorUtils.query(TheApplication.getAppContext(),
                    buildTypeListQuery(0, d, d));
            // dump cursor for debug
            CursorUtils.dumpCursor(c, "EXPENSES", true);
        } catch (Exception e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
        } finally {
            // Runs in finally so the cursor is released even when the query or the dump throws.
            CursorUtils.closeCursor(c);
        }
    }

    // inserts a new payment into db
    public static long insertPayment(Date paymentDate, long categoryId, float amountMain,
                                     float amountCurrency, long currencyId, float conversionRate, String note) {

        AppLog.logTrace(AppLog.FLAG_DATABASE);

        // Stays 0 when anything in the try throws, for example a null URI from insert, so callers
        // see 0 on failure. A failed database insert instead comes back as a URI ending in -1 and
        // yields -1.
        Long id = 0L;
        try {
            ContentValues v = buildValues(paymentDate, categoryId, amountMain, amountCurrency, currencyId, conversionRate, note);
            AppLog.logDebug(AppLog.FLAG_DATABASE, "values=" + v);
            ContentResolver cr = TheApplication.getAppContext().getContentResolver();
            Uri uri = cr.insert(CONTENT_URI_PAYMENTS, v);
            // The new row id is the last path segment of the URI that insert returns.
            id = Long.valueOf(uri.getLastPathSegment());
        } catch (Exception e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
        }

        return id;
    }

    public static long insertPaymentItem(Payment paymentItem) {
        // Goes through buildValues, so the row is stored as type 1 and the payment's location and
        // photo are not saved.
        return insertPayment(paymentItem.getDate(), paymentItem.getCategoryId(),
                paymentItem.getAmountMain(), paymentItem.getAmountCurrency(), paymentItem.getCurrencyId(),
                paymentItem.getConversionRate(), paymentItem.getNote());
    }

    // inserts a new planned payment into db
    public static long insertReminderPayment(Date paymentDate, long categoryId, float amountMain,
                                             float amountCurrency, long currencyId, float conversionRate,
                                             String note, Date reminder, String photos, float latitude,
                                             float longitude, boolean isPayed) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);

        Long id = 0L;
        try {
            // Builds a type 2 row including reminder, photo, location and the paid flag.
            ContentValues v = buildReminderValues(paymentDate, categoryId, amountMain,
                    amountCurrency, currencyId, conversionRate,
                    note, reminder, photos, latitude, longitude, isPayed);
            AppLog.logDebug(AppLog.FLAG_DATABASE, "values=" + v);
            ContentResolver cr = TheApplication.getAppContext().getContentResolver();
            Uri uri = cr.insert(CONTENT_URI_PAYMENTS, v);
            // Parses the id from the returned URI, as insertPayment does.
            id = Long.valueOf(uri.getLastPathSegment());
        } catch (Exception e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
        }

        return id;
    }

    // inserts a new planned payment from the given payment object
    public static long insertReminderPaymentItem(Payment reminderPayment) {
        // Passes isPaid as isPayed; buildReminderValues turns it into the inverted
        // payment_complete flag.
        return insertReminderPayment(reminderPayment.getDate(), reminderPayment.getCategoryId(),
                reminderPayment.getAmountMain(), reminderPayment.getAmountCurrency(), reminderPayment.getCurrencyId(),
                reminderPayment.getConversionRate(), reminderPayment.getNote(), reminderPayment.getReminder(),
                reminderPayment.getPhoto(), reminderPayment.getLatitude(), reminderPayment.getLongitude(),
                reminderPayment.isPaid());
    }

    // updates an existing payment in db
    public static void updatePayment(long paymentId, Date paymentDate, long categoryId, float amountMain,
                                     float amountCurrency, long currencyId,
                                     float conversionRate, String note) {

        AppLog.logTrace(AppLog.FLAG_DATABASE);

        try {
            // Uses buildValues, so updating also sets payment_type to 1 and leaves location and
            // photo columns as they are.
            ContentValues v = buildValues(paymentDate, categoryId, amountMain, amountCurrency, currencyId, conversionRate, note);
            AppLog.logDebug(AppLog.FLAG_DATABASE, "values=" + v);
            ContentResolver cr = TheApplication.getAppContext().getContentResolver();
            // The per-id URI makes update use the id branch, which supplies its own WHERE, so null
            // selection arguments are passed.
            cr.update(contentUriForId(paymentId), v, null, null);
        } catch (Exception e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
        }
    }

    /**
     * Forwards to updatePayment, so the row ends up as type 1.
     */
    public static void updatePaymentItem(Payment paymentItem) {
        updatePayment(paymentItem.getId(), paymentItem.getDate(), paymentItem.getCategoryId(),
                paymentItem.getAmountMain(), paymentItem.getAmountCurrency(), paymentItem.getCurrencyId(),
                paymentItem.getConversionRate(), paymentItem.getNote());
    }

    public static void updateReminderPaymentItem(Payment reminderPayment) {
        // Forwards to updateReminderPayment, which rewrites the row as a planned (type 2) payment.
        updateReminderPayment(reminderPayment.getId(),
                reminderPayment.getDate(), reminderPayment.getCategoryId(),
                reminderPayment.getAmountMain(), reminderPayment.getAmountCurrency(), reminderPayment.getCurrencyId(),
                reminderPayment.getConversionRate(), reminderPayment.getNote(), reminderPayment.getReminder(),
                reminderPayment.getPhoto(), reminderPayment.getLatitude(),
                reminderPayment.getLongitude(), reminderPayment.isPaid());
    }

    public static void updateReminderPayment(long paymentId, Date paymentDate, long categoryId, float amountMain, float amountCurrency, long currencyId, float conversionRate, String note, Date reminder, String photos, float latitude, float longitude, boolean isPayed) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);

        try {
            // Photo and reminder are added only when non-null, so an update with null leaves those
            // columns as stored instead of clearing them.
            ContentValues v = buildReminderValues(paymentDate, categoryId, amountMain, amountCurrency, currencyId, conversionRate, note, reminder, photos, latitude, longitude, isPayed);
            AppLog.logDebug(AppLog.FLAG_DATABASE, "values=" + v);
            ContentResolver cr = TheApplication.getAppContext().getContentResolver();
            cr.update(contentUriForId(paymentId), v, null, null);
        } catch (Exception e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
        }
    }

    // inserts a new payment into db
    public static long insertPaymentWithLocation(Date paymentDate, long categoryId, float amountMain,
                                                 float amountCurrency, long currencyId, float conversionRate,
                                                 String note, double latitude, double longitude, String photos) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);

        Long id = 0L;
        try {
            // buildValuesWithLocation stores the row as type 0, the type counted on the expense
            // side of the balance.
            ContentValues v = buildValuesWithLocation(paymentDate, categoryId, amountMain,
                    amountCurrency, currencyId, conversionRate,
                    note, latitude, longitude, photos);
            AppLog.logDebug(AppLog.FLAG_DATABASE, "values=" + v);
            ContentResolver cr = TheApplication.getAppContext().getContentResolver();
            Uri uri = cr.insert(CONTENT_URI_PAYMENTS, v);
            id = Long.valueOf(uri.getLastPathSegment());
        } catch (Exception e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
        }

        return id;
    }

    public static long insertPaymentItemWithLocation(Payment paymentItem) {
        return insertPaymentWithLocation(paymentItem.getDate(), paymentItem.getCategoryId(),
                paymentItem.getAmountMain(), paymentItem.getAmountCurrency(), paymentItem.getCurrencyId(),
                paymentItem.getConversionRate(), paymentItem.getNote(),
                paymentItem.getLatitude(), paymentItem.getLongitude(),
                paymentItem.getPhoto());
    }

    public static void updatePaymentItemWithLocation(Payment paymentItem) {
        // Forwards to updatePaymentWithLocation, which rewrites the row as type 0 with location
        // and photo.
        updatePaymentWithLocation(paymentItem.getId(),
                paymentItem.getDate(), paymentItem.getCategoryId(),
                paymentItem.getAmountMain(), paymentItem.getAmountCurrency(),
                paymentItem.getCurrencyId(), paymentItem.getConversionRate(),
                paymentItem.getNote(), paymentItem.getLatitude(),
                paymentItem.getLongitude(), paymentItem.getPhoto());
    }

    public static void updatePaymentWithLocation(long paymentId, Date paymentDate, long categoryId, float amountMain,
                                                 float amountCurrency, long currencyId,
                                                 float conversionRate, String note, double latitude, double longitude, String photos) {

        AppLog.logTrace(AppLog.FLAG_DATABASE);

        try {
            // Photo is put even when null, so unlike the planned-payment update this one can clear
            // a stored photo.
            ContentValues v = buildValuesWithLocation(paymentDate, categoryId, amountMain, amountCurrency, currencyId, conversionRate, note, latitude, longitude, photos);

            AppLog.logDebug(AppLog.FLAG_DATABASE, "values=" + v);
            ContentResolver cr = TheApplication.getAppContext().getContentResolver();
            cr.update(contentUriForId(paymentId), v, null, null);
        } catch (Exception e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
        }
    }

    // remove payment from db
    public static void deletePayment(long paymentId) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);

        try {
            ContentResolver cr = TheApplication.getAppContext().getContentResolver();
            // Deletes through the per-id URI; a failure is logged and not reported to the caller.
            cr.delete(contentUriForId(paymentId), null, null);
        } catch (Exception e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
        }
    }

    private static Uri contentUriForId(long paymentId) {
        // For id 42 this yields CONTENT_URI_PAYMENTS with "/42" appended, the form that query,
        // update and delete parse back with ContentUris.parseId.
        return ContentUris.appendId(CONTENT_URI_PAYMENTS.buildUpon(), paymentId).build();
    }

    private static ContentValues buildValues(Date paymentDate,
                                             long categoryId,
                                             float amountMain,
                                             float amountCurrency,
                                             long currencyId,
                                             float conversionRate,
                                             String note) {

        ContentValues v = new ContentValues();
        // Type 1 is what the balance counts on the positive side.
        v.put("payment_type", 1);
        v.put("payment_date", paymentDate.getTime());
        v.put("payment_category_id", categoryId);
        // Amounts and rate are stored as the text of the float, so 12.5f becomes "12.5".
        v.put("payment_amount_main", String.valueOf(amountMain));
        v.put("payment_amount_currency", String.valueOf(amountCurrency));
        v.put("payment_currency_id", currencyId);
        v.put("payment_conversion_rate", String.valueOf(conversionRate));
        v.put("payment_note", note);

        return v;
    }

    private static ContentValues buildValuesWithLocation(Date paymentDate,
                                                         long categoryId,
                                                         float amountMain,
                                                         float amountCurrency,
                                                         long currencyId,
                                                         float conversionRate,
                                                         String note,
                                                         double latitude, double longitude,
                                                         String photos) {

        ContentValues v = new ContentValues();
        // Type 0 is counted on the expense side of the balance and in typeSelection(0).
        v.put("payment_type", 0);
        v.put("payment_date", paymentDate.getTime());
        v.put("payment_category_id", categoryId);
        v.put("payment_amount_main", String.valueOf(amountMain));
        v.put("payment_amount_currency", String.valueOf(amountCurrency));
        v.put("payment_currency_id", currencyId);
        v.put("payment_conversion_rate", String.valueOf(conversionRate));
        v.put("payment_note", note);
        // Coordinates are stored as the text of the double.
        v.put("payment_latitude", String.valueOf(latitude));
        v.put("payment_longitude", String.valueOf(longitude));
        v.put("payment_photo", photos);

        return v;
    }

    private static ContentValues buildReminderValues(Date paymentDate,
                                                     long categoryId,
                                                     float amountMain,
                                                     float amountCurrency,
                                                     long currencyId,
                                                     float conversionRate,
                                                     String note,
                                                     Date reminderDate,
                                                     String photos,
                                                     float latitude, float longitude, boolean isPayed) {

        ContentValues v = new ContentValues();
        // Type 2 marks a planned payment, the rows the reminder and date-range queries look for.
        v.put("payment_type", 2);
        v.put("payment_date", paymentDate.getTime());
        v.put("payment_category_id", categoryId);
        v.put("payment_amount_main", String.valueOf(amountMain));
        v.put("payment_amount_currency", String.valueOf(amountCurrency));
        v.put("payment_currency_id", currencyId);
        v.put("payment_conversion_rate", String.valueOf(conversionRate));

        // Null photos are left out of the values, so an update keeps the stored photo.
        if (photos != null) {
            v.put("payment_photo", photos);
        }

        v.put("payment_conversion_rate", String.valueOf(conversionRate));
        v.put("payment_latitude", String.valueOf(latitude));
        v.put("payment_longitude", String.valueOf(longitude));
        v.put("payment_note", note);

        // Null reminders are left out, so an update keeps the existing reminder time.
        if (reminderDate != null) {
            v.put("payment_reminder", reminderDate.getTime());
        }

        // 0 means the planned payment is paid
        v.put("payment_complete", isPayed ? 0 : 1);

        return v;
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);

        // older schemas are recreated from scratch
        if (oldVersion < DataProvider.LEGACY_SCHEMA_VERSION) {
            migrateLegacy(db);
            dropTable(db);
            create(db);
        }
    }

    @Override
    public boolean create(SQLiteDatabase db) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        // createTable logs and swallows SQLiteException, so create returns true even when the
        // table could not be created.
        createTable(db);
        dropLegacyTables(db);

        return true;
    }

    @Override
    public void downgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        // Unlike upgrade, a downgrade always drops and recreates the table, whatever the versions,
        // so all payments are lost.
        migrateLegacy(db);
        dropTable(db);
        create(db);
    }

    private void migrateLegacy(SQLiteDatabase db) {
    }

    private void dropLegacyTables(SQLiteDatabase db) {
    }

    private void dropTable(SQLiteDatabase db) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        try {
            // IF EXISTS lets this run on a database where the table is absent.
            db.execSQL("DROP TABLE IF EXISTS " + "table_payments");
        } catch (SQLiteException se) {
            AppLog.logException(AppLog.FLAG_DATABASE, se);
        }
    }

    private void createTable(SQLiteDatabase db) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        try {
            // The CREATE statement comes from PaymentsSchema, so column changes must be kept in
            // step with the string column names used throughout this class.
            db.execSQL(PaymentsSchema.getCreateSql());
        } catch (SQLiteException se) {
            AppLog.logException(AppLog.FLAG_DATABASE, se);
        }
    }

    @Override
    public String getType(Uri uri, int match) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + match);

        String type = null;
        // MATCH_PAYMENT_ID is a single item and MATCH_PAYMENTS is the collection. Any other match returns null.
        switch (match) {
            case ProviderContract.MATCH_PAYMENT_ID:
                type = MIME_TYPE_ITEM;
                break;
            case ProviderContract.MATCH_PAYMENTS:
                type = MIME_TYPE_DIR;
                break;
            default:
                AppLog.logWarning(AppLog.FLAG_DATABASE, "null");
                break;
        }

        return type;
    }

    @Override
    public Uri insert(SQLiteDatabase db, Uri uri, int match, ContentValues values) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + match);

        // Null values are rejected before any matching, for every URI.
        if (values == null) {
            throw new IllegalArgumentException();
        }
        long id = -1;
        // URIs other than the collection fall through and return the given URI unchanged, with
        // nothing written.
        Uri res = uri;
        switch (match) {
            case ProviderContract.MATCH_PAYMENTS:
                // prepareForInsert is called only once, when the helper is created, and not before
                // each insert.
                if (insertHelper == null) {
                    insertHelper = new DatabaseUtils.InsertHelper(db, "table_payments");
                    insertHelper.prepareForInsert();
                }

                // InsertHelper returns -1 on failure.
                id = insertHelper.insert(values);
                if (id == -1) {
                    AppLog.logDebug(AppLog.FLAG_DATABASE, "insert failed");
                }
                // The URI is built even after a failed insert, so it ends in -1 and insertPayment
                // parses -1 from it.
                res = ContentUris.withAppendedId(CONTENT_URI_PAYMENTS, id);
                break;
            default:
                AppLog.logDebug(AppLog.FLAG_DATABASE, "no data changed");
                break;
        }

        return res;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, int match,
                         String[] columns, String where, String[] whereArgs, String orderBy) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + match);

        Cursor cursor = null;

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        // With no columns, all payment columns plus the category and currency fields needed by the
        // readers are selected.
        if (columns == null || columns.length == 0) {
            sql.append("table_payments").append(".*");
            sql.append(",");
            sql.append("table_categories").append(".").append("category_name");
            sql.append(",");
            sql.append("table_categories").append(".").append("category_type");
            sql.append(",");
            sql.append("table_currency").append(".").append("currency_code");
            sql.append(",");
            sql.append("table_currency").append(".").append("currency_is_main");
            sql.append(",");
            sql.append("table_currency").append(".").append("currency_last_conversion_rate");
        } else {
            int count = 0;
            // Columns are joined with commas exactly as given, so an element may hold several
            // expressions or an alias.
            for (String col : columns) {
                if (count > 0) {
                    sql.append(',');
                }
                sql.append(col);
                count++;
            }
        }

        // Inner joins drop any payment whose category or currency id has no matching row, so such
        // payments appear in no query result, totals and balance included.
        sql.append(" FROM ").append("table_payments");
        sql.append(" INNER JOIN ").append("table_categories");
        sql.append(" ON ").append("table_payments").append('.').append("payment_category_id");
        sql.append(" = ").append("table_categories").append('.').append("_id");

        sql.append(" INNER JOIN ").append("table_currency");
        sql.append(" ON ").append("table_payments").append('.').append("payment_currency_id");
        sql.append(" = ").append("table_currency").append('.').append("_id");

        switch (match) {
            case ProviderContract.MATCH_PAYMENTS:

                // The caller's selection is pasted verbatim, so it may carry a trailing GROUP BY
                // that the ORDER BY below still follows.
                if (where != null) {
                    sql.append(" WHERE ").append(where);
                } else {
                    // Arguments are discarded when there is no WHERE, since there would be no
                    // placeholders to bind.
                    whereArgs = null;
                }

                if (orderBy != null) {
                    sql.append(" ORDER BY ").append(orderBy);
                }

                AppLog.logDebug(AppLog.FLAG_DATABASE, "SQL = " + sql.toString());
                cursor = db.rawQuery(sql.toString(), whereArgs);

                break;
            case ProviderContract.MATCH_PAYMENT_ID:
                // For the id match the caller's selection, arguments and sort order are ignored
                // and replaced by a bound id.
                long id = ContentUris.parseId(uri);

                sql.append(" WHERE ").append("table_payments").append('.').append("_id");
                sql.append(" = ?");
                whereArgs = new String[]{Long.toString(id)};
                AppLog.logDebug(AppLog.FLAG_DATABASE, "SQL = " + sql.toString());
                cursor = db.rawQuery(sql.toString(), whereArgs);
                break;
            // Unmatched URIs return a null cursor.
            default:
                break;
        }

        return cursor;
    }

    @Override
    public int update(SQLiteDatabase db, Uri uri, int match, ContentValues values, String where, String[] whereArgs) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + match);

        int rowcount = 0;
        switch (match) {
            case ProviderContract.MATCH_PAYMENTS:
                // Collection updates use the caller's WHERE and arguments as given; a null WHERE
                // updates every row.
                rowcount = db.update("table_payments", values, where, whereArgs);
                break;
            case ProviderContract.MATCH_PAYMENT_ID:
                long id = ContentUris.parseId(uri);
                AppLog.logDebug(AppLog.FLAG_DATABASE, "paymentid = " + id);
                // ContentUris.parseId returns -1 when the URI has no last path segment, and
                // nothing is updated then.
                if (id != -1) {
                    whereArgs = new String[]{Long.toString(id)};
                    rowcount = db.update("table_payments", values, "_id" + " = ?", whereArgs);
                } else {
                    AppLog.logWarning(AppLog.FLAG_DATABASE, "bad uri");
                }
                break;
            default:
                break;
        }

        // Any non-positive count is logged and reported as 0.
        if (rowcount <= 0) {
            AppLog.logDebug(AppLog.FLAG_DATABASE, "no data changed");
            rowcount = 0;
        }

        return rowcount;
    }

    @Override
    public int delete(SQLiteDatabase db, Uri uri, int match, String where, String[] whereArgs) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + match);

        int rowcount = 0;
        switch (match) {
            case ProviderContract.MATCH_PAYMENTS:
                // Collection deletes pass the caller's WHERE through; a null WHERE removes every
                // payment.
                rowcount = db.delete("table_payments",
                        where,
                        whereArgs);
                break;
            case ProviderContract.MATCH_PAYMENT_ID:
                long id = ContentUris.parseId(uri);
                AppLog.logDebug(AppLog.FLAG_DATABASE, "paymentid = " + id);
                // The same rule applies as in update: a non-numeric id deletes nothing.
                if (id != -1) {
                    whereArgs = new String[]{Long.toString(id)};
                    rowcount = db.delete("table_payments", "_id" + " = ?", whereArgs);
                } else {
                    AppLog.logWarning(AppLog.FLAG_DATABASE, "bad uri");
                }
                break;
            default:
                break;
        }

        // As in update, a non-positive count is reported as 0.
        if (rowcount <= 0) {
            AppLog.logDebug(AppLog.FLAG_DATABASE, "no data changed");
            rowcount = 0;
        }

        return rowcount;
    }

    public static SpannableString getFormattedAmount(Cursor c) {
        // Formats the single amount from a total or balance cursor, through getTotalAmount, with
        // the currency code of the default currency set in AppPreferences.
        return UiUtils.formatMoneyWithCurrency(getTotalAmount(c), CurrencyTable.getCodeById(AppPreferences.getDefaultCurrency()));
    }
}
