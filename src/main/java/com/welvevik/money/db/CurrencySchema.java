/*
 * Holds the names of the currency table and its columns, and builds the CREATE TABLE statement.
 * The main flag defaults to 0, and code and rate are required text, so rates are stored as strings
 * and parsed when they are read.
 */
package com.welvevik.money.db;

class CurrencySchema {

    static final String TABLE_NAME = "table_currency";

    static final String COLUMN_ID = "_id";
    static final String COLUMN_CODE = "currency_code";
    static final String COLUMN_IS_MAIN = "currency_is_main";
    static final String COLUMN_RATE = "currency_last_conversion_rate";

    static String getCreateSql() {
        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        sql.append(COLUMN_ID).append(" INTEGER PRIMARY KEY").append(",");
        sql.append(COLUMN_IS_MAIN).append(" INTEGER NOT NULL DEFAULT 0").append(",");
        sql.append(COLUMN_RATE).append(" TEXT NOT NULL").append(",");
        sql.append(COLUMN_CODE).append(" TEXT NOT NULL");
        sql.append(");");

        return sql.toString();
    }
}
