/*
 * Shows currencies from a cursor as rows of code and readable name. Each row's id and rate are
 * stored in its holder, so code handling a selected row can read them from the view.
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
import com.welvevik.money.db.CurrencyTable;

public class CurrencyCursorAdapter extends CursorAdapter {

    /**
     * Created without a cursor; the observer flag refreshes the list when the bound cursor's data
     * changes.
     */
    public CurrencyCursorAdapter(Context context) {
        super(context, null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Reuses the holder that newView attached as the tag.
        CurrencyViewHolder holder = (CurrencyViewHolder) view.getTag();

        holder.id = CurrencyTable.getIdFromCursor(cursor);
        holder.rate = CurrencyTable.getRateFromCursor(cursor);
        final String code = CurrencyTable.getCodeFromCursor(cursor);

        holder.code.setText(code);
        // The name comes from a lookup on the code, not from a cursor column.
        holder.currencyName.setText(CurrencyTable.getCurrencyName(code));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.currency_item, parent, false);

        CurrencyViewHolder holder = new CurrencyViewHolder();
        holder.code = (TextView) v.findViewById(R.id.text);
        holder.currencyName = (TextView) v.findViewById(R.id.countrytext);

        v.setTag(holder);

        return v;
    }
}
