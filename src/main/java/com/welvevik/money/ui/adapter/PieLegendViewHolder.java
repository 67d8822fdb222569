/*
 * Caches a pie legend row's views and the category id bound to it.
 */
package com.welvevik.money.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PieLegendViewHolder {
    public long categoryId;
    public ImageView colorSwatch;
    public TextView categoryName;
    public TextView amount;
    public TextView percent;
}
