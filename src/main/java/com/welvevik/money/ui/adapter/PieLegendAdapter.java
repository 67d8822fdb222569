/*
 * Builds the legend for the pie chart: one row per cursor row, with a color swatch, category name,
 * total and percentage. The swatch color comes from PieChartView by the row's cursor position, so
 * a row's color depends only on its index.
 */
package com.welvevik.money.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.UiUtils;
import com.welvevik.money.ui.widget.PieChartView;

public class PieLegendAdapter extends CursorAdapter {
    public PieLegendAdapter(Context context) {
        super(context, null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.pie_chart_legend_item, parent, false);

        PieLegendViewHolder holder = new PieLegendViewHolder();
        holder.colorSwatch = (ImageView) v.findViewById(R.id.color);
        holder.categoryName = (TextView) v.findViewById(R.id.category);
        holder.amount = (TextView) v.findViewById(R.id.amount);
        holder.percent = (TextView) v.findViewById(R.id.percent);

        v.setTag(holder);

        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        PieLegendViewHolder holder = (PieLegendViewHolder) view.getTag();

        holder.categoryId = PaymentsTable.getCategoryId(cursor);
        holder.categoryName.setText(PaymentsTable.getCategoryName(cursor));
        // formatMoney prints the total without a currency code, unlike the group adapter.
        holder.amount.setText(UiUtils.formatMoney(PaymentsTable.getSumAmountMain(cursor)));
        // One decimal in parentheses: a percent of 12.345 reads "(12.3%)", and the doubled %
        // prints a literal sign. String.format uses the default locale, so the decimal mark may be
        // a comma.
        holder.percent.setText(String.format("(%.1f%%)", PaymentsTable.getPercent(cursor)));
        holder.colorSwatch.setImageDrawable(new ColorDrawable(PieChartView.colorAt(cursor.getPosition())));
    }
}
