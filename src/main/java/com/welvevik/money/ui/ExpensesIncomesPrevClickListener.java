/*
 * Moves the expenses/incomes activity to the previous period, using the radio group's checked
 * button id as the timeframe; that id is -1 when nothing is checked.
 */
package com.welvevik.money.ui;

import android.view.View;

class ExpensesIncomesPrevClickListener implements View.OnClickListener {
    final ExpensesIncomesActivity expensesIncomesActivity;

    ExpensesIncomesPrevClickListener(ExpensesIncomesActivity expensesIncomesActivity) {
        this.expensesIncomesActivity = expensesIncomesActivity;
    }

    @Override
    public void onClick(View view) {
        this.expensesIncomesActivity.goPrevious(this.expensesIncomesActivity.radioGroup.getCheckedRadioButtonId());
    }
}
