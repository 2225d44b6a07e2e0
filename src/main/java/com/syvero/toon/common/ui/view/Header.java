/*
 * The Builder creates the title view at once and adds it, centred, to the caller's container. It
 * adds a left-aligned back button on the first setBackButton call. build wraps the views in a
 * Header, whose constructor applies the theme colours from ThemeUtil. invalidate can be called
 * again to reapply the colours after the skin changes, and hideHeader hides the whole container.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.utils.ThemeUtil;

/**
 * A screen's title bar: an optional back button on the left and the title in the middle.
 */
public class Header {

    private final RelativeLayout container;
    private final TextView titleView;
    private final TextView backView;

    /**
     * Reached only through Builder.build; calling invalidate here makes the theme colours replace
     * the builder's starting colours.
     */
    private Header(Builder builder) {
        container = builder.container;
        titleView = builder.titleView;
        backView = builder.backView;
        invalidate();
    }

    /**
     * Returns the container passed to the Builder, not a new view.
     */
    public View getView() {
        return container;
    }

    public void hideHeader() {
        container.setVisibility(View.GONE);
    }

    /**
     * Applies the current skin's colours.
     */
    public void invalidate() {
        container.setBackgroundColor(ThemeUtil.getTitleBgColor());
        titleView.setTextColor(ThemeUtil.getTitleTxtColor());
        // backView is null when setBackButton was never called on the builder.
        if (backView != null) {
            backView.setTextColor(ThemeUtil.getTitleBarLeftTxtColor());
        }
    }

    public static class Builder {
        private final Context context;
        private final RelativeLayout container;
        private final TextView titleView;
        private TextView backView;

        /**
         * Creating a Builder already adds the title view to the container, even if build is never
         * called.
         */
        public Builder(Context context, RelativeLayout container) {
            this.context = context;
            this.container = container;
            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(titleView, params);
        }

        public Builder setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        public Builder setTitle(int resId) {
            // Resolves the resource to a string and goes through the String overload.
            return setTitle(context.getString(resId));
        }

        public Builder setBackButton(View.OnClickListener listener) {
            // The back view is created and added only once; later calls just replace its click
            // listener.
            if (backView == null) {
                backView = new TextView(context);
                backView.setText("<");
                backView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                backView.setGravity(Gravity.CENTER);
                // A starting colour only: build's invalidate sets it to ThemeUtil's left-text
                // colour.
                backView.setTextColor(Color.BLACK);
                // 12dp of horizontal padding widens the tap area around the "<".
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        context.getResources().getDisplayMetrics());
                backView.setPadding(padding, 0, padding, 0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                container.addView(backView, params);
            }
            backView.setOnClickListener(listener);
            return this;
        }

        public Header build() {
            return new Header(this);
        }
    }
}
