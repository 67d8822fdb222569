/*
 * Asks for the PIN at start (ACTION_CONFIRM_PASSWORD) or sets a new one from Settings (any other
 * action; with a PIN stored the old one is asked first). The fragment reports a new PIN through
 * onNameEntered, which stores it, and an accepted PIN through onCancel. Both set RESULT_OK and
 * close the screen; Back leaves RESULT_CANCELED.
 */
package com.welvevik.money.ui;

import android.os.Bundle;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.ui.fragments.NameDialogListener;
import com.welvevik.money.ui.fragments.SecurityFragment;

public class SecurityActivity extends BaseFragmentActivity implements NameDialogListener {

    public static final String ACTION_CONFIRM_PASSWORD = "com.welvevik.money.ui.ACTION_CONFIRM_PASSWORD";

    /*
     * @see com.welvevik.money.ui.fragments.NameDialogListener#onNameEntered(java.lang.String)
     */
    @Override
    public void onNameEntered(String pin) {
        AppLog.logTrace(AppLog.FLAG_UI);

        AppPreferences.setPin(pin);

        setResult(RESULT_OK);
        finish();
    }

    /*
     * SecurityFragment calls this when the entered PIN matches the stored one.
     * @see com.welvevik.money.ui.fragments.NameDialogListener#onCancel()
     */
    @Override
    public void onCancel() {
        AppLog.logTrace(AppLog.FLAG_UI);

        setResult(RESULT_OK);
        finish();
    }

    /*
     * @see com.welvevik.money.ui.BaseFragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.security_activity);

        int mode = ACTION_CONFIRM_PASSWORD.equals(getIntent().getAction()) ? SecurityFragment.MODE_ENTER
                : SecurityFragment.MODE_SET_NEW;
        SecurityFragment fragment = SecurityFragment.newInstance(this, mode);

        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.security_fragment, fragment);
        transaction.commitAllowingStateLoss();
    }

}
