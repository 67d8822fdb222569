/*
 * Cursor adapter for payments within one category that reuses the shared expense row binding, then
 * hides the divider and any empty comment line.
 */
package com.welvevik.money.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.welvevik.money.ui.adapter.ExpenseCursorAdapter;
import com.welvevik.money.ui.adapter.ItemViewHolder;

class CategoryPaymentAdapter extends ExpenseCursorAdapter {
	final PaymentInCategoryListFragment fragment;

	CategoryPaymentAdapter(PaymentInCategoryListFragment fragment, Context context, int layout) {
		super(context, layout);
		this.fragment = fragment;
	}

	public void bindView(View view, Context context, Cursor cursor) {
		// The super call must come first so that the comment text tested below holds this row's
		// value and not a recycled row's old one.
		super.bindView(view, context, cursor);
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		if (holder.divider != null) {
			// The divider is optional in the layout.
			holder.divider.setVisibility(View.GONE);
		}
		// Rows are recycled, so visibility is set on both branches.
		if (TextUtils.isEmpty(holder.commentText.getText())) {
			holder.commentText.setVisibility(View.GONE);
		} else {
			holder.commentText.setVisibility(View.VISIBLE);
		}
	}
}
