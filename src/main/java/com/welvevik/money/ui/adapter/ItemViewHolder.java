package com.welvevik.money.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row tag of the payment lists: the row's views and the id and type of its payment.
 */
public class ItemViewHolder {
    public TextView category;
    public TextView date;
    public TextView price;
    public TextView commentText;
    public ImageView locationIcon;
    public ImageView commentIcon;
    public ImageView photoIcon;
    public ImageView stateIcon;
    public View divider;
    public long paymentId;
    public int paymentType;
}
