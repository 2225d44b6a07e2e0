/*
 * Runs the password-login screen: the view is built and styled from ToonConfigs lookups, each with
 * a fallback default, and the phone field is pre-filled from the retained field, the stored
 * mobile, or the fragment arguments. The zone code is kept in two forms, zoneCodeViewShow for
 * display and zoneCodeForNet for requests, and both are updated together from the arguments or
 * from a country-picker result. Text watchers enable the enter button only for an 11-character
 * phone and a 6–20 character password. Completing the enter ripple logs a tracking event and asks
 * the presenter to check the login. Switching to code login hands the phone and display code to
 * the host activity, which must implement ChangeViewListener.
 */
package com.syvero.user.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.customization.ToonConfigs;
import com.syvero.customization.utils.AndroidUtils;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.disposal.ui.EditTextWithDel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.login.contract.LoginByPasswordContract;
import com.syvero.user.login.listener.ChangeViewListener;
import com.syvero.user.login.presenter.LoginByPasswordPresenter;
import com.syvero.user.login.util.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

import syvero.com.user.R;

/**
 * 密码登录
 */
@NBSInstrumented
public class LoginByPasswordFragment extends BaseFragment implements View.OnClickListener,
        RippleView.OnRippleCompleteListener, LoginByPasswordContract.View {
    /**
     * mView
     */
    private View mView;
    /**
     * whole view
     */
    private LinearLayout llWholeView;
    /**
     * Code button
     */
    private TextView tvPhoneCode;
    /**
     * phone number
     */
    private EditTextWithDel etPhoneNum;
    /**
     * password
     */
    private EditTextWithDel etPassword;
    /**
     * Host activity callback, set in onAttach, which throws if the activity does not implement it.
     */
    private ChangeViewListener mListener;
    /**
     * Login or register button
     */
    private RippleView rvEnter;
    /**
     * tv_enter
     */
    protected TextView tvEnter;
    /**
     * zoneCodeViewShow
     */
    private String zoneCodeViewShow = "+86";
    /**
     * zoneCodeForNet
     */
    private String zoneCodeForNet = "0086";
    /**
     * phoneNum
     */
    private String phoneNum = "";
    protected TextView tvForgetPassword;
    protected TextView tvMessageLogin;
    protected TextView tvPassword;

    private LoginByPasswordContract.Presenter mPresenter;

    /**
     * Shared by both watchers. It is true only while the enter button is in its enabled state, so
     * the disabling branch runs only once after each enable.
     */
    private boolean isChange = false;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        //removeUserid
        SharedPreferencesUtil.getInstance().removeUserid();
        Header.Builder builder = new Header.Builder(getActivity(), headerLayout);
        // The header is built but never shown, and onCreateContentView also hides mHeader.
        headerLayout.setVisibility(View.GONE);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        if (null != mHeader) {
            mHeader.hideHeader();
        }
        // The presenter is obtained with this fragment as its view. setPresenter can replace it
        // later, and onDestroy releases it.
        mPresenter = (LoginByPasswordContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginByPasswordPresenter.class, this);
        mView = View.inflate(getActivity(), R.layout.activity_login_by_password, null);
        llWholeView = (LinearLayout) mView.findViewById(R.id.ll_phone_num);
        ImageView toonImg = (ImageView) mView.findViewById(R.id.img_toon);
        tvPhoneCode = (TextView) mView.findViewById(R.id.btn_phone_code);
        etPhoneNum = (EditTextWithDel) mView.findViewById(R.id.et_phone_num);
        etPassword = (EditTextWithDel) mView.findViewById(R.id.et_password);
        tvForgetPassword = (TextView) mView.findViewById(R.id.tv_forget_password);
        tvMessageLogin = (TextView) mView.findViewById(R.id.tv_message_login);
        tvPassword = (TextView) mView.findViewById(R.id.tv_password);
        rvEnter = (RippleView) mView.findViewById(R.id.rv_enter);
        tvEnter = (TextView) mView.findViewById(R.id.tv_enter);
        rvEnter.setRippleColor(R.color.c12);
        // The button starts disabled with no ripple and the "25_1_button_color" fill;
        // PhoneNumTextWatcher is the only code that switches it on.
        rvEnter.setEnabled(false);
        rvEnter.setRippleDuration(0);
        rvEnter.setBackgroundResource(R.drawable.login_gray);
        // The cast needs login_gray to inflate as a shape drawable, or it throws
        // ClassCastException; the watcher recolours this same background later.
        GradientDrawable enterBackground = (GradientDrawable) rvEnter.getBackground();
        enterBackground.setColor(ToonConfigs.getInstance().getColor("25_1_button_color", "#503395FF"));

        toonImg.setBackgroundDrawable(ToonConfigs.getInstance().getDrawable("m48", R.drawable.login_toon_bg));
        tvPhoneCode.setTextColor(ToonConfigs.getInstance().getColor("30_0_text_area_color", R.color.c1));
        tvPhoneCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("30_0_text_area_font", 16f));
        etPhoneNum.setHintTextColor(ToonConfigs.getInstance().getColor("30_0_text_hint_color", R.color.c27));
        etPhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("30_0_text_hint_font", 16f));
        etPassword.setHintTextColor(ToonConfigs.getInstance().getColor("30_0_text_hint_color", R.color.c27));
        etPassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("30_0_text_hint_font", 16f));
        tvEnter.setTextColor(ToonConfigs.getInstance().getColor("25_0_text_color", R.color.c20));
        tvEnter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("25_0_text_font", 17f));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rvEnter.getLayoutParams();
        // The default width is six sevenths of the screen in dp. With integer pixel widths, 1080 /
        // 7 gives 154 and then 924 px, before the conversion to dp.
        params.width = (int) ToonConfigs.getInstance().getPxFromDp("25_0_button_width", AndroidUtils.px2dpf2(ScreenUtil.widthPixels / 7 * 6));
        params.height = (int) ToonConfigs.getInstance().getPxFromDp("25_0_button_height", 45f);
        rvEnter.setLayoutParams(params);


        // A phone number kept in the field, set when switching to code login, takes precedence
        // over the stored mobile. The stored mobile is used only when the field is empty.
        if (!TextUtils.isEmpty(phoneNum)) {
            etPhoneNum.setText(phoneNum);
            etPhoneNum.setSelection(etPhoneNum.length());
        } else {
            phoneNum = SharedPreferencesUtil.getInstance().getMobile();
            if (!TextUtils.isEmpty(phoneNum)) {
                etPhoneNum.setText(phoneNum);
                etPhoneNum.setSelection(etPhoneNum.length());
            }
        }
        // The watchers are attached after the pre-fill above, so that pre-fill does not run them.
        // Text set by setPhone does run them, but the empty password keeps the button disabled.
        setViewListener();
        if (getArguments() != null) {
            // Argument values override the pre-filled phone and the default +86/0086 zone code.
            setPhone(getArguments());
        }

        // The prefix label and hint follow the zone code, which setPhone may have just
        // changed.
        updatePhoneNumTip();
        // Protected so that subclasses can apply other link colours.
        setForgetPasswordColor();
        return mView;
    }

    /**
     * setForgetPasswordColor
     */
    protected void setForgetPasswordColor() {
        tvForgetPassword.setTextColor(getResources().getColor(R.color.c1));
        tvMessageLogin.setTextColor(getResources().getColor(R.color.c1));
    }

    /**
     * setViewListener
     */
    private void setViewListener() {
        tvPhoneCode.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        rvEnter.setOnRippleCompleteListener(this);
        tvMessageLogin.setOnClickListener(this);
        llWholeView.setOnClickListener(this);
        // One watcher class serves both fields, because the enable rule reads both of them on
        // every change.
        etPassword.addTextChangedListener(new PhoneNumTextWatcher());
        etPhoneNum.addTextChangedListener(new PhoneNumTextWatcher());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ChangeViewListener) {
            mListener = (ChangeViewListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement LoginByPasswordFragment.Listener");
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_phone_code) {
            mPresenter.openSelectCountry();
        } else if (id == R.id.tv_forget_password) {
            // The check is only on length: fewer than 11 characters shows a notice, while 11 or
            // more goes to the presenter with the network zone code.
            if (etPhoneNum.getText().toString().length() < 11) {
                showOneButtonNoticeDialog("", getString(R.string.user_input_correct_phone));
            } else {
                mPresenter.openForgetPassword(zoneCodeForNet, etPhoneNum.getText().toString());
            }

        } else if (id == R.id.tv_message_login) {
            if (mListener != null) {
                // The typed phone is saved first because makeBundle reads the field. The password
                // is cleared so it is not left on this screen.
                phoneNum = etPhoneNum.getText().toString();
                etPassword.setText(null);
                mListener.showChangeView("1", makeBundle());
            }

        } else if (id == R.id.ll_phone_num) {
            SysUtils.dismissKeyBoard(getActivity());

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        if (rippleView.getId() == R.id.rv_enter) {
            // A JSONException is only printed, and the tracking event is still sent, possibly
            // without the phone.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phoneNum", etPhoneNum.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataUtils.track("RegLogin", jsonObject);
            // The request uses the network form of the zone code, e.g. "0086" rather than "+86".
            mPresenter.checkLogin(zoneCodeForNet, etPhoneNum.getText().toString(), etPassword.getText().toString());
        }
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String info) {
        DialogUtilRouter dialogUtilRouter = new DialogUtilRouter();
        dialogUtilRouter.showDialogOneBtn(getActivity(), title, info);
    }

    @Override
    public void openLoginByCode() {
        // Works like the message-login click, but the password is not cleared.
        if (mListener != null) {
            phoneNum = etPhoneNum.getText().toString();
            mListener.showChangeView("1", makeBundle());
        }
    }

    /**
     * updatePhoneNumTip
     */
    private void updatePhoneNumTip() {
        // "0086" shows "+86" with the phone hint, and "0000" shows "+00" with the operation-number
        // hint. Any other code shows its display form.
        if (TextUtils.equals("0086", zoneCodeForNet)) {
            tvPhoneCode.setText("+86");
            etPhoneNum.setHint(getString(R.string.input_phone));
        } else if (TextUtils.equals("0000", zoneCodeForNet)) {
            tvPhoneCode.setText("+00");
            etPhoneNum.setHint(getString(R.string.operation_num));
        } else {
            tvPhoneCode.setText(zoneCodeViewShow);
            etPhoneNum.setHint(getString(R.string.input_phone));
        }
    }

    @Override
    public void setPresenter(LoginByPasswordContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a result carrying select_country_code with resultCode 100 is applied; requestCode
        // is not checked.
        if (intent != null && intent.getStringExtra("select_country_code") != null) {
            if (resultCode == 100) {
                zoneCodeViewShow = intent.getStringExtra("select_country_code");
                tvPhoneCode.setText(zoneCodeViewShow);
                // The network code is derived from the display code. For "0086" and "0000",
                // updatePhoneNumTip then replaces the label just set with "+86" or "+00".
                zoneCodeForNet = new LoginUtils().selectTeleCode(zoneCodeViewShow);
                updatePhoneNumTip();
            }
        }
    }

    /**
     * Applies the "phone" and "code" keys independently, each only when it is non-empty. A null
     * bundle does nothing. The views must already exist, because it writes to them directly.
     */
    public void setPhone(Bundle bundle) {
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("phone"))) {
                phoneNum = bundle.getString("phone");
                etPhoneNum.setText(phoneNum);
                etPhoneNum.setSelection(phoneNum.length());
            }
            if (!TextUtils.isEmpty(bundle.getString("code"))) {
                zoneCodeViewShow = bundle.getString("code");
                tvPhoneCode.setText(zoneCodeViewShow);
                zoneCodeForNet = new LoginUtils().selectTeleCode(zoneCodeViewShow);
                updatePhoneNumTip();
            }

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
            // The button is enabled only for exactly 11 phone characters and 6–20 password
            // characters. For example, 11 and 8 enables it, while 11 and 5 or 11 and 21 falls to
            // the else branch.
            if (etPhoneNum.getText().toString().length() == 11 && etPassword.getText().toString().length() >= 6 && etPassword.getText().toString().length() <= 20) {
                isChange = true;
                rvEnter.setEnabled(true);
                rvEnter.setRippleDuration(400);
                GradientDrawable enterBackground = (GradientDrawable) rvEnter.getBackground();
                enterBackground.setColor(ToonConfigs.getInstance().getColor("25_0_button_color_normal", R.color.c3));
            } else if (isChange) {
                isChange = false;
                rvEnter.setEnabled(false);
                rvEnter.setRippleDuration(0);
                GradientDrawable enterBackground = (GradientDrawable) rvEnter.getBackground();
                enterBackground.setColor(ToonConfigs.getInstance().getColor("25_1_button_color", "#503395FF"));
            }

        }
    }

    /**
     * Uses the same keys that setPhone reads, so the receiving view can restore the phone and the
     * display-form zone code.
     */
    private Bundle makeBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneNum);
        bundle.putString("code", zoneCodeViewShow);
        return bundle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released and cleared, so later calls through mPresenter would fail with
        // a NullPointerException.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
