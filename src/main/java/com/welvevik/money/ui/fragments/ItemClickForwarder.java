/*
 * Turns a list item click into a ResultListener call. The call carries the payment id and type
 * read from the clicked row's ItemViewHolder tag and goes through the owning fragment's callback
 * reference.
 */
package com.welvevik.money.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.welvevik.money.ui.adapter.ItemViewHolder;

// Forwards list item clicks to the fragment's result listener
class ItemClickForwarder implements AdapterView.OnItemClickListener 
{
	final AbstractPaymentListFragment owner;
	
	ItemClickForwarder(AbstractPaymentListFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

		// A null reference or a null target drops the click with no effect.
		if (owner.callback != null) {
			ResultListener listener = (ResultListener) owner.callback.get();
			if (listener != null) {
				// Every row view must carry an ItemViewHolder as its tag, or this cast fails.
				ItemViewHolder holder = (ItemViewHolder) view.getTag();
				listener.onResult(holder.paymentId, holder.paymentType);
			}
		}

	}

}
