/*
 * Contract that each table handler implements. The provider passes the open database and the URI
 * match code for data requests. DbHelper calls create, upgrade or downgrade on every handler in
 * turn and stops at the first exception.
 */
package com.welvevik.money.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

interface TableCallbacks {

    int update(SQLiteDatabase db, Uri uri, int match, ContentValues values,
                String selection, String[] selectionArgs);

    int delete(SQLiteDatabase db, Uri uri, int match, String selection,
                String[] selectionArgs);

    Cursor query(SQLiteDatabase db, Uri uri, int match, String[] projection,
                  String selection, String[] selectionArgs, String sortOrder);

    Uri insert(SQLiteDatabase db, Uri uri, int match, ContentValues values);

    String getType(Uri uri, int match);

    void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    boolean create(SQLiteDatabase db);

    void downgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
