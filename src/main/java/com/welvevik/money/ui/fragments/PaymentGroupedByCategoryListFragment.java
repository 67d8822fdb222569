/*
 * Shows payments of one type between two dates, grouped by category, with a total in a footer.
 * newInstance stores the arguments, and onActivityCreated reads them before it starts two loaders.
 * LOADER_ITEMS feeds the category summary cursor to the adapter, and LOADER_TOTAL puts the
 * formatted total in the footer text. onCreateLoader picks the query by loader id, and
 * bindLoaderData routes each finished cursor by the same id. setDateRange swaps the dates and
 * restarts both loaders, while on tablets applyPanelStyle switches the list between a full-screen
 * look and a side-panel look.
 */
package com.welvevik.money.ui.fragments;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.ui.adapter.CategoryGroupAdapter;

import java.lang.ref.WeakReference;
import java.util.Date;

public class PaymentGroupedByCategoryListFragment extends BaseFragment implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {
	protected static final String ARG_START_DATE = "com.welvevik.money.ui.fragments.ARG_START_DATE";
	protected static final String ARG_END_DATE = "com.welvevik.money.ui.fragments.ARG_END_DATE";
	protected static final String ARG_PANEL2_VISIBLE = "com.welvevik.money.ui.fragments.ARG_PANEL2_VISIBLE";
	private static final String ARG_PAYMENT_TYPE = "com.welvevik.money.ui.fragments.ARG_PAYMENT_TYPE";
	/**
	 * These ids are matched in both onCreateLoader and bindLoaderData. onCreateLoader's default
	 * branch builds the category summary query for LOADER_ITEMS and for any id other than
	 * LOADER_TOTAL.
	 */
	private static final int LOADER_ITEMS = 0;
	private static final int LOADER_TOTAL = 1;

	CategoryGroupAdapter adapter;

	private ListView listView;
	private View footerView;
	private TextView totalView;

	private int paymentType;
	private Date startDate;
	private Date endDate;

	/**
	 * Held weakly, so the listener can be collected while this fragment lives; a reader must
	 * handle get() returning null.
	 */
	WeakReference listenerRef;

	/**
	 * The dates are stored as Serializable arguments and read back in onActivityCreated, while the
	 * listener is set directly on the instance.
	 */
	public static PaymentGroupedByCategoryListFragment newInstance(CategorySelectListener listener, int paymentType, Date startDate, Date endDate,
			boolean panel2Visible) {
		PaymentGroupedByCategoryListFragment f = new PaymentGroupedByCategoryListFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_PAYMENT_TYPE, paymentType);
		b.putSerializable(ARG_START_DATE, startDate);
		b.putSerializable(ARG_END_DATE, endDate);
		b.putBoolean(ARG_PANEL2_VISIBLE, panel2Visible);
		f.setArguments(b);

		f.setListener(listener);
		return f;
	}

	private void setListener(CategorySelectListener listener) {
		listenerRef = new WeakReference(listener);
	}

	/**
	 * Returns false until onCreateView has created the adapter; after that, it reports whether a
	 * category is selected in the adapter.
	 */
	public boolean hasData() {
		return (adapter != null) ? adapter.hasSelectedCategory() : false;
	}

	public void clearSelection() {
		if (adapter != null) {
			// -1 is the id passed to mean that no category is selected.
			adapter.setSelectedCategoryId(-1L);
		}
	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Stays null if building either query throws; the exception is logged and the null loader
		// is returned.
		android.support.v4.content.CursorLoader loader = null;
		try {
			switch (id) {
			case LOADER_TOTAL:
				loader = CursorUtils.cursorLoader(getActivity(),
						PaymentsTable.buildTotalsQuery(paymentType, startDate, endDate));
				break;
			default:
				loader = CursorUtils.cursorLoader(getActivity(),
						PaymentsTable.buildCategorySummaryQuery(paymentType, startDate, endDate));
				break;
			}
		} catch (Exception e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
		}

		return loader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// TheApplication.isTablet chooses the layout, and both layouts must provide the
		// payment_total, payment_footer and list ids used below.
		View view = inflater.inflate(TheApplication.isTablet ? R.layout.tablet_payment_category_list_fragment
				: R.layout.payment_category_list_fragment, container, false);

		totalView = (TextView) view.findViewById(R.id.payment_total);
		footerView = view.findViewById(R.id.payment_footer);

		listView = (ListView) view.findViewById(R.id.list);
		adapter = new CategoryGroupAdapter(getActivity());
		listView.setAdapter(adapter);
		// The click listener gets this fragment, not the activity.
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
		return view;
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
		// Detaches the old cursor so the adapter stops using it once the loader resets.
		adapter.changeCursor(null);
	}

	/**
	 * Routes by loader id: items go to the adapter, the total goes to the footer text, and other
	 * ids are ignored.
	 */
	public void bindLoaderData(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
		switch (loader.getId()) {
		case LOADER_ITEMS:
			adapter.changeCursor(data);
			break;
		case LOADER_TOTAL:
			totalView.setText(PaymentsTable.getFormattedAmount(data));
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
		bindLoaderData(loader, data);
	}

	public void setDateRange(Date start, Date end) {
		// The fields must be set before the restarts, because onCreateLoader builds both queries
		// from startDate and endDate.
		startDate = start;
		endDate = end;

		restartLoader(LOADER_ITEMS, null, this);
		restartLoader(LOADER_TOTAL, null, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Read here, before initLoader, so that onCreateLoader builds its queries from the
		// supplied type and dates.
		paymentType = getArguments().getInt(ARG_PAYMENT_TYPE);
		startDate = (Date) this.getArguments().getSerializable(ARG_START_DATE);
		endDate = (Date) this.getArguments().getSerializable(ARG_END_DATE);
		boolean panel2Visible = this.getArguments().getBoolean(ARG_PANEL2_VISIBLE);
		// Only tablets restyle the panel; phones keep the look defined in their layout.
		if (TheApplication.isTablet) {
			applyPanelStyle(panel2Visible);
		}

		initLoader(LOADER_ITEMS, null, this);
		initLoader(LOADER_TOTAL, null, this);

	}

	/**
	 * Requires the views and adapter from onCreateView. For example, panel2Visible false gives
	 * large true: the adapter shows arrows, and the list and footer turn white with gray dividers.
	 */
	public void applyPanelStyle(boolean panel2Visible) {
		// without the second panel the list fills the screen and gets the plain list look
		boolean large = !panel2Visible;
		adapter.setShowArrow(large);

		if (large) {
			int white = TheApplication.getAppContext().getResources().getColor(R.color.white);
			listView.setBackgroundColor(white);
			footerView.setBackgroundColor(white);
			listView.setSelector(R.drawable.list_selector);
			listView.setDivider(new ColorDrawable(TheApplication.getAppContext().getResources().getColor(R.color.gray_d0)));
			// setDivider resets the divider height to the drawable's intrinsic height, so the
			// height is set again after it in both branches.
			listView.setDividerHeight((int) TheApplication.getAppContext().getResources().getDimension(R.dimen.separator_height));
		} else {
			listView.setBackgroundResource(R.drawable.info_panel_bg);
			footerView.setBackgroundResource(R.drawable.info_panel_bg);
			listView.setSelector(R.drawable.list_category_selector);
			listView.setDivider(TheApplication.getAppContext().getResources().getDrawable(R.drawable.separator_space));
			listView.setDividerHeight((int) TheApplication.getAppContext().getResources().getDimension(R.dimen.separator_height));
		}
	}
}
