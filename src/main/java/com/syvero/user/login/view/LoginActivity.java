package com.syvero.user.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.syvero.user.login.listener.ChangeViewListener;

/**
 * The login host: shows code login or password login, as the extra TYPE says ("1" or "2"), with
 * the extra BUNDLE as the view's arguments, and switches between them.
 */
public class LoginActivity extends FragmentActivity implements ChangeViewListener {

    public static final String TYPE = "type";
    public static final String BUNDLE = "bundle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showChangeView(getIntent().getStringExtra(TYPE), getIntent().getBundleExtra(BUNDLE));
        }
    }

    @Override
    public void showChangeView(String type, Bundle bundle) {
        Fragment fragment = "2".equals(type) ? new LoginByPasswordFragment() : new LoginByCodeFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /**
     * The views' presenters start the country picker from this activity; its answer goes to the
     * view shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
