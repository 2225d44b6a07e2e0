/*
 * onCreate builds the screen as a vertical layout: a 48dp header container, then the subclass's
 * content view, which fills the remaining height. Subclasses plug in through the hooks in a fixed
 * order: data from the caller first, then the views, then listeners once the tree is set as
 * content, then the screen's own data. The saved state and the header container are kept in fields
 * for later calls.
 */
package com.syvero.toon.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.common.ui.view.Header;

/**
 * A screen with a title bar above its content. onCreate builds it in this order:
 * initDataFromFront, onCreateHeader, onCreateContentView, setViewListener, initDataForActivity.
 */
public abstract class BaseTitleActivity extends FragmentActivity {

    protected Header mHeader;
    private RelativeLayout mHeaderContainer;
    private Bundle mSavedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that subclasses can read the saved state through getSavedInstanceState in any
        // later hook or callback.
        mSavedInstanceState = savedInstanceState;
        // Runs before any view exists, so whatever it reads is ready for onCreateHeader and
        // onCreateContentView.
        initDataFromFront();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new RelativeLayout(this);
        // 48dp converted to pixels and truncated by the cast; at density 2.0 this is 96 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        root.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mHeader = onCreateHeader(mHeaderContainer);
        View content = onCreateContentView();
        if (content != null) {
            // Zero height with weight 1 makes the content take all the height left below the
            // header.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        // Listeners and data loading run only after setContentView, once the whole view tree is
        // attached.
        setViewListener();
        initDataForActivity();
    }

    protected void initDataFromFront() {
    }

    protected abstract Header onCreateHeader(RelativeLayout container);

    protected abstract View onCreateContentView();

    protected void setViewListener() {
    }

    protected void initDataForActivity() {
    }

    public void setHeaderVisibility(int visibility) {
        // With GONE, the weighted content also takes the header's space.
        mHeaderContainer.setVisibility(visibility);
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }
}
