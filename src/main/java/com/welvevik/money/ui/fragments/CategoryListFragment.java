/*
 * Lists the categories of one type, adds new ones from an inline panel, and deletes them through
 * confirmation dialogs. onCreateView wires the list, adapter, context menu and add button.
 * onActivityCreated reads the category type, gets the input method service, starts the loader
 * under an id equal to that type, and only then enables the options menu. onCreateLoader turns the
 * id back into the type for CategoryTable.queryByType. A long press routes default and ordinary
 * categories to different dialogs, and a tap passes the row's category id to the weakly held
 * SelectionListener.
 */
package com.welvevik.money.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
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

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.db.CategoryTable;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.ui.adapter.CategoryCursorAdapter;
import com.welvevik.money.ui.adapter.CategoryViewHolder;

import java.lang.ref.WeakReference;

public class CategoryListFragment extends BaseFragment implements LoaderCallbacks<Cursor>,
    AdapterView.OnItemClickListener {

	/**
	 * Read in onActivityCreated with 0 as the default when the key is absent.
	 */
	private static final String ARG_CATEGORY_TYPE = "com.welvevik.money.ui.fragments.ARG_CATEGORY_TYPE";

	private static final int DEFAULT_LOADER_ID = 0;

	/**
	 * Added in onCreateContextMenu and matched in onContextItemSelected.
	 */
	private static final int MENU_DELETE_ID = 1;

	private CategoryCursorAdapter adapter;

	private ListView listView;

	int categoryType;
	EditText nameEdit;

	private View addPanel;
	/**
	 * Assigned in onActivityCreated before setHasOptionsMenu, so the add action never runs with it
	 * null.
	 */
	private InputMethodManager inputMethodManager;
	private WeakReference listener;

	/**
	 * Passes null where showDeleteDialog passes the OK label, and a listener that needs no
	 * category id.
	 */
	final void showDefaultCategoryDialog() {
	    FragmentTransaction ft = getFragmentManager()
		    .beginTransaction();
		// Removing an earlier "dialog" fragment in the same transaction keeps at most one such
		// dialog on screen.
		Fragment prev = getFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		// With the transaction on the back stack, Back pops the dialog.
		ft.addToBackStack(null);

		final DialogFragment newFragment = CustomDialogFragment.newInstance(new EmptyConfirmListener(this),
		    getString(R.string.label_delete_category),
		    getString(R.string.label_delete_default_category_message),
		    null,
		    getString(R.string.label_cancel));
		newFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AmberMoney_Dialog);
		newFragment.show(ft, "dialog");
	}

	/**
	 * The category type goes in the arguments; the listener is set directly on the instance.
	 */
	public static CategoryListFragment newInstance(SelectionListener cb, int categoryType) {
		CategoryListFragment fragment = new CategoryListFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_CATEGORY_TYPE, categoryType);
		fragment.setArguments(args);

		fragment.setListener(cb);

		return fragment;
	}

	private void showDeleteDialog(long categoryId) {
	    FragmentTransaction ft = getFragmentManager()
		    .beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// The message template gets the category's current name from CategoryTable.
		String body = String.format(getString(R.string.label_delete_category_message),
		    CategoryTable.getNameById(categoryId));
		final DialogFragment newFragment = CustomDialogFragment.newInstance(
		    new CategoryDeleteConfirm(this, categoryId),
		    getString(R.string.label_delete_category),
		    body,
		    getString(R.string.label_ok),
		    getString(R.string.label_cancel));
		newFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AmberMoney_Dialog);
		newFragment.show(ft, "dialog");
	}

	private void setListener(SelectionListener cb) {
		listener = new WeakReference(cb);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
	    CursorLoader loader = null;
		try {
			// The loader id is the category type set in onActivityCreated, so it selects which
			// categories are queried.
			loader = CursorUtils.cursorLoader(getActivity(), CategoryTable.queryByType(id));
		} catch (Exception e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
		}

		return loader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.categories_fragment, container, false);

		adapter = new CategoryCursorAdapter(getActivity());

		listView = (ListView) root.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// wire context menu to the list view
		listView.setOnCreateContextMenuListener(this);

		nameEdit = (EditText) root.findViewById(R.id.edit_category);
		addPanel = root.findViewById(R.id.add_panel);

		View btn = root.findViewById(R.id.btn_add_item);
		btn.setOnClickListener(new AddCategoryClickListener(this));

		return root;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.changeCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.changeCursor(cursor);
		// With this URI set, a change notified on CONTENT_URI_CATEGORIES makes the CursorLoader
		// reload, so adds and deletes appear in the list.
		cursor.setNotificationUri(TheApplication.getAppContext().getContentResolver(),
		    CategoryTable.CONTENT_URI_CATEGORIES);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_items_add, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Shows the add panel, hides the add action, forces the keyboard up and focuses the name
		// field.
		case R.id.actionbar_add:
			addPanel.setVisibility(View.VISIBLE);
			item.setVisible(false);

			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
			nameEdit.requestFocus();

			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
		    .getMenuInfo();

		boolean handled = false;

		switch (item.getItemId()) {
		case MENU_DELETE_ID:
			// Default categories get the dialog without a category id; any other category goes to
			// the confirm dialog with its id.
			if (CategoryTable.isDefaultCategory(info.id)) {
				showDefaultCategoryDialog();
			} else {
				showDeleteDialog(info.id);
			}
			handled = true;
			break;

		default:
			handled = super.onContextItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		categoryType = getArguments()
		    .getInt(ARG_CATEGORY_TYPE, 0);

		this.inputMethodManager = (InputMethodManager) getActivity()
		    .getSystemService(Context.INPUT_METHOD_SERVICE);

		// the category type doubles as the loader id
		initLoader(categoryType, null, this);

		// Enabled last, after inputMethodManager is set, because the add action needs it.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.add(Menu.NONE, MENU_DELETE_ID, 1, R.string.menu_delete);
	}

	@Override
	public void onItemClick(AdapterView<?> list, View v, int position, long id) {
		// listener is null on an instance made without newInstance, and get() returns null once
		// the listener has been collected; either way the click is ignored.
		if (this.listener != null) {
			SelectionListener cb = (SelectionListener) this.listener.get();
			if (cb != null) {
				// The id comes from the row's CategoryViewHolder tag rather than the id argument;
				// a view tagged with another type would make this cast throw.
				CategoryViewHolder holder = (CategoryViewHolder) v.getTag();
				cb.onSelected(holder.categoryId);
			}
		}
	}

}
