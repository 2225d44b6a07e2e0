/*
 * Shows one web page under a title bar, with the title and address read from the launching
 * intent's extras, and lets other code reload whichever instance is in the foreground. intent()
 * builds that launch intent, and the base title screen's onCreateHeader and onCreateContentView
 * read the same two extras. A static weak reference is set in onResume and cleared in onPause, and
 * reloadShowing reads it.
 */
package com.syvero.toon.jump.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

import java.lang.ref.WeakReference;

/**
 * The app's web screen: a title bar and a WebView, the title and the address taken from the
 * extras "title" and "url".
 */
public class CommonWebActivity extends BaseTitleActivity {

    public static final String TITLE = "title";
    public static final String URL = "url";

    /**
     * Weak, so this static field can't keep a finished screen alive; it is null or cleared
     * whenever no web screen is resumed.
     */
    private static WeakReference<CommonWebActivity> sShowing;
    private WebView webView;

    public static Intent intent(Context context, String title, String url) {
        return new Intent(context, CommonWebActivity.class).putExtra(TITLE, title).putExtra(URL, url);
    }

    /**
     * Reloads the web screen that is showing; false when none is.
     */
    public static boolean reloadShowing() {
        // get() returns null once the screen has been collected, which counts as none showing.
        CommonWebActivity showing = sShowing != null ? sShowing.get() : null;
        if (showing == null) {
            return false;
        }
        showing.webView.reload();
        return true;
    }

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        return new Header.Builder(this, container)
                .setTitle(getIntent().getStringExtra(TITLE))
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }

    @Override
    protected View onCreateContentView() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView rather than handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(URL);
        // With no url extra the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When two instances exist, the one resumed last is the one reloaded.
        sShowing = new WeakReference<>(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The identity check stops this pause from clearing a reference that another instance has
        // since set.
        if (sShowing != null && sShowing.get() == this) {
            sShowing = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
