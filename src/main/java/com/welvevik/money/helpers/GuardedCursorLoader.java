/*
 * CursorLoader that runs caller-supplied hooks around its background query. Each LoadHook's
 * runHook fires only when its isAllowed returns false, the first before the query and the second
 * after it. QueryParams supplies the query, and the superclass's cursor is returned as is.
 */
package com.welvevik.money.helpers;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

public class GuardedCursorLoader extends CursorLoader {

    private LoadHook beforeHook;
    private LoadHook afterHook;

    public GuardedCursorLoader(Context context, QueryParams params, LoadHook before, LoadHook after) {
        super(context, params.uri, params.projection, params.selection, params.selectionArgs, params.sortOrder);

        beforeHook = before;
        afterHook = after;
    }

    @Override
    public Cursor loadInBackground() {
        AppLog.logTrace(AppLog.FLAG_DATABASE);

        if (beforeHook != null && !beforeHook.isAllowed()) {
            beforeHook.runHook();
        }

        Cursor cursor = super.loadInBackground();

        if (afterHook != null && !afterHook.isAllowed()) {
            afterHook.runHook();
        }

        return cursor;
    }
}
