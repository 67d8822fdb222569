/*
 * Shows expenses or incomes for one day, week or month. Prev/next buttons move the period, and a
 * sort toggle swaps a per-category list for a flat payment list. The radio choice and currentDate
 * feed updateTimeframe, which computes periodRange and periodText, shows the text and passes the
 * range to the list fragment. periodRange must be set before either list is created or a category
 * is opened, so onCreate runs updateTimeframe before showCategoryList. Taps on categories or
 * payments start other activities.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.DateFormats;
import com.welvevik.money.helpers.UiUtils;
import com.welvevik.money.ui.fragments.CategorySelectListener;
import com.welvevik.money.ui.fragments.PaymentGroupedByCategoryListFragment;
import com.welvevik.money.ui.fragments.PaymentListFragment;
import com.welvevik.money.ui.fragments.ResultListener;

import java.util.Calendar;
import java.util.Date;

public class ExpensesIncomesActivity extends BaseFragmentActivity implements CategorySelectListener, ResultListener {

    /**
     * Read into paymentType: 0 sets the expenses title and 1 the incomes title. Any other value
     * keeps the default title, and the add action treats it as income.
     */
    public static final String EXTRA_PAYMENT_TYPE = "extra.payment_type";
    /**
     * Holds a radio button id and defaults to R.id.radio_today.
     */
    public static final String EXTRA_TIMEFRAME_PERIOD = "extra.timerame_period";

    private int paymentType;

    private static final String TAG_PAYMENT_LIST_FRAGMENT = "TAG_PAYMENT_LIST_FRAGMENT";
    private static final String TAG_PAYMENT_CATEGORY_LIST_FRAGMENT = "TAG_PAYMENT_CATEGORY_LIST_FRAGMENT";

    /* Current date */
    Date currentDate;
    /* Date for today */
    private Date baseDate;

    private TextView timeframeText;
    RadioGroup radioGroup;

    private Pair<Date, Date> periodRange;
    private String periodText;
    /**
     * Starts true to match the category list that onCreate shows first; the sort action flips it.
     */
    private boolean sortByCategory = true;

    /**
     * Moves the current date by offset periods of the checked radio, never up to now or later
     */
    private void shiftDate(int checkedRadioId, int offset) {

        boolean update = false;
        // With no currentDate yet there is nothing to shift, and no refresh happens.
        if (currentDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);

            switch (checkedRadioId) {
                case R.id.radio_today:
                // Unknown radio ids step by days, the same as today.
                default:
                    calendar.add(Calendar.DAY_OF_YEAR, offset);
                    break;
                case R.id.radio_week:
                    calendar.add(Calendar.WEEK_OF_YEAR, offset);
                    break;
                case R.id.radio_month:
                    calendar.add(Calendar.MONTH, offset);
                    break;
            }

            // The shifted time must be strictly before this instant, or the move is dropped and
            // nothing refreshes. Example: with currentDate three days ago, a week step of +1 lands
            // four days ahead and is rejected, while a day step of +1 lands two days ago and is
            // accepted.
            if (calendar.compareTo(Calendar.getInstance()) < 0) {
                currentDate = calendar.getTime();
                update = true;
            }
        }

        if (update) {
            updateTimeframe(checkedRadioId);
        }
    }

    /**
     * Advances payments lists
     *
     * @param checkedRadioId
     */
    final void goNext(int checkedRadioId) {
        // Moves one period forward. shiftDate ignores a step that would reach the present.
        shiftDate(checkedRadioId, 1);
    }

    /**
     * Step backward payments lists
     *
     * @param checkedRadioId
     */
    final void goPrevious(int checkedRadioId) {
        // Going back is always accepted, because the result is earlier than a currentDate that
        // already lies in the past.
        shiftDate(checkedRadioId, -1);
    }

    /**
     * Updates title date
     */
    final void updateTimeframe(int checkedRadioId) {
        // The first call sets both dates to now; later calls keep the shifted currentDate.
        if (currentDate == null || baseDate == null) {
            currentDate = Calendar.getInstance().getTime();
            // fix baseDate
            baseDate = currentDate;
        }

        periodRange = null;
        switch (checkedRadioId) {
            case R.id.radio_today:
            default:
                periodText = DateFormats.formatLongDate(currentDate);
                periodRange = UiUtils.getDayBounds(currentDate);
                break;
            case R.id.radio_week:
                // Week text is formatted from the computed range, while day and month text come
                // from currentDate itself.
                periodRange = UiUtils.getWeekBounds(currentDate);
                periodText = DateFormats.formatDateRange(periodRange);
                break;
            case R.id.radio_month:
                periodText = DateFormats.formatDateTime(currentDate);
                periodRange = UiUtils.getMonthBounds(currentDate);
                break;
        }
        timeframeText.setText(periodText);

        PaymentGroupedByCategoryListFragment categoryList =
                (PaymentGroupedByCategoryListFragment) getSupportFragmentManager().findFragmentByTag(TAG_PAYMENT_CATEGORY_LIST_FRAGMENT);
        // The category list is checked first, and the flat list is updated only when no category
        // list is found. If neither exists yet, only the fields change, and the next list created
        // reads periodRange.
        if (categoryList != null) {
            categoryList.setDateRange(periodRange.first, periodRange.second);
        } else {

            PaymentListFragment fragment =
                    (PaymentListFragment) getSupportFragmentManager().findFragmentByTag(TAG_PAYMENT_LIST_FRAGMENT);
            if (fragment != null) {
                fragment.setDateRange(periodRange.first, periodRange.second);
            }
        }
    }

    private void showCategoryList() {
        // Built from the current periodRange, which must already be set.
        PaymentGroupedByCategoryListFragment fragment = PaymentGroupedByCategoryListFragment.newInstance(this, paymentType,
                periodRange.first, periodRange.second, false);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.expense_list_fragment, fragment, TAG_PAYMENT_CATEGORY_LIST_FRAGMENT);
        transaction.commitAllowingStateLoss();

    }

    private void showPaymentList() {
        PaymentListFragment fragment = PaymentListFragment.newInstance(this, paymentType, periodRange.first, periodRange.second);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.expense_list_fragment, fragment, TAG_PAYMENT_LIST_FRAGMENT);
        transaction.commitAllowingStateLoss();
    }

    private void addExpense() {
        AppLog.logTrace(AppLog.FLAG_UI);

        final Intent intent = AppIntents.newExpenseIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void addIncome() {
        AppLog.logTrace(AppLog.FLAG_UI);

        final Intent intent = AppIntents.newIncomeIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onCategorySelected(long id) {
        AppLog.logTrace(AppLog.FLAG_UI);

        // Forwards the category together with the period range and its label.
        final Intent intent = AppIntents.categoryPaymentsIntent(id, paymentType, periodRange.first, periodRange.second, periodText);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onResult(long id, int type) {
        AppLog.logTrace(AppLog.FLAG_UI);

        final Intent intent = AppIntents.paymentDetailsIntent(id, type);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    /*
     * @see com.welvevik.money.ui.BaseFragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.expenses_incomes_activity);

        // A missing extra gives 0, which means expenses.
        paymentType = getIntent().getIntExtra(EXTRA_PAYMENT_TYPE, 0);

        int checkedRadioId = getIntent().getIntExtra(EXTRA_TIMEFRAME_PERIOD, R.id.radio_today);

        switch (paymentType) {
            case 0:
                setTitle(R.string.label_expenses);
                break;
            case 1:
                setTitle(R.string.label_incomes);
                break;
        }

        timeframeText = (TextView) findViewById(R.id.timeframe_text);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group_time);
        // The radio is checked before the listener is attached, so this initial selection does not
        // reach ExpensesIncomesCheckedListener.
        radioGroup.check(checkedRadioId);
        radioGroup.setOnCheckedChangeListener(new ExpensesIncomesCheckedListener(this));

        // Fills periodRange and periodText before showCategoryList needs them.
        updateTimeframe(radioGroup.getCheckedRadioButtonId());
        showCategoryList();

        View child = findViewById(R.id.timeframe_prev);
        child.setOnClickListener(new ExpensesIncomesPrevClickListener(this));
        child = findViewById(R.id.timeframe_next);
        child.setOnClickListener(new ExpensesIncomesNextClickListener(this));
        // The next button also responds to a long press; the previous button responds only to
        // clicks.
        child.setOnLongClickListener(new ExpensesIncomesLongClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_items_expenses, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /*
     * (non-Javadoc)
     * @see com.welvevik.money.ui.BaseFragmentActivity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.actionbar_add:
                // 0 adds an expense; any other type adds an income.
                if (paymentType == 0) {
                    addExpense();
                } else {
                    addIncome();
                }
                break;
            case R.id.actionbar_sort:
                // Each toggle builds a fresh list from the current periodRange.
                sortByCategory = !sortByCategory;
                if (sortByCategory) {
                    showCategoryList();
                } else {
                    showPaymentList();
                }
                break;
        }

        // Home and handled items still go to the parent, which handles the settings item.
        return super.onOptionsItemSelected(item);
    }
}
