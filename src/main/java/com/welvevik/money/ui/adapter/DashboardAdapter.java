/*
 * Feeds a fixed four-entry dashboard whose titles and icons come from two resource arrays indexed
 * by position. Each row's holder is also its click listener and reports taps to the listener given
 * to setListener. The selected position and the payment badge state live in fields. Their setters
 * redraw all rows, and getView applies them on every bind.
 */
package com.welvevik.money.ui.adapter;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class DashboardAdapter extends BaseAdapter {
    /**
     * titles and icons must keep the same length and order, since getCount uses titles alone and
     * getView indexes both by position.
     */
    private int[] titles = {R.string.label_expenses, R.string.label_incomes, R.string.label_payments, R.string.label_statistics};
    private int[] icons = {R.drawable.btn_exp_selector, R.drawable.btn_inc_selector, R.drawable.btn_calendar_selector, R.drawable.btn_stat_selector};
    /**
     * -1 leaves every entry unhighlighted; a paymentCount of -1 keeps the badge hidden.
     */
    private int selectedPosition = -1;
    private int paymentCount = -1;
    private long deadline = -1;
    /**
     * Held weakly so the adapter does not keep its listener alive. setListener must run before the
     * first getView, which dereferences this field.
     */
    private WeakReference<DashboardItemListener> listener;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Sets the badge count and deadline together and redraws; a deadline of 0 never turns the
     * badge red.
     */
    public void setPaymentCount(int count, long deadline) {
        paymentCount = count;
        this.deadline = deadline;
        notifyDataSetChanged();
    }

    public void setListener(DashboardItemListener listener) {
        this.listener = new WeakReference<DashboardItemListener>(listener);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * Entries have no backing objects; callers work with the position, which getItemId also
     * returns.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DashboardViewHolder holder;
        View v;

        if (convertView == null) {
            int layoutId = (TheApplication.isTablet) ? R.layout.tablet_dashboard_item : R.layout.dashboard_item;
            v = LayoutInflater.from(TheApplication.getAppContext()).inflate(layoutId, parent, false);

            // Each holder keeps the listener that was set when its view was created, so a later
            // setListener does not reach views that already exist.
            holder = new DashboardViewHolder(listener.get());
            holder.icon = (ImageView) v.findViewById(R.id.icon);
            holder.title = (TextView) v.findViewById(R.id.text);
            holder.background = v.findViewById(R.id.item_bg);
            holder.badge = (TextView) v.findViewById(R.id.payment_notification_count);

            v.setTag(holder);
        } else {
            holder = (DashboardViewHolder) convertView.getTag();
            v = convertView;
        }

        if (position < titles.length) {
            v.setOnClickListener(holder);

            // The holder reads this on click, so it is reset on every bind of a recycled view.
            holder.position = position;
            holder.icon.setImageResource(icons[position]);
            holder.title.setText(titles[position]);

            // Only layouts with an item_bg view show the selection highlight.
            if (holder.background != null) {
                if (position == selectedPosition) {
                    holder.background.setBackgroundResource(R.drawable.tablet_list_active);
                    holder.title.setTextColor(TheApplication.getAppContext().getResources().getColor(R.color.gray_66));
                } else {
                    holder.background.setBackgroundResource(R.drawable.tablet_home_list_selector);
                    holder.title.setTextColor(TheApplication.getAppContext().getResources().getColor(R.color.gray_99));
                }
            }

            if (holder.badge != null) {
                // The badge shows only on entry 2, the payments title, once a count is set, and
                // only in landscape. For example, a count of 3 with a deadline an hour ago shows
                // "3" on the red background, while the same count in portrait hides it.
                if (position == 2 && paymentCount != -1 && TheApplication.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    holder.badge.setText(Integer.toString(paymentCount));
                    holder.badge.setVisibility(View.VISIBLE);

                    // Shown red only once the current time has passed the deadline; otherwise with
                    // the normal background.
                    if (deadline != 0 && Calendar.getInstance().getTimeInMillis() > deadline) {
                        holder.badge.setBackgroundResource(R.drawable.counter_bg_red);
                    } else {
                        holder.badge.setBackgroundResource(R.drawable.counter_bg);
                    }
                } else {
                    // Hidden in every other case, including recycled views that showed it before.
                    holder.badge.setVisibility(View.GONE);
                }
            }
        }

        return v;
    }
}
