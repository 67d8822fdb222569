/*
 * Base activity that adds a settings menu item, a keyboard helper and creation logging. After its
 * views exist, it also schedules a ReflectiveViewInjector on the ad_frame container for
 * unpurchased installs and sets the action bar up arrow. Subclasses pass unhandled menu items to
 * super, which keeps the settings entry working.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.ui.utils.ActionBarActivity;

public class BaseFragmentActivity extends ActionBarActivity {

    /**
     * Start settings activity
     */
    public void openSettings() {
        AppLog.logTrace(AppLog.FLAG_UI);

        final Intent intent = AppIntents.settingsIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Hide soft keyboard
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The content view's window token identifies the window whose keyboard is hidden. Flag 0
        // requests no special behaviour.
        inputMethodManager.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logDebug(AppLog.FLAG_UI, " ACTIVITY " + this + " onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.menu_settings:
                openSettings();
                break;
            default:
                // Unhandled items go to the parent. The settings branch always reports the item as
                // consumed.
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad_frame);
        // A null purchase flag counts as not purchased, so the container is filled unless the flag
        // is known to be true.
        if (adContainer != null && (AppPreferences.getPurchased() == null || !AppPreferences.getPurchased())) {
            // The injector is passed to postDelayed, so it is a Runnable. It receives this
            // activity and the container and runs 500 ms later on the UI thread.
            adContainer.postDelayed(new ReflectiveViewInjector(this, adContainer), 500);
        }

        // The platform action bar is touched only on Honeycomb and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
        }
    }
}
