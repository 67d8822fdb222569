/*
 * Handles clicks on the summary panel. Either of the two tab ids switches between the balance text
 * and the summary item, swaps the selected and inactive tab backgrounds, and brings the chosen tab
 * to the front. Any other view id is forwarded to the summary item listener as today, week or
 * month.
 */
package com.welvevik.money.ui.fragments;

import android.view.View;

import com.welvevik.money.R;

class SummaryTabClickListener implements View.OnClickListener {
	final PaymentSummaryFragment fragment;

	SummaryTabClickListener(PaymentSummaryFragment paymentSummaryFragment) {
		this.fragment = paymentSummaryFragment;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.balance_tab:
				// Only one panel shows at a time.
				this.fragment.balanceText.setVisibility(View.VISIBLE);
				this.fragment.summaryItem.setVisibility(View.GONE);
				this.fragment.balanceTab.setBackgroundResource(R.drawable.dash_stat_tab_selector);
				this.fragment.summaryTab.setBackgroundResource(R.drawable.dash_stat_tab_inact_selector);
				// Bringing the chosen tab to the front changes its drawing order within the
				// holder, and invalidate redraws the holder so the new order shows.
				this.fragment.tabHolder.bringChildToFront(this.fragment.balanceTab);
				this.fragment.tabHolder.invalidate();
				return;
			case R.id.payment_summary_tab:
				this.fragment.summaryItem.setVisibility(View.VISIBLE);
				this.fragment.balanceText.setVisibility(View.GONE);
				this.fragment.summaryTab.setBackgroundResource(R.drawable.dash_stat_tab_selector);
				this.fragment.balanceTab.setBackgroundResource(R.drawable.dash_stat_tab_inact_selector);
				this.fragment.tabHolder.bringChildToFront(this.fragment.summaryTab);
				this.fragment.tabHolder.invalidate();
				return;
			default:
				// Item clicks are dropped when the listener reference is unset or cleared, and ids
				// other than the three items do nothing.
				if (this.fragment.listenerRef != null) {
					SummaryItemListener summaryCallback = (SummaryItemListener) this.fragment.listenerRef.get();
					if (summaryCallback != null) {
						switch (v.getId()) {
							case R.id.payment_summary_today_item:
								summaryCallback.onToday();
								return;
							case R.id.payment_summary_week_item:
								summaryCallback.onWeek();
								return;
							case R.id.payment_summary_month_item:
								summaryCallback.onMonth();
								return;
							default:
								return;
						}
					}
					return;
				}
				return;
		}
	}
}
