/*
 * Caches a category-group row's views and its category id; activeMarker may be null.
 */
package com.welvevik.money.ui.adapter;

import android.view.View;
import android.widget.TextView;

public class GroupViewHolder {
    public long categoryId;
    public TextView name;
    public TextView amount;
    public View activeMarker;
    public View arrow;
}
