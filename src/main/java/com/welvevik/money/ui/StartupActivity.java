/*
 * The launcher screen. StartupInitTask seeds or loads the data off the main thread and then routes:
 * a first run shows the welcome screen and asks for the main currency, which StartupDataLoadTask
 * stores; a set PIN (for buyers) is asked for; otherwise the home screen opens and this one closes.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.os.Bundle;

import com.welvevik.money.R;
import com.welvevik.money.billing.BillingService;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.ui.fragments.WelcomeFragment;
import com.welvevik.money.ui.fragments.WelcomeListener;

public class StartupActivity extends BaseFragmentActivity implements WelcomeListener {

    private static final int REQUEST_DEFAULT_CURRENCY = 0;
    private static final int REQUEST_SECURITY_CHECK = 1;

    /**
     * Written by the startup tasks on their background threads and read after they finish.
     */
    boolean hasDefaultCurrency;
    boolean isSecurityCodeEnabled;
    BillingService billingService;

    void chooseDefaultCurrency() {
        AppLog.logTrace(AppLog.FLAG_UI);

        // replace, so a task run again after a configuration change shows one welcome screen
        final android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.startup_fragment, WelcomeFragment.newInstance(this));
        transaction.commitAllowingStateLoss();
    }

    void showSecurityCheck() {
        startActivityForResult(AppIntents.confirmPasswordIntent(), REQUEST_SECURITY_CHECK);
    }

    void startHome() {
        startActivity(AppIntents.homeIntent());
        finish();
    }

    /*
     * @see com.welvevik.money.ui.fragments.WelcomeListener#onDone()
     */
    @Override
    public void onDone() {
        startActivityForResult(AppIntents.defaultCurrencyIntent(), REQUEST_DEFAULT_CURRENCY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_DEFAULT_CURRENCY) {
            if (resultCode == RESULT_OK) {
                new StartupDataLoadTask(this, data.getLongExtra(CurrencyActivity.EXTRA_RESULT_CURRENCY_ID, -1)).execute();
            } else {
                // no currency chosen: the welcome screen comes back
                chooseDefaultCurrency();
            }
        } else if (requestCode == REQUEST_SECURITY_CHECK) {
            if (resultCode == RESULT_OK) {
                startHome();
            } else {
                finish();
            }
        }
    }

    /*
     * @see com.welvevik.money.ui.BaseFragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.startup_activity);

        new StartupInitTask(this).execute();
    }
}
