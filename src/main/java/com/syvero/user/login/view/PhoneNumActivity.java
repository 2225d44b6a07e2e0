/*
 * Runs the phone-number entry screen. initDataFromFront reads the phone, prompt and code extras,
 * clears the stored user id and shows any prompt in a one-button dialog. onCreateContentView
 * builds the view, pre-fills the number and zone code, and stores the network-form code in
 * teleCode through the presenter. It also starts a version check and background theme work. The
 * next button enables only at 11 characters and sends teleCode and the number to checkPhoneNum.
 * The lifecycle overrides report events to the NBS tracing engine before calling super.
 */
package com.syvero.user.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.EditTextWithDel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.login.contract.PhoneNumContract;
import com.syvero.user.login.presenter.PhoneNumPresenter;

import syvero.com.user.R;

@NBSInstrumented
public class PhoneNumActivity extends BaseTitleActivity implements View.OnClickListener,
        RippleView.OnRippleCompleteListener, PhoneNumContract.View, TraceFieldInterface {

    public NBSTraceUnit _nbs_trace;

    /**
     * 国际区号
     */
    private Button phoneCode;
    /**
     * 手机号码
     */
    private EditTextWithDel phoneNum;
    /**
     * 下一步按钮
     */
    private RippleView enter;

    private PhoneNumContract.Presenter mPresenter;

    /**
     * Intent extras read in initDataFromFront. onCreateContentView relies on them, so they stay
     * null unless that method ran first.
     */
    private String mobile;
    private String prompt;
    private String code;
    /**
     * The network form of the zone code, used in the check request. It is derived by the presenter
     * from the button's display text.
     */
    private String teleCode;

    /**
     * True only while the next button is enabled, so the disabling branch runs once after each
     * enable.
     */
    private boolean isChange = false;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        SharedPreferencesUtil.getInstance().removeUserid();
        if (getIntent() != null && getIntent().getExtras() != null) {
            mobile = getIntent().getExtras().getString("phone");
            prompt = getIntent().getExtras().getString("prompt");
            code = getIntent().getExtras().getString("code");
        }
        // A non-empty "prompt" extra is shown as a notice as soon as the screen data is read.
        checkShowKick();
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        headerLayout.setVisibility(View.GONE);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new PhoneNumPresenter(this);
        View view = View.inflate(this, R.layout.activity_phone_num, null);
        LinearLayout llWholeView = (LinearLayout) view.findViewById(R.id.ll_phone_num);
        phoneCode = (Button) view.findViewById(R.id.btn_phone_code);
        phoneNum = (EditTextWithDel) view.findViewById(R.id.et_phone_num);
        enter = (RippleView) view.findViewById(R.id.rv_enter);
        enter.setRippleColor(R.color.c12);
        enter.setEnabled(false);
        enter.setRippleDuration(0);
        phoneCode.setOnClickListener(this);
        llWholeView.setOnClickListener(this);
        enter.setOnRippleCompleteListener(this);
        phoneNum.addTextChangedListener(new PhoneNumTextWatcher());
        if (!TextUtils.isEmpty(mobile)) {
            phoneNum.setText(mobile);
            phoneNum.setSelection(phoneNum.length());
        }
        // A code passed in the intent sets both the label and teleCode. Otherwise teleCode is
        // derived from the button's current text.
        if (!TextUtils.isEmpty(code)) {
            phoneCode.setText(code);
            teleCode = mPresenter.getTeleCode(code);
        } else {
            teleCode = mPresenter.getTeleCode(phoneCode.getText().toString());
        }

        mPresenter.checkVersion();
        // A final local copy lets the background task keep its presenter even after onDestroy
        // clears mPresenter.
        final PhoneNumContract.Presenter presenter = mPresenter;
        // Deleting the theme file and reading the title colour run on the thread pool, off the UI
        // thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                presenter.deleteThemeFileIfNeed();
                ThemeUtil.getTitleTxtColor();
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_phone_code) {
            mPresenter.openSelectCountry();
        } else if (id == R.id.ll_phone_num) {
            SysUtils.dismissKeyBoard(this);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if (id == R.id.rv_enter) {
            // Checks the number with the network-form code, not the displayed one.
            mPresenter.checkPhoneNum(teleCode, phoneNum.getText().toString());
        }
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String info) {
        DialogUtilRouter dialogUtilRouter = new DialogUtilRouter();
        dialogUtilRouter.showDialogOneBtn(this, title, info);
    }

    // =========================================================================
    // |||||||||||||||||||||||||| 业务逻辑区 ||||||||||||||||||||||||||
    // =========================================================================

    /**
     * 更新文本框上提示文字
     *
     * @param hint 待更新的提示文字
     */
    private void updatePhoneEtHint(String hint) {
        this.phoneNum.setHint(hint);
    }

    /**
     * 更新电话号码的前缀号码
     *
     * @param code 待更新的区号
     */
    private void updateCode(String code) {
        this.teleCode = code;
    }

    /**
     * 检查是否需要展示踢人
     */
    private void checkShowKick() {
        if (!TextUtils.isEmpty(prompt)) {
            showOneButtonNoticeDialog(getString(R.string.prompt), prompt);
        }
    }

    /**
     * 设置 EditText的显示文字
     *
     * @param code 区号
     */
    private void setEtHint(String code) {
        // "0000" gets the operation-number hint, and every other code gets the phone hint.
        if (code.equals("0000")) {
            this.updatePhoneEtHint(getString(R.string.operation_num));
        } else {
            this.updatePhoneEtHint(getString(R.string.input_phone));
        }
    }

    @Override
    public void setPresenter(PhoneNumContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the label, which changes only when resultCode is 100, the hint and teleCode
        // update for any result carrying the extra.
        if (data != null && data.getStringExtra("select_country_code") != null) {
            String code = data.getStringExtra("select_country_code");
            if (resultCode == 100) {
                this.phoneCode.setText(code);
            }
            this.setEtHint(mPresenter.getTeleCode(code));
            this.updateCode(mPresenter.getTeleCode(code));
        }
    }

    public class PhoneNumTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the number's length counts here: exactly 11 characters enables the button, and
            // swapping in the blue background replaces any earlier one.
            if (phoneNum.getText().toString().length() == 11) {
                isChange = true;
                enter.setEnabled(true);
                enter.setRippleDuration(400);
                enter.setBackgroundResource(R.drawable.btn_login_blue);
            } else if (isChange) {
                isChange = false;
                enter.setEnabled(false);
                enter.setRippleDuration(0);
                enter.setBackgroundResource(R.drawable.btn_login_gray);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports its event to the tracing engine before calling super.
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
