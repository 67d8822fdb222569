/*
 * Holds the names of the payments table and its columns and builds its CREATE TABLE statement,
 * appending one column definition at a time with a comma after each but the last. Amounts and the
 * conversion rate are declared TEXT, so they are stored and read back as strings. The date,
 * category, currency and reminder integers default to -1 when an insert leaves them out.
 */
package com.welvevik.money.db;

import com.welvevik.money.helpers.Constants;

class PaymentsSchema {

    static final String TABLE_NAME = "table_payments";

    static final String COLUMN_ID = "_id";
    static final String COLUMN_TYPE = "payment_type";
    static final String COLUMN_DATE = "payment_date";
    static final String COLUMN_CATEGORY_ID = "payment_category_id";
    static final String COLUMN_AMOUNT_MAIN = "payment_amount_main";
    static final String COLUMN_AMOUNT_CURRENCY = "payment_amount_currency";
    static final String COLUMN_CURRENCY_ID = "payment_currency_id";
    static final String COLUMN_CONVERSION_RATE = "payment_conversion_rate";
    static final String COLUMN_NOTE = "payment_note";
    static final String COLUMN_REMINDER = "payment_reminder";
    static final String COLUMN_COMPLETE = "payment_complete";
    static final String COLUMN_LATITUDE = "payment_latitude";
    static final String COLUMN_LONGITUDE = "payment_longitude";
    static final String COLUMN_PHOTO = "payment_photo";

    static String getCreateSql() {
        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        sql.append(COLUMN_ID).append(" INTEGER PRIMARY KEY").append(",");
        sql.append(COLUMN_TYPE).append(" INTEGER NOT NULL DEFAULT 0").append(",");
        sql.append(COLUMN_DATE).append(" INTEGER NOT NULL DEFAULT -1").append(",");
        sql.append(COLUMN_CATEGORY_ID).append(" INTEGER NOT NULL DEFAULT -1").append(",");
        sql.append(COLUMN_AMOUNT_MAIN).append(" TEXT NOT NULL").append(",");
        sql.append(COLUMN_AMOUNT_CURRENCY).append(" TEXT NOT NULL").append(",");
        sql.append(COLUMN_CURRENCY_ID).append(" INTEGER NOT NULL DEFAULT -1").append(",");
        sql.append(COLUMN_CONVERSION_RATE).append(" TEXT NOT NULL").append(",");
        // Note and photo are the only nullable data columns; every other value column is NOT NULL.
        sql.append(COLUMN_NOTE).append(" TEXT").append(",");
        sql.append(COLUMN_REMINDER).append(" INTEGER NOT NULL DEFAULT -1").append(",");
        // Completion defaults to 1 when an insert omits it.
        sql.append(COLUMN_COMPLETE).append(" INTEGER NOT NULL DEFAULT 1").append(",");
        // Constants.UNKNOWN_CODE is appended without quotes, so its string form must itself be a
        // valid SQLite default literal, or the CREATE statement fails.
        sql.append(COLUMN_LATITUDE).append(" TEXT NOT NULL DEFAULT ").append(Constants.UNKNOWN_CODE).append(",");
        sql.append(COLUMN_LONGITUDE).append(" TEXT NOT NULL DEFAULT ").append(Constants.UNKNOWN_CODE).append(",");
        sql.append(COLUMN_PHOTO).append(" TEXT");
        sql.append(");");

        return sql.toString();
    }
}
