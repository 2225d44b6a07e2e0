/*
 * Shows the settings list and routes taps on its items to a presenter. onCreateContentView obtains
 * the presenter through SpecialStartActivitiesUtil and prepares a RecyclerView. Each onResume
 * either builds the item adapter from the presenter's list data, wrapped in a
 * HeaderAndFooterRecyclerViewAdapter, or refreshes that adapter, and then repaints the header. A
 * click goes from position to item id to one presenter call, and the lifecycle overrides report to
 * the NBS tracing classes around the superclass calls.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.syvero.toon.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;
import com.syvero.user.setting.adapter.CommonSettingItemAdapter;
import com.syvero.user.setting.contract.SetUpContract;
import com.syvero.user.setting.presenter.SetUpPresenter;

import syvero.com.user.R;

@NBSInstrumented
public class SetUpActivity extends BaseTitleActivity implements SetUpContract.View, AdapterView.OnItemClickListener,
        TraceFieldInterface {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView list;
    private CommonSettingItemAdapter adapter;
    /**
     * This outer adapter is the one actually set on the RecyclerView, and it wraps the inner
     * adapter above.
     */
    private HeaderAndFooterRecyclerViewAdapter mAdapter;

    private SetUpContract.Presenter mPresenter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        TNPUserCommonSettingItem item = adapter.getItem(position);
        // When getItem returns null nothing is dispatched, but the trace exit below still runs, so
        // enter and exit stay paired.
        if (item != null) {
            onItemClick(item.getId());
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void setPresenter(SetUpContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is reloaded from mPresenter.getListData() each time
        // the screen returns. It relies on mPresenter and list having been set in
        // onCreateContentView.
        showSettingView();
        applySkin();
    }

    private void showSettingView(){
        // The first call builds the adapter and wires its listener. Later calls only replace its
        // data and keep the same adapter and listener.
        if(adapter==null) {
            adapter = new CommonSettingItemAdapter(this, mPresenter.getListData());
            adapter.setOnItemClickListener(this);
            setListAdapter(adapter);
        }else{
            adapter.setData(mPresenter.getListData());
        }
    }

    private void setListAdapter(RecyclerView.Adapter adapter) {
        // The wrapper is created once, so it keeps whatever adapter was passed on the first call,
        // and a different adapter passed later would not be wrapped.
        if (mAdapter == null) {
            mAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        }
        list.setAdapter(mAdapter);
    }

    private void applySkin() {
        if (mHeader != null) {
            mHeader.invalidate();
            // The themed title colour is applied only when a user id is stored; otherwise the
            // header keeps its current background.
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())) {
                mHeader.getView().setBackgroundColor(ThemeUtil.getTitleBgColor());
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onItemClick(int id) {
        // Ids 10, 11 and 12 each map to one presenter call, and any other id does nothing.
        switch (id) {
            case 10:
                mPresenter.openPersonalSkin();
                break;
            case 11:
                mPresenter.openPersonalConsult();
                break;
            case 12:
                mPresenter.openPersonalAddress();
                break;
            default:
                break;
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);

        builder.setTitle(R.string.common_setting);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                SetUpActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // The presenter is fetched by class and cast to SetUpPresenter before the list exists, and
        // onResume depends on it.
        mPresenter = (SetUpPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(SetUpPresenter.class, this);
        View view = View.inflate(this, R.layout.activity_common_setting, null);
        list = (RecyclerView) view.findViewById(R.id.common_setting_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is set only by onCreateContentView or setPresenter, so it can still be null
        // here.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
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
