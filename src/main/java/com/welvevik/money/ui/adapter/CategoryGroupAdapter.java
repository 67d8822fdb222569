/*
 * Lists categories with their payment totals in the default currency, and can mark one selected
 * category or show an arrow instead. The tablet flag picks the row layout at inflation. bindView
 * fills the holder and sets the marker and arrow visibility from two fields, which
 * setSelectedCategoryId and setShowArrow change.
 */
package com.welvevik.money.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.UiUtils;

public class CategoryGroupAdapter extends CursorAdapter {
    /**
     * -1 means no category is selected, and hasSelectedCategory tests against it.
     */
    private long selectedCategoryId = -1;
    private boolean showArrow;

    public CategoryGroupAdapter(Context context) {
        super(context, null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final int resId = (TheApplication.isTablet) ? R.layout.tablet_payment_grouped_by_category_item : R.layout.payment_grouped_by_category_item;
        View v = LayoutInflater.from(context).inflate(resId, parent, false);

        GroupViewHolder holder = new GroupViewHolder();
        holder.name = (TextView) v.findViewById(R.id.category_name);
        holder.amount = (TextView) v.findViewById(R.id.total_category_amount);
        holder.activeMarker = v.findViewById(R.id.active_item);
        holder.arrow = v.findViewById(R.id.arrow);

        v.setTag(holder);

        return v;
    }

    /**
     * Redraws all rows so the marker moves to the new category at once.
     */
    public void setSelectedCategoryId(long selectedCategoryId) {
        this.selectedCategoryId = selectedCategoryId;

        notifyDataSetChanged();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        GroupViewHolder holder = (GroupViewHolder) view.getTag();

        holder.categoryId = PaymentsTable.getCategoryId(cursor);
        holder.name.setText(PaymentsTable.getCategoryName(cursor));
        holder.amount.setText(UiUtils.formatMoneyWithCurrency(PaymentsTable.getSumAmountMain(cursor),
                CurrencyTable.getCodeById(AppPreferences.getDefaultCurrency())));

        // Marker and arrow are only touched when the inflated layout has an active_item view,
        // since findViewById returns null otherwise.
        if (holder.activeMarker != null) {
            if (holder.categoryId == selectedCategoryId) {
                holder.activeMarker.setVisibility(View.VISIBLE);
            } else {
                holder.activeMarker.setVisibility(View.INVISIBLE);
            }

            // The arrow wins over the selection: with showArrow set, the marker is hidden even on
            // the selected row.
            if (showArrow) {
                holder.activeMarker.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.arrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does not redraw; the new value applies on the next bind.
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public boolean hasSelectedCategory() {
        return selectedCategoryId != -1;
    }

}
