/*
 * Lists currencies from a cursor loader and reports the chosen one to a weakly held
 * AmountListener. When the fragment was created with needConversionRate and the tapped currency is
 * not the default one, a tap stores the currency's id and opens a CurrencyConversionFragment with
 * this fragment as its RateListener. The rate that comes back through onRateChanged is written to
 * the currency table and then reported for the stored id. Every other tap reports the currency at
 * rate 1 at once. The options menu reveals an add panel whose button goes to
 * AddCurrencyClickListener.
 */
package com.welvevik.money.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.ui.adapter.CurrencyCursorAdapter;
import com.welvevik.money.ui.adapter.CurrencyViewHolder;

import java.lang.ref.WeakReference;

public class CurrencyListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, RateListener {

    /**
     * Bundle key for the flag that decides whether picking a non-default currency asks for a rate
     * first.
     */
    private static final String needConversionRateKey = "com.welvevik.money.ui.fragments.ARG_NEED_CONVERSION_RATE";

    private static final int LOADER_ID_CURRENCIES = 0;
    private static final int LOADER_ID_SUMS = 1;

    EditText nameEdit;
    private View addPanel;
    private InputMethodManager inputMethodManager;

    private CurrencyCursorAdapter adapter;
    private ListView listView;
    private WeakReference listener;
    private boolean needConversionRate = false;

    /**
     * Set only on the dialog path of onItemClick and read by onRateChanged, so it ties the
     * returned rate to the currency that opened the dialog.
     */
    private long selectedCurrencyId;

    public static CurrencyListFragment newInstance(AmountListener listener, boolean needConversionRate) {
        CurrencyListFragment fragment = new CurrencyListFragment();

        fragment.setListener(listener);

        Bundle args = new Bundle();
        args.putBoolean(needConversionRateKey, needConversionRate);
        fragment.setArguments(args);

        return fragment;
    }

    private void setListener(AmountListener listener) {
        this.listener = new WeakReference(listener);
    }

    /**
     * Builds one transaction: any fragment already under the "dialog" tag is handed to ft.remove first,
     * then the new conversion dialog is shown under that same tag with this fragment as its
     * RateListener.
     */
    private void showConversionDialog(String mainCurrencyCode, String conversionCurrencyCode, float rate) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DialogFragment newFragment = CurrencyConversionFragment.newInstance(this, mainCurrencyCode, conversionCurrencyCode, rate);
        newFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AmberMoney_Dialog);
        newFragment.show(ft, "dialog");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        try {
            // Query failures are logged and the method returns null instead of throwing.
            loader = CursorUtils.cursorLoader(getActivity(), CurrencyTable.createQuery());
        } catch (Exception ex) {
            AppLog.logException(AppLog.FLAG_DATABASE, ex);
        }
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.categories_fragment, container, false);

        adapter = new CurrencyCursorAdapter(getActivity());
        listView = (ListView) v.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);
        nameEdit = (EditText) v.findViewById(R.id.edit_category);
        addPanel = v.findViewById(R.id.add_panel);
        v.findViewById(R.id.btn_add_item).setOnClickListener(new AddCurrencyClickListener(this));

        return v;
    }

    @Override
    public void onRateChanged(float rate) {
        // Reached from the conversion dialog. If the AmountListener has been collected, nothing is
        // stored at all. Example: tapping the currency with id 5 and confirming 0.5 stores 0.5 for
        // id 5 and then calls onAmountChanged(5, 0.5).
        if (listener != null) {
            AmountListener listener = (AmountListener) this.listener.get();
            if (listener != null) {

                CurrencyTable.updateRate(selectedCurrencyId, rate);

                listener.onAmountChanged(selectedCurrencyId, rate);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key reads as false, so without the flag every tap reports rate 1.
        needConversionRate = getArguments().getBoolean(needConversionRateKey);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader's data is reset, so the list stops reading
        // from it.
        adapter.changeCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.changeCursor(cursor);
        // Registers the cursor on CurrencyTable.CONTENT_URI_CURRENCIES, so a change notified on that URI
        // marks the cursor as changed.
        cursor.setNotificationUri(TheApplication.getAppContext().getContentResolver(),
                CurrencyTable.CONTENT_URI_CURRENCIES);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_items_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionbar_add:
                // Reveals the add panel, hides the add action while the panel is open, brings up
                // the keyboard and focuses the text field; the item is still passed to super
                // afterwards.
                addPanel.setVisibility(View.VISIBLE);
                item.setVisible(false);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                nameEdit.requestFocus();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetched here because onOptionsItemSelected uses it to show the keyboard.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        setHasOptionsMenu(true);
        // Starts the currency loader with this fragment as its callbacks; onCreateLoader builds
        // the same query whatever id it gets.
        initLoader(LOADER_ID_CURRENCIES, null, this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            AmountListener listener = (AmountListener) this.listener.get();
            if (listener != null) {
                // The row's tag is read as a CurrencyViewHolder, which supplies the currency id
                // and its stored rate.
                CurrencyViewHolder holder = (CurrencyViewHolder) view.getTag();

                // Tapping the default currency, or any row when the flag is off, takes the else
                // branch and reports rate 1. Otherwise the stored holder.rate seeds the dialog,
                // next to the codes of the default and the tapped currency.
                if (needConversionRate && holder.id != AppPreferences.getDefaultCurrency()) {
                    selectedCurrencyId = holder.id;
                    showConversionDialog(CurrencyTable.getCodeById(AppPreferences.getDefaultCurrency()),
                            CurrencyTable.getCodeById(holder.id), holder.rate);
                } else {
                    listener.onAmountChanged(holder.id, 1.f);
                }
            }
        }
    }
}
