/*
 * Binds payment rows from a cursor into list items with category, day and month, amount in the
 * payment's own currency, and icons for location, note, photo and completion. newView looks up all
 * views once and keeps them in a holder. bindView reads the cursor's current row through
 * PaymentsTable helpers and checks several views for null, so one adapter can serve layouts that
 * lack them.
 */
package com.welvevik.money.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.Constants;
import com.welvevik.money.helpers.UiUtils;

public class ExpenseCursorAdapter extends CursorAdapter {
    /**
     * -1 selects the default expense_item layout; the two-argument constructor sets another.
     */
    private int layoutResId = -1;

    public ExpenseCursorAdapter(Context context) {
        super(context, null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    public ExpenseCursorAdapter(Context context, int layoutResId) {
        super(context, null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        this.layoutResId = layoutResId;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate((layoutResId != -1) ? layoutResId : R.layout.expense_item, parent, false);

        ItemViewHolder holder = new ItemViewHolder();
        holder.category = (TextView) v.findViewById(R.id.category);
        holder.date = (TextView) v.findViewById(R.id.date);
        holder.price = (TextView) v.findViewById(R.id.price);

        // commentText, commentIcon and stateIcon, like category, may be null in a custom layout
        // and bindView checks them, but locationIcon and photoIcon must exist.
        holder.commentText = (TextView) v.findViewById(R.id.comment_text);
        holder.locationIcon = ((ImageView) v.findViewById(R.id.img_location));
        holder.commentIcon = ((ImageView) v.findViewById(R.id.img_comment));
        holder.photoIcon = ((ImageView) v.findViewById(R.id.img_photo));
        holder.stateIcon = ((ImageView) v.findViewById(R.id.payment_state));

        v.setTag(holder);

        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ItemViewHolder holder = (ItemViewHolder) view.getTag();

        // Id and type stay on the holder so code holding the view can act on the payment.
        holder.paymentId = PaymentsTable.getId(cursor);
        holder.paymentType = PaymentsTable.getPaymentType(cursor);
        if (holder.category != null) {
            holder.category.setText(PaymentsTable.getCategoryName(cursor));
        }
        holder.date.setText(UiUtils.formatDayMonth(PaymentsTable.getPaymentDate(cursor)));
        holder.price.setText(UiUtils.formatMoneyWithCurrency(
                PaymentsTable.getAmountCurrency(cursor),
                PaymentsTable.getCurrencyCode(cursor)));

        // Shows the location icon unless a coordinate holds -181, the "no location" value.
        holder.locationIcon.setVisibility((PaymentsTable.getLatitude(cursor) != Constants.UNKNOWN_CODE && PaymentsTable.getLongitude(cursor) != Constants.UNKNOWN_CODE) ? View.VISIBLE : View.GONE);
        final String note = PaymentsTable.getNote(cursor);
        final boolean hasNotes = !TextUtils.isEmpty(note);
        if (holder.commentText != null) {
            if (hasNotes) {
                // With a category shown, the note follows it after an en dash; without one, the
                // note stands alone.
                if (holder.category != null) {
                    holder.commentText.setText("\u2013 " + note);
                } else {
                    holder.commentText.setText(note);
                }
            } else {
                // Cleared so a recycled view does not keep the previous row's note.
                holder.commentText.setText("");
            }
        }
        if (holder.commentIcon != null) {
            holder.commentIcon.setVisibility(hasNotes ? View.VISIBLE : View.GONE);
        }
        // The photo icon shows for any non-empty photo value.
        holder.photoIcon.setVisibility(TextUtils.isEmpty(PaymentsTable.getPhoto(cursor)) ? View.GONE : View.VISIBLE);

        if (holder.stateIcon != null) {
            // INVISIBLE keeps the icon's space, so rows line up whether or not a payment is
            // complete.
            holder.stateIcon.setVisibility(PaymentsTable.isComplete(cursor) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
