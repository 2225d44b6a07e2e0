package com.syvero.toon.common.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syvero.toon.common.ui.view.Header;

/**
 * A fragment with a title bar above its content, built the same way as BaseTitleActivity. Above
 * the bar stands mViewTop, a status-bar spacer that stays hidden until a subclass shows it.
 */
public abstract class BaseFragment extends PermissionFragment {

    protected Header mHeader;
    protected View mViewTop;
    private Dialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mViewTop = new View(getActivity());
        mViewTop.setVisibility(View.GONE);
        root.addView(mViewTop, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight()));
        RelativeLayout headerContainer = new RelativeLayout(getActivity());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        root.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mHeader = onCreateHeader(headerContainer);
        View content = onCreateContentView();
        if (content != null) {
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return root;
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    protected abstract Header onCreateHeader(RelativeLayout container);

    protected abstract View onCreateContentView();

    /**
     * Called by the host when this fragment's tab is tapped.
     */
    public void onTabClick() {
    }

    /**
     * Called by the host when this fragment's tab is tapped while already selected.
     */
    public void onTabClickAgain() {
    }

    /**
     * Called by the host with the intent its onNewIntent received.
     */
    public void onNewIntent(Intent intent) {
    }

    public void showLoadingDialog(boolean cancelable) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(getActivity());
            mLoadingDialog.setContentView(new ProgressBar(getActivity()));
        }
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
