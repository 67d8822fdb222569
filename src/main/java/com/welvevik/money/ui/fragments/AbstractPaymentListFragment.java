/*
 * Shows a list of payments with an optional total footer, fed by two cursor loaders whose queries
 * and adapter come from subclasses. onCreateView inflates the phone or tablet layout and keeps its
 * views. onActivityCreated then reads the arguments, styles the list, creates the adapter and
 * starts the items and total loaders, so the view must exist before it runs. onLoadFinished sends
 * the items cursor to the adapter and the total cursor to the footer text. setDateRange stores new
 * dates and restarts the loaders, and a long press offers a delete that runs DeleteTask with the
 * row id.
 */
package com.welvevik.money.ui.fragments;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.QueryParams;
import com.welvevik.money.ui.adapter.ExpenseCursorAdapter;

import java.lang.ref.WeakReference;
import java.util.Date;

public abstract class AbstractPaymentListFragment extends BaseFragment implements LoaderCallbacks<Cursor> {

	/**
	 * Bundle keys read by readArguments; a missing key leaves that field at its default.
	 */
	protected static final String ARG_PAYMENT_TYPE = "com.welvevik.money.ui.fragments.ARG_PAYMENT_TYPE";
	protected static final String ARG_START_DATE = "com.welvevik.money.ui.fragments.ARG_START_DATE";
	protected static final String ARG_END_DATE = "com.welvevik.money.ui.fragments.ARG_END_DATE";
	protected static final String ARG_SHOW_TOTAL = "com.welvevik.money.ui.fragments.ARG_SHOW_TOTAL";
	protected static final String ARG_CUSTOM_LAYOUT = "com.welvevik.money.ui.fragments.ARG_CUSTOM_LAYOUT";

	/**
	 * Loader ids that onLoadFinished uses to route a cursor; onCreateLoader treats every id other
	 * than TOTAL_LOADER_ID as the items query.
	 */
	protected static final int ITEMS_LOADER_ID = 0;
	protected static final int TOTAL_LOADER_ID = 1;

	/**
	 * Added in onCreateContextMenu and matched again in onContextItemSelected.
	 */
	private static final int MENU_DELETE_ID = 0;
	private static final String EXTRA_DELETE_PAYMENT_ID = "com.welvevik.money.ui.fragments.EXTRA_DELETE_PAYMENT_ID";

	protected ListView listView;
	protected ExpenseCursorAdapter adapter;

	protected int paymentType;
    protected Date startDate;
    protected Date endDate;
	/**
	 * Stays true unless the arguments set it false; false hides the footer and gives the list a
	 * panel background, selector and divider.
	 */
	protected boolean showTotal = true;
	/**
	 * -1 means no custom layout; only R.layout.expense_item_tablet_groups changes anything, by
	 * adding side padding to the root view.
	 */
	protected int customLayout = -1;

	/**
	 * Gates the total loader in onCreateLoader, the footer visibility and the total restart in
	 * setDateRange.
	 */
	protected boolean totalEnabled = true;

	private View footerView;
	private TextView totalView;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.logTrace(AppLog.FLAG_UI);

		// Both layouts need payment_footer, payment_total and list ids, because the found views
		// are used without null checks.
		View v = inflater.inflate(
		    TheApplication.isTablet ? R.layout.tablet_payment_list_fragment : R.layout.payment_list_fragment,
		    container,
		    false);
		footerView = v.findViewById(R.id.payment_footer);
		totalView = (TextView) v.findViewById(R.id.payment_total);
		listView = (ListView) v.findViewById(R.id.list);
		listView.setOnItemClickListener(new ItemClickForwarder(this));

		// Kept so onActivityCreated can pad the whole fragment view once customLayout is known.
		rootView = v;

		return v;
	}

	protected abstract QueryParams getItemsQuery();

	protected abstract QueryParams getTotalQuery();

	protected abstract ExpenseCursorAdapter createAdapter();

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle params) {
	    AppLog.logTrace(AppLog.FLAG_UI);

	    CursorLoader loader = null;

		try {
		    // The total loader exists only while totalEnabled is true; otherwise this returns null
		    // for that id.
		    switch (id) {
		    case TOTAL_LOADER_ID:
		        if (totalEnabled) {
		            loader = CursorUtils.cursorLoader(getActivity(), getTotalQuery());
		        }
		        break;

		    default:
		        loader = CursorUtils.cursorLoader(getActivity(), getItemsQuery());
		        break;
		    }
		} catch (Exception e) {
			// A failure while building either query is logged, and null is returned in place of a
			// loader.
			AppLog.logException(AppLog.FLAG_DATABASE, e);
		}

		return loader;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Detaches the adapter from its cursor so the list stops reading a cursor the loader is
		// about to close.
		adapter.changeCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		switch (loader.getId()) {
		case ITEMS_LOADER_ID:
			adapter.changeCursor(data);
			break;

		case TOTAL_LOADER_ID:
			// The total query's cursor is turned into display text by
			// PaymentsTable.getFormattedAmount.
			totalView.setText(PaymentsTable.getFormattedAmount(data));
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLog.logTrace(AppLog.FLAG_UI);

		super.onActivityCreated(savedInstanceState);

		// Must come first: customLayout and showTotal, used just below, are only set from the
		// arguments here.
		readArguments(getArguments());

		if (customLayout == R.layout.expense_item_tablet_groups) {
			int paddings = (int) TheApplication.getAppContext().getResources()
			    .getDimension(R.dimen.tablet_home_summary_margin_right);

			rootView.setPadding(paddings, 0, paddings, 0);
		}

		// The footer is visible only when totalEnabled and showTotal are both true, because
		// showTotal false hides it again below.
		footerView.setVisibility(totalEnabled ? View.VISIBLE : View.GONE);

		// The adapter is created before the loaders start, so onLoadFinished always has an adapter
		// to hand the cursor to.
		adapter = createAdapter();
		listView.setAdapter(adapter);

		// настраиваем компоненты под конкретную задачу
		if (!showTotal) {
			footerView.setVisibility(View.GONE);

			int background = (TheApplication.getAppContext().getResources()
			    .getColor(R.color.panel2));

			// A transparent cache hint makes scrolling draw over the new background colour instead
			// of a cached default.
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setSelector(TheApplication.getAppContext().getResources()
			    .getDrawable(R.drawable.list_category_selector));
			listView.setBackgroundColor(background);
			listView.setDivider(new ColorDrawable(TheApplication.getAppContext().getResources()
			    .getColor(R.color.gray_e8)));
			listView.setDividerHeight((int) TheApplication.getAppContext().getResources()
			    .getDimension(R.dimen.separator_height));
		}

		// wire context menu to the list view
		listView.setOnCreateContextMenuListener(this);

		// Items first, then total; BaseFragment drops both calls while the fragment is detached.
		initLoader(ITEMS_LOADER_ID, null, this);
		initLoader(TOTAL_LOADER_ID, null, this);
	}

	/**
	 * A null bundle leaves every default in place; the values are read from getArguments(), which
	 * is the same bundle when called from onActivityCreated.
	 */
	protected void readArguments(Bundle args) {
		if (args != null) {
			paymentType = getArguments().getInt(ARG_PAYMENT_TYPE);
			startDate = (Date) getArguments().getSerializable(
			    ARG_START_DATE);
			endDate = (Date) getArguments().getSerializable(ARG_END_DATE);
			showTotal = getArguments().getBoolean(ARG_SHOW_TOTAL, true);
			customLayout = getArguments().getInt(ARG_CUSTOM_LAYOUT, -1);
		}
	}

	/**
	 * Holds the listener weakly, so the fragment does not keep it alive.
	 */
	WeakReference callback;

	protected void setListener(ResultListener listener) {
		callback = new WeakReference(listener);
	}

	/**
	 * The new dates reach the queries only through onCreateLoader, so both loaders are restarted,
	 * the total one only while enabled.
	 */
	public void setDateRange(Date startDate, Date endDate) {
		AppLog.logTrace(AppLog.FLAG_UI);

		this.startDate = startDate;
		this.endDate = endDate;

		restartLoader(ITEMS_LOADER_ID, null, this);
		if (totalEnabled) {
		    restartLoader(TOTAL_LOADER_ID, null, this);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.add(Menu.NONE, MENU_DELETE_ID, 1, R.string.menu_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.id is the adapter's row id for the item that was long-pressed.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
		    .getMenuInfo();

		boolean handled = false;

		switch (item.getItemId()) {
		case MENU_DELETE_ID:
			// The delete runs off the UI thread; the event is reported as handled straight away.
			new DeleteTask().execute(info.id);

			handled = true;
			break;

		default:
			// Other items go to the base class, which decides whether they count as handled.
			handled = super.onContextItemSelected(item);
			break;
		}

		return handled;
	}

}
