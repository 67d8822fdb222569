/*
 * Lists payments like its parent, but can insert one text separator before the first payment dated
 * after a given minimum. It also marks payments dated before a reference day as missed.
 * changeCursor finds the separator's index each time a cursor arrives. getCount, getItem,
 * getItemId and getView then shift positions past the separator down by one to reach cursor rows.
 */
package com.welvevik.money.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.Constants;
import com.welvevik.money.helpers.DateFormats;
import com.welvevik.money.helpers.UiUtils;

import java.util.Calendar;
import java.util.Date;

public class PaymentCursorAdapter extends ExpenseCursorAdapter {
    /**
     * List position of the separator, equal to the cursor index of the first row dated after
     * minDate; -1 when there is none.
     */
    private int separatorPosition = -1;
    /**
     * -1 turns the separator off, as the one-argument constructor leaves it.
     */
    private long minDate = -1;

    /**
     * A start of day for today used to compute missed payments.
     */
    private long todayStart = -1;
    private String separatorLabel = null;

    public PaymentCursorAdapter(Context context) {
        super(context);
    }

    public PaymentCursorAdapter(Context context, long minDate, String label) {
        super(context);

        todayStart = ((java.util.Date) UiUtils.getDayBounds(Calendar.getInstance().getTime()).first).getTime();

        this.minDate = minDate;
        separatorLabel = label;
    }

    /**
     * Maps a list position to a cursor index. With the separator at 2, list positions 0 and 1 map
     * to rows 0 and 1, and 3 maps to row 2; the separator position itself maps unchanged.
     */
    private int toCursorPosition(int position) {
        if (separatorPosition == -1 || position <= separatorPosition) {
            return position;
        }
        return position - 1;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.payment_item, parent, false);

        ItemViewHolder holder = new ItemViewHolder();
        // This layout's comment icon is always hidden and commentText and commentIcon stay null;
        // bindView below shows the note as the title instead.
        v.findViewById(R.id.img_comment).setVisibility(View.GONE);
        holder.date = (TextView) v.findViewById(R.id.date);
        holder.price = (TextView) v.findViewById(R.id.price);
        holder.category = (TextView) v.findViewById(R.id.category);
        holder.locationIcon = ((ImageView) v.findViewById(R.id.img_location));
        holder.photoIcon = ((ImageView) v.findViewById(R.id.img_photo));
        holder.stateIcon = ((ImageView) v.findViewById(R.id.payment_state));

        v.setTag(holder);

        return v;
    }

    @Override
    public void changeCursor(Cursor c) {
        separatorPosition = -1;

        // Scans from before the first row until a date exceeds minDate. For dates 1, 5 and 9 with
        // minDate 5, the scan stops at index 2, so the separator sits between the rows dated 5 and
        // 9. If no date is larger, the separator stays off.
        if (minDate != -1 && c != null && c.getCount() > 0) {
            c.moveToPosition(-1);

            int position = 0;
            while (c.moveToNext()) {
                if (PaymentsTable.getPaymentDate(c) > minDate) {
                    separatorPosition = position;
                    break;
                }

                ++position;
            }
        }

        // Runs after the scan so getCount already counts the separator when the parent notifies
        // the list.
        super.changeCursor(c);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ItemViewHolder holder = (ItemViewHolder) view.getTag();

        long date = PaymentsTable.getPaymentDate(cursor);
        holder.paymentId = PaymentsTable.getId(cursor);
        holder.paymentType = PaymentsTable.getPaymentType(cursor);

        holder.date.setText(UiUtils.formatDayMonth(date));
        holder.price.setText(UiUtils.formatMoneyWithCurrency(
                PaymentsTable.getAmountCurrency(cursor),
                PaymentsTable.getCurrencyCode(cursor)));

        holder.locationIcon.setVisibility((PaymentsTable.getLatitude(cursor) != Constants.UNKNOWN_CODE && PaymentsTable.getLongitude(cursor) != Constants.UNKNOWN_CODE) ? View.VISIBLE : View.GONE);
        // The note is the row title, and the category name fills in when the note is empty.
        String title = PaymentsTable.getNote(cursor);
        if (TextUtils.isEmpty(title)) {
            title = PaymentsTable.getCategoryName(cursor);
        }
        // Only adapters with a reference day mark past payments; a completed one still gets the
        // paid icon, but on the missed background.
        if (todayStart != -1 && date < todayStart) {
            view.setBackgroundResource(R.drawable.missed_list_selector);
            holder.stateIcon.setImageResource(PaymentsTable.isComplete(cursor) ? R.drawable.payment_list_paid : R.drawable.payment_list_missed);
        } else {
            // Clears a missed background left on a recycled view.
            view.setBackgroundDrawable(null);
            holder.stateIcon.setImageResource(PaymentsTable.isComplete(cursor) ? R.drawable.payment_list_paid : R.drawable.payment_list_unpaid);
        }
        holder.category.setText(title);
        holder.photoIcon.setVisibility(TextUtils.isEmpty(PaymentsTable.getPhoto(cursor)) ? View.GONE : View.VISIBLE);
    }

    /**
     * Does not redraw; rows pick up the new day when next bound.
     */
    public void setReferenceDate(Date date) {
        todayStart = ((java.util.Date) UiUtils.getDayBounds(date).first).getTime();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mDataValid && mCursor != null) {
            // One extra row for the separator.
            if (separatorPosition != -1) {
                count = mCursor.getCount() + 1;
            } else {
                count = mCursor.getCount();
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // At the separator position this returns the cursor row just after it.
        return super.getItem(toCursorPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // The separator is no payment, so a long press on it deletes none.
        return position == separatorPosition ? -1 : super.getItemId(toCursorPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        TextView v;

        // The separator is inflated fresh and gets no tag, so the tag check below keeps it from
        // being reused as a payment row.
        if (position == separatorPosition) {
            v = (TextView) LayoutInflater.from(mContext).inflate(R.layout.list_separator, parent, false);
            v.setText(DateFormats.capitalize(separatorLabel));

            return v;
        }

        int cursorPosition = toCursorPosition(position);
        if (!getCursor().moveToPosition(cursorPosition)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        View outView;
        if (convertView == null || convertView.getTag() == null) {
            outView = newView(mContext, getCursor(), parent);
        } else {
            outView = convertView;
        }

        bindView(outView, mContext, getCursor());

        return outView;
    }
}
