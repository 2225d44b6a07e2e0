package com.syvero.toon.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.syvero.information.view.BJInteractFragment;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.user.login.view.PhoneNumActivity;

/**
 * The app's home: one page per tab above a bar of tabs; the interact page is the only tab. With
 * no user stored it opens the phone-number screen instead. The int extra "index" picks the tab
 * shown.
 */
public class HomeActivity extends FragmentActivity {

    public static final String INDEX = "index";
    private static final String TAB_TAG = "home_tab_";

    private BaseFragment[] mTabs;
    private int mShown = -1;
    /** The tab the user last tapped, while its page shows; -1 before a tap. */
    private int mSelected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())) {
            startActivity(new Intent(this, PhoneNumActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        BaseFragment interact = (BaseFragment) getSupportFragmentManager().findFragmentByTag(TAB_TAG + 0);
        mTabs = new BaseFragment[]{interact != null ? interact : new BJInteractFragment()};
        View[] tabViews = {findViewById(R.id.home_tab_interact)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabTap(index);
                }
            });
        }
        showTab(getIntent().getIntExtra(INDEX, 0));
    }

    /**
     * The first tap on a tab selects it; a tap on the tab already selected tells its page so.
     */
    private void onTabTap(int index) {
        if (index == mSelected) {
            mTabs[index].onTabClickAgain();
            return;
        }
        showTab(index);
        mSelected = index;
        mTabs[index].onTabClick();
    }

    private void showTab(int index) {
        if (index < 0 || index >= mTabs.length) {
            index = mShown < 0 ? 0 : mShown;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            if (i != index) {
                transaction.hide(mTabs[i]);
            } else if (mTabs[i].isAdded()) {
                transaction.show(mTabs[i]);
            } else {
                transaction.add(R.id.home_content, mTabs[i], TAB_TAG + i);
            }
        }
        transaction.commitNow();
        if (index != mShown) {
            mSelected = -1;
        }
        mShown = index;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent.getIntExtra(INDEX, mShown));
        mTabs[mShown].onNewIntent(intent);
    }

    /**
     * The pages start the camera and the album from this activity, so their results go to the page
     * shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mTabs[mShown].onActivityResult(requestCode, resultCode, data);
    }
}
