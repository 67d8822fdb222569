package com.welvevik.money.ui;

import android.view.View;

import java.util.Calendar;

class ExpensesIncomesLongClickListener implements View.OnLongClickListener {
    final ExpensesIncomesActivity expensesIncomesActivity;

    ExpensesIncomesLongClickListener(ExpensesIncomesActivity expensesIncomesActivity) {
        this.expensesIncomesActivity = expensesIncomesActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press jumps back to the period containing the current date
        this.expensesIncomesActivity.currentDate = Calendar.getInstance().getTime();
        // Shows the period of the checked timeframe that contains the current date.
        this.expensesIncomesActivity.updateTimeframe(this.expensesIncomesActivity.radioGroup.getCheckedRadioButtonId());
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
