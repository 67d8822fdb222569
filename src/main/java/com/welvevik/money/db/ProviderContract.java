/*
 * Shared constants for the content provider: the authority, the base content URI, the MIME type
 * prefixes that each table extends, and the match codes that each table handler switches on.
 */
package com.welvevik.money.db;

import android.net.Uri;

interface ProviderContract {

    final static String AUTHORITY = "com.welvevik.money.provider.main";
    final static String CONTENT_TYPE_DIR_PREFIX = "vnd.android.cursor.dir/com.welvevik.money.";
    final static String CONTENT_TYPE_ITEM_PREFIX = "vnd.android.cursor.item/com.welvevik.money.";

    public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    // uri match codes
    static final int MATCH_CURRENCIES = 1;
    static final int MATCH_CURRENCY_ID = 2;

    static final int MATCH_CATEGORIES = 3;
    static final int MATCH_CATEGORY_ID = 4;

    static final int MATCH_PAYMENTS = 9;
    static final int MATCH_PAYMENT_ID = 10;

}
