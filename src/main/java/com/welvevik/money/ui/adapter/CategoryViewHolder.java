/*
 * Holds a category row's label view and the category id last bound to it.
 */
package com.welvevik.money.ui.adapter;

import android.widget.TextView;

public class CategoryViewHolder {
    public long categoryId;
    public TextView label;
}
