/*
 * Moves the expenses/incomes activity to the next period, using the radio group's checked button
 * id as the timeframe; that id is -1 when nothing is checked.
 */
package com.welvevik.money.ui;

import android.view.View;

class ExpensesIncomesNextClickListener implements View.OnClickListener {
    final ExpensesIncomesActivity expensesIncomesActivity;

    ExpensesIncomesNextClickListener(ExpensesIncomesActivity expensesIncomesActivity) {
        this.expensesIncomesActivity = expensesIncomesActivity;
    }

    @Override
    public void onClick(View view) {
        this.expensesIncomesActivity.goNext(this.expensesIncomesActivity.radioGroup.getCheckedRadioButtonId());
    }
}
