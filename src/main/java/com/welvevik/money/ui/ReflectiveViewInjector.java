package com.welvevik.money.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welvevik.money.helpers.AppLog;

/**
 * Puts the ad network's banner into an activity's ad frame. The banner class is loaded by name,
 * so an installation without the ad library simply shows no banner.
 */
class ReflectiveViewInjector implements Runnable {
    private static final String AD_VIEW_CLASS = "com.adnetwork.AdView";

    final Activity activity;
    final ViewGroup container;

    ReflectiveViewInjector(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void run() {
        try {
            View adView = (View) Class.forName(AD_VIEW_CLASS).getConstructor(Context.class).newInstance(activity);
            container.addView(adView);
        } catch (Exception e) {
            AppLog.logException(AppLog.FLAG_UI, e);
        }
    }
}
