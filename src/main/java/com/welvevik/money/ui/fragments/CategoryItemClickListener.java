/*
 * Handles a tap on a row of the payments-grouped-by-category list by marking its category selected
 * in the adapter and reporting it to the fragment's listener.
 */
package com.welvevik.money.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.welvevik.money.ui.adapter.GroupViewHolder;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final PaymentGroupedByCategoryListFragment fragment;

	CategoryItemClickListener(PaymentGroupedByCategoryListFragment categoryGroupFragment) {
		this.fragment = categoryGroupFragment;
	}

	public void onItemClick(AdapterView<?> adapter, View convertView, int position, long id) {
		CategorySelectListener callback = null;
		if (this.fragment.listenerRef != null) {
			callback = (CategorySelectListener) this.fragment.listenerRef.get();
		}
		if (callback != null) {
			// The category id comes from the row's view holder, not from the id argument. Nothing
			// happens while the listener reference is unset or cleared.
			GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
			this.fragment.adapter.setSelectedCategoryId(holder.categoryId);
			callback.onCategorySelected(holder.categoryId);
		}
	}
}
