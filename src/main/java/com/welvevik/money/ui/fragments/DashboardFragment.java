/*
 * Shows the dashboard's four summary actions in a list, or in a grid on tablets. A tapped position
 * becomes one of four calls on a weakly held SummaryActionsListener. The adapter reports taps back
 * through onItemClick, which marks the position as selected before dispatching. clearSelection,
 * selectFirst and updateItem let the owner change the selection and per-item counts from outside.
 * They need onCreateView to have run first, because the adapter is created there.
 */
package com.welvevik.money.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.ui.adapter.DashboardAdapter;
import com.welvevik.money.ui.adapter.DashboardItemListener;

import java.lang.ref.WeakReference;

public class DashboardFragment extends BaseFragment implements DashboardItemListener {

    /**
     * Adapter positions 0 to 3, each mapped to one listener call in onItemClick.
     */
    private static final int ACTION_EXPENSES = 0;
    private static final int ACTION_INCOMES = 1;
    private static final int ACTION_CALENDAR = 2;
    private static final int ACTION_CHARTS = 3;

    private AbsListView listView;
    private DashboardAdapter adapter;
    private WeakReference listener;

    public static DashboardFragment newInstance(SummaryActionsListener listener) {
        DashboardFragment fragment = new DashboardFragment();
        fragment.setListener(listener);

        return fragment;
    }

    private void setListener(SummaryActionsListener listener) {
        this.listener = new WeakReference(listener);
    }

    public void clearSelection() {
        // Position -1 matches none of the positions 0 to 3.
        adapter.setSelectedPosition(-1);
    }

    public void selectFirst() {
        adapter.setSelectedPosition(ACTION_EXPENSES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(
                TheApplication.isTablet ? R.layout.tablet_dashboard_fragment : R.layout.dashboard_fragment,
                container, false);

        listView = (AbsListView) view.findViewById(R.id.main_list);
        adapter = new DashboardAdapter();
        adapter.setListener(this);

        // The layout's main_list may be a GridView or a ListView, and setAdapter is called on the
        // concrete type. Any other view type is left without an adapter.
        if (listView instanceof GridView) {
            ((GridView) listView).setAdapter(adapter);
        } else if (listView instanceof ListView) {
            ((ListView) listView).setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onItemClick(int position) {
        // The selection is updated first, even when the listener is gone or the position is
        // outside 0 to 3, in which case no action is called.
        adapter.setSelectedPosition(position);

        if (listener != null) {
            SummaryActionsListener listener = (SummaryActionsListener) this.listener.get();
            if (listener != null) {
                switch (position) {
                    case ACTION_EXPENSES:
                        listener.onExpensesSelected();
                        break;
                    case ACTION_INCOMES:
                        listener.onIncomesSelected();
                        break;
                    case ACTION_CALENDAR:
                        listener.onCalendarSelected();
                        break;
                    case ACTION_CHARTS:
                        listener.onChartsSelected();
                        break;
                }
            }
        }
    }

    /**
     * Forwards the count to the adapter created in onCreateView.
     */
    public void updateItem(int index, long count) {
        adapter.setPaymentCount(index, count);
    }
}
