/*
 * Phone home screen that hosts dashboard, payment summary, notification list and notification
 * count fragments, and turns their callbacks into activity launches. Summary-item callbacks open
 * the expenses screen with the today, week or month radio preselected. Action callbacks open
 * today's payments, incomes, payments or statistics, and a selected payment opens its details. The
 * dashboard and summary panels sit side by side in landscape and stack in portrait, both at
 * creation and after each configuration change.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvevik.money.R;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.ui.fragments.DashboardFragment;
import com.welvevik.money.ui.fragments.PaymentNotificationHandlerFragment;
import com.welvevik.money.ui.fragments.PaymentNotificationListFragment;
import com.welvevik.money.ui.fragments.PaymentSummaryFragment;
import com.welvevik.money.ui.fragments.ResultListener;
import com.welvevik.money.ui.fragments.SummaryActionsListener;
import com.welvevik.money.ui.fragments.SummaryItemListener;

public class HomeActivityPhone extends BaseFragmentActivity implements SummaryItemListener, ResultListener, SummaryActionsListener {

    /**
     * The three panels are looked up in onCreate after setContentView. applyOrientationLayout
     * dereferences them, so it must not run before that lookup.
     */
    private LinearLayout mainPanel;
    private FrameLayout dashboardPanel;
    private FrameLayout summaryPanel;

    private View adFrame;

    private void applyOrientationLayout(int orientation) {

        // In landscape the panels form a horizontal row. Zero widths with weights 45 and 55 split
        // that width; for example, a 1000 px row gives about 450 px to the dashboard and 550 px to
        // the summary.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mainPanel.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dashboardPanel.getLayoutParams();
            params.width = 0;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.weight = 45.0f;
            // The params are set back after being changed so that the view lays itself out with
            // the new values.
            dashboardPanel.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) summaryPanel.getLayoutParams();
            params.width = 0;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.weight = 55.0f;
            summaryPanel.setLayoutParams(params);

            adFrame.setVisibility(View.GONE);
        } else {
            // Portrait or any other value gives a vertical stack. The summary wraps its content,
            // and the dashboard, with zero height and the only nonzero weight, takes all remaining
            // height.
            mainPanel.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dashboardPanel.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = 0;
            params.weight = 100.0f;
            dashboardPanel.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) summaryPanel.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.weight = 0.0f;
            summaryPanel.setLayoutParams(params);

            adFrame.setVisibility(View.VISIBLE);
        }
    }

    private void openAddPayment() {
        // Adding from the home screen always starts a new expense.
        final Intent intent = AppIntents.newExpenseIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onResult(long id, int type) {
        AppLog.logTrace(AppLog.FLAG_UI);

        final Intent intent = AppIntents.paymentDetailsIntent(id, type);
        // Each launcher here does nothing when AppIntents returns null.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /*
     * @see com.welvevik.money.ui.fragments.SummaryItemListener#onToday()
     */
    @Override
    public void onToday() {
        // The radio id selects the initial period on the expenses screen.
        final Intent intent = AppIntents.expensesIntent(R.id.radio_today);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /*
     * @see com.welvevik.money.ui.fragments.SummaryItemListener#onWeek()
     */
    @Override
    public void onWeek() {
        final Intent intent = AppIntents.expensesIntent(R.id.radio_week);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /*
     * @see com.welvevik.money.ui.fragments.SummaryItemListener#onMonth()
     */
    @Override
    public void onMonth() {
        final Intent intent = AppIntents.expensesIntent(R.id.radio_month);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onExpensesSelected() {
        // The today, incomes, payments and statistics actions each open a single screen built by
        // AppIntents.
        final Intent intent = AppIntents.todayPaymentsIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onIncomesSelected() {
        final Intent intent = AppIntents.incomesIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onCalendarSelected() {
        final Intent intent = AppIntents.paymentsIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onChartsSelected() {
        final Intent intent = AppIntents.statisticsIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reached only when the configuration change is declared as handled by the activity.
        // Otherwise the activity is recreated, and onCreate applies the layout.
        applyOrientationLayout(newConfig.orientation);
    }

    /*
     * @see com.welvevik.money.ui.BaseFragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_activity);

        AppLog.logTrace(AppLog.FLAG_UI);

        // Each fragment except PaymentNotificationHandlerFragment is built with this activity as
        // its listener; that one gets null.
        final android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.dashboard_fragment, DashboardFragment.newInstance(this));
        transaction.replace(R.id.payment_summary_fragment, PaymentSummaryFragment.newInstance(this));
        transaction.replace(R.id.payment_notification_list_fragment, PaymentNotificationListFragment.newInstance(this));
        transaction.replace(R.id.payment_notification_count_fragment, PaymentNotificationHandlerFragment.newInstance(null));
        transaction.commitAllowingStateLoss();

        mainPanel = (LinearLayout) findViewById(R.id.main_panel);
        dashboardPanel = (FrameLayout) findViewById(R.id.dashboard_fragment);
        summaryPanel = (FrameLayout) findViewById(R.id.payment_summary_fragment);

        adFrame = findViewById(R.id.ad_frame);

        // Lays the panels out for the orientation at launch; later changes arrive through
        // onConfigurationChanged.
        applyOrientationLayout(getResources().getConfiguration().orientation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_items_home, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /*
     * @see com.welvevik.money.ui.BaseFragmentActivity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.actionbar_add:
                // The add item is handled here and is still passed on to the parent handler.
                openAddPayment();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
