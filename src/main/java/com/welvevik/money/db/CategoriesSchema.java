/*
 * Holds the names of the categories table, its columns and its trigger, and builds the CREATE
 * TABLE statement. The type and default-flag integers default to 0, and the name is required.
 */
package com.welvevik.money.db;

class CategoriesSchema {

    static final String TABLE_NAME = "table_categories";

    static final String COLUMN_ID = "_id";
    static final String COLUMN_TYPE = "category_type";
    static final String COLUMN_NAME = "category_name";
    static final String COLUMN_DEFAULT = "category_default";

    static final String TRIGGER_NAME = "trigger_after_delete";

    static String getCreateSql() {
        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        sql.append(COLUMN_ID).append(" INTEGER PRIMARY KEY").append(",");
        // The literal 0 is appended as an int, which gives DEFAULT 0 in the SQL text.
        sql.append(COLUMN_TYPE).append(" INTEGER NOT NULL DEFAULT ").append(0).append(",");
        sql.append(COLUMN_NAME).append(" TEXT NOT NULL, ");
        sql.append(COLUMN_DEFAULT).append(" INTEGER NOT NULL DEFAULT 0");
        sql.append(");");

        return sql.toString();
    }

}
