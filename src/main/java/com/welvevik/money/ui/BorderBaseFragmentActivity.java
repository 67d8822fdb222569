/*
 * On tablets, gives the list holder a gray background and, outside portrait, side padding. This is
 * reapplied on every configuration change, and subclasses also call it once after setContentView.
 */
package com.welvevik.money.ui;

import android.content.res.Configuration;
import android.view.View;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;

public class BorderBaseFragmentActivity extends BaseFragmentActivity {

    protected void applyLayoutForOrientation(int orientation) {

        View listHolder = findViewById(R.id.list_holder);
        if (TheApplication.isTablet) {
            if (listHolder != null) {
                listHolder.setBackgroundResource(R.color.gray_e6);

                int padding = 0;

                // Landscape, or any other non-portrait value, gets tablet_payment_fragment_margin
                // on the left and right. Portrait resets the padding to 0, which removes padding
                // left over from landscape.
                if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                    padding = getResources().getDimensionPixelSize(R.dimen.tablet_payment_fragment_margin);
                }

                listHolder.setPadding(padding, 0, padding, 0);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        applyLayoutForOrientation(newConfig.orientation);
    }
}
