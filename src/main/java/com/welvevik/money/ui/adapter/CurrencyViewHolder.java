/*
 * Caches a currency row's views along with the id and rate read for it.
 */
package com.welvevik.money.ui.adapter;

import android.widget.TextView;

public class CurrencyViewHolder {
    public long id;
    public float rate;
    public TextView code;
    public TextView currencyName;
}
