/*
 * Lets the user pick a category and returns its id to the caller. The list fragment is created for
 * the category type in the launch intent and reports a tap through onSelected. onSelected sets
 * RESULT_OK with EXTRA_RESULT_CATEGORY_ID and closes the screen.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.os.Bundle;

import com.welvevik.money.R;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.ui.fragments.CategoryListFragment;
import com.welvevik.money.ui.fragments.SelectionListener;

public class CategoriesActivity extends BorderBaseFragmentActivity implements SelectionListener {
	
	public static final String EXTRA_CATEGORY_TYPE = "com.welvevik.money.ui.ARG_CATEGORY_TYPE";
	public static final String EXTRA_RESULT_CATEGORY_ID = "com.welvevik.money.ui.RESULT_ARG_CATEGORY_ID";

    /*
     * @see com.welvevik.money.ui.fragments.SelectionListener#onSelected(long)
     */
    @Override
    public void onSelected(long id) {
        AppLog.logTrace(AppLog.FLAG_UI);

        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_CATEGORY_ID, id);

        setResult(RESULT_OK, data);
        finish();
    }

    /*
     * @see com.welvevik.money.ui.BaseFragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.categories_activity);
        setTitle(R.string.label_categories);

        // A missing EXTRA_CATEGORY_TYPE gives type 0. This activity is passed in as the selection
        // listener.
        CategoryListFragment fragment = CategoryListFragment.newInstance(this, getIntent().getIntExtra(EXTRA_CATEGORY_TYPE, 0));

        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.category_list_fragment, fragment);
        transaction.commitAllowingStateLoss();

        // Later orientation changes reach the parent's onConfigurationChanged; this call covers
        // the orientation at launch.
        applyLayoutForOrientation(getResources().getConfiguration().orientation);
    }

}
