package com.welvevik.money.ui.utils;

import android.support.v4.app.FragmentActivity;
import android.view.Menu;

/**
 * Base of every activity: the platform action bar with an optional up arrow, and a holder that
 * gives the options menu once it exists.
 */
public class ActionBarActivity extends FragmentActivity {

	private final MenuHolder menuHolder = new MenuHolder();

	/**
	 * Subclasses return true to show the up arrow on the action bar.
	 */
	protected boolean isHomeAsUpEnabled() {
		return false;
	}

	public MenuHolder getMenuHolder() {
		return menuHolder;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menuHolder.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Holds the options menu; null until the menu has been created.
	 */
	public static class MenuHolder {
		private Menu menu;

		public Menu getMenu() {
			return menu;
		}
	}
}
