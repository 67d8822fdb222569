/*
 * Receives a tapped dashboard entry's position, in the adapter's title order.
 */
package com.welvevik.money.ui.adapter;

public interface DashboardItemListener {
    public void onItemClick(int position);
}
