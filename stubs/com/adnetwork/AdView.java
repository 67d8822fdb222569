/*
 * Stand-in for the ad network's banner view, which ui.ReflectiveViewInjector creates by name for
 * installations without the premium purchase. It shows a plain labelled strip; it fetches no ads.
 */
package com.adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setText("Advertisement");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}
}
