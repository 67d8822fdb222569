/*
 * Caches a dashboard entry's views and serves as that entry's click listener, passing its current
 * position to a weakly held listener.
 */
package com.welvevik.money.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

class DashboardViewHolder implements View.OnClickListener {
    public ImageView icon;
    public TextView title;
    public View background;
    public TextView badge;

    int position;

    private WeakReference<DashboardItemListener> listener;

    public DashboardViewHolder(DashboardItemListener listener) {
        this.listener = new WeakReference<DashboardItemListener>(listener);
    }

    @Override
    public void onClick(View v) {
        // The weak reference is cleared once the listener is collected, and a tap then does
        // nothing.
        if (listener != null) {
            DashboardItemListener itemListener = listener.get();
            if (itemListener != null) {
                itemListener.onItemClick(position);
            }
        }
    }
}
