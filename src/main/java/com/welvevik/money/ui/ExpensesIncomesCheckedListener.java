/*
 * Forwards a radio group change to the expenses/incomes activity, passing the newly checked button
 * id as the timeframe; the group argument is not read.
 */
package com.welvevik.money.ui;

import android.widget.RadioGroup;

class ExpensesIncomesCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ExpensesIncomesActivity expensesIncomesActivity;

    ExpensesIncomesCheckedListener(ExpensesIncomesActivity expensesIncomesActivity) {
        this.expensesIncomesActivity = expensesIncomesActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.expensesIncomesActivity.updateTimeframe(checkedId);
    }
}
