/*
 * Shows categories from a cursor as rows with their names, and keeps each row's category id in its
 * holder so code holding the view can read it. newView inflates a row and attaches the holder as
 * its tag once, and bindView reuses that holder when a recycled view gets a new row.
 */
package com.welvevik.money.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.db.CategoryTable;

public class CategoryCursorAdapter extends CursorAdapter {

    /**
     * Starts with no cursor, so the list stays empty until one is swapped in; the observer flag
     * refreshes the list when the bound cursor's data changes.
     */
    public CategoryCursorAdapter(Context context) {
        super(context, null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        CategoryViewHolder holder = (CategoryViewHolder) view.getTag();

        holder.categoryId = CategoryTable.getId(cursor);
        holder.label.setText(CategoryTable.getName(cursor));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);

        CategoryViewHolder holder = new CategoryViewHolder();
        holder.label = (TextView) v.findViewById(R.id.text);

        v.setTag(holder);

        return v;
    }
}
