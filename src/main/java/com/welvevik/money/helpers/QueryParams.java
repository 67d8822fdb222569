/*
 * A mutable holder for the five arguments of a ContentResolver query. Callers fill it, and query
 * helpers read it field by field. toString renders it for debug logs, using AppLog.arrayToString
 * for the arrays.
 */
package com.welvevik.money.helpers;

import android.net.Uri;

public class QueryParams
{
	public Uri uri;
	public String[] projection;
	public String selection;
	public String[] selectionArgs;
	public String sortOrder;
	
	/**
	 * Unset fields print as null, and so do null arrays.
	 */
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		b.append(QueryParams.class.getSimpleName());
		b.append(": uri = ").append(uri);
		b.append(", selection = ").append(selection);
		b.append(", selectionArgs = ").append(AppLog.arrayToString(selectionArgs));
		b.append(", sortOrder = ").append(sortOrder);
		b.append(", projection = ").append(AppLog.arrayToString(projection));
		
		return b.toString();
	}
}
