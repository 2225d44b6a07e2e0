/*
 * Displays a user agreement page, bundled as an app asset, in a WebView under a titled header with
 * a back button. onCreateContentView creates the presenter, inflates the layout and loads the page
 * at once, and onDestroy releases the WebView. The remaining lifecycle overrides report to the NBS
 * tracing classes around the superclass calls.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.user.setting.contract.UserAgreementContract;
import com.syvero.user.setting.presenter.UserAgreementPresenter;

import syvero.com.user.R;

@NBSInstrumented
public class UserAgreementActivity extends BaseTitleActivity implements UserAgreementContract.View, TraceFieldInterface {

    public NBSTraceUnit _nbs_trace;
    private UserAgreementContract.Presenter mPresenter;
    protected WebView userAgreementWebView;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UserAgreementActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        }).setTitle(R.string.user_agreement);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Creates its own presenter here, which setPresenter can later replace. onDestroy checks
        // this value for non-null before tearing down the WebView.
        mPresenter = new UserAgreementPresenter(this);
        View view = View.inflate(this, R.layout.item_user_agreement, null);
        userAgreementWebView = (WebView) view.findViewById(R.id.content);
        // This must come after findViewById, because showHtml configures and loads
        // userAgreementWebView.
        showHtml();
        return view;
    }

    @Override
    public void setPresenter(UserAgreementContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The WebView is torn down only while mPresenter is non-null, and mPresenter is then
            // cleared, so a repeated call skips destroy.
            userAgreementWebView.removeAllViews();
            userAgreementWebView.destroy();
            mPresenter = null;
        }
    }

    protected void showHtml() {
        WebSettings webSettings = userAgreementWebView.getSettings();
        // Overview mode with a wide viewport lays the page out at its declared width and then
        // zooms out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // A transparent background lets the layout behind the WebView show wherever the page
        // paints no background.
        userAgreementWebView.setBackgroundColor(Color.TRANSPARENT);
        userAgreementWebView.loadUrl("file:///android_asset/register_user_protocol.html");
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
