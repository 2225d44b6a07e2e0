/*
 * Drives a phone-number login screen where the user requests an SMS code and logs in with it, or
 * switches to another login view. onCreateContentView builds and styles the views from ToonConfigs
 * lookups with resource fallbacks, then wires clicks and text watchers that call the presenter.
 * The presenter reports back through the contract methods, chiefly updateGetCodeButton, which
 * drives the resend countdown. The phone number and zone code live in fields that makeBundle and
 * setPhone carry between this view and view "2" of the host's ChangeViewListener. onAttach must
 * supply that listener before any click that switches views.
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
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.login.contract.LoginByCodeContract;
import com.syvero.user.login.listener.ChangeViewListener;
import com.syvero.user.login.presenter.LoginByCodePresenter;
import com.syvero.user.login.util.LoginUtils;
import com.syvero.user.setting.view.UserCommonPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

import syvero.com.user.R;

/**
 * 输入手机号界面
 */
@NBSInstrumented
public class LoginByCodeFragment extends BaseFragment implements View.OnClickListener, RippleView.OnRippleCompleteListener, LoginByCodeContract.View {
    /**
     * Created in onCreateContentView; onDestroy cancels its countdown and sets it to null.
     */
    private LoginByCodeContract.Presenter mPresenter;
    private View mView;
    public  EditText etVerifyCode;
    private LinearLayout llWholeView;
    private CheckBox ckAgreeChoose;
    protected TextView tvLoginWay;
    protected TextView tvEnter;
    protected TextView tvAgreementProtocol;
    private TextView tvAgainSendCode;
    private TextView tvZoneCode;
    /**
     * Display form of the zone code; zoneCodeForNet is derived from it through
     * LoginUtils.selectTeleCode wherever this value changes, so the two stay in step.
     */
    private String zoneCodeViewShow = "+86";
    private String zoneCodeForNet = "0086";
    private EditTextWithDel etPhoneNum;
    private RippleView rvEnter;
    private ChangeViewListener mListener;
    /**
     * Number carried into and out of this view: filled from the arguments or stored mobile and
     * read by makeBundle just before switching views.
     */
    private String phoneNum = "";
    /**
     * Current label of tvLoginWay; onClick compares it with the password-login string to decide
     * between switching views and opening the popup.
     */
    private String showString;
    /**
     * Send count for the current number, -1 meaning none yet; it is incremented before each
     * request, so the first request sends 0.
     */
    private int retry = -1;
    /**
     * Set once a code has been requested, so initData shows the "more ways" label when the view is
     * rebuilt.
     */
    private boolean isSendFirst = false;
    /**
     * Number used for the last code request; a different number resets retry to -1.
     */
    private String lastPhoneNum = "110";
    /**
     * Remaining countdown in milliseconds last reported by the presenter; a nonzero value lets
     * initData restart the display and is passed to the popup.
     */
    private long mTime = 0;
    /**
     * False while the countdown runs, which stops PhoneTextWatcher from re-enabling the send link.
     */
    private boolean isClickEnabled = true;
    private UserCommonPopupWindow timeDownPopup;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        // Clears the stored user id each time the header is built for this screen.
        SharedPreferencesUtil.getInstance().removeUserid();
        Header.Builder builder = new Header.Builder(getActivity(),
                rootView);
        // The header root is hidden here, and onCreateContentView also hides mHeader.
        rootView.setVisibility(View.GONE);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        if (mHeader != null) {
            mHeader.hideHeader();
        }
        // The presenter must exist before initData runs, because initData may call
        // mPresenter.showTime.
        mPresenter = (LoginByCodeContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginByCodePresenter.class, this);
        mView = View.inflate(getActivity(), R.layout.activity_login_by_code, null);
        llWholeView = (LinearLayout) mView.findViewById(R.id.ll_phone_num);
        ImageView toonImg = (ImageView) mView.findViewById(R.id.img_toon);
        tvAgainSendCode = (TextView) mView.findViewById(R.id.tv_code_again);
        tvZoneCode = (TextView) mView.findViewById(R.id.tv_phone_code);
        etPhoneNum = (EditTextWithDel) mView.findViewById(R.id.et_phone_num);
        etVerifyCode = (EditText) mView.findViewById(R.id.et_verify_code);
        tvLoginWay = (TextView) mView.findViewById(R.id.tv_login_way);
        tvEnter = (TextView) mView.findViewById(R.id.tv_enter);
        ckAgreeChoose = (CheckBox) mView.findViewById(R.id.ck_user_agree_choose);
        tvAgreementProtocol = (TextView) mView.findViewById(R.id.tv_toon_protocol_show);
        TextView tvAgreement = (TextView) mView.findViewById(R.id.tv_agreement);
        rvEnter = (RippleView) mView.findViewById(R.id.rv_enter);
        // The enter button starts disabled with no ripple until the watcher sees an 11-character
        // phone and a 4-character code.
        rvEnter.setRippleColor(R.color.c12);
        rvEnter.setEnabled(false);
        rvEnter.setRippleDuration(0);

        toonImg.setBackgroundDrawable(ToonConfigs.getInstance().getDrawable("m48", R.drawable.login_toon_bg));
        tvZoneCode.setTextColor(ToonConfigs.getInstance().getColor("30_0_text_area_color", R.color.c1));
        tvZoneCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("30_0_text_area_font", 16));
        etVerifyCode.setHintTextColor(ToonConfigs.getInstance().getColor("30_0_text_hint_color", R.color.c27));
        etVerifyCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("30_0_text_hint_font", 16));
        etPhoneNum.setHintTextColor(ToonConfigs.getInstance().getColor("30_0_text_hint_color", R.color.c27));
        etPhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("30_0_text_hint_font", 16));
        tvAgreement.setTextColor(ToonConfigs.getInstance().getColor("26_0_text_color", R.color.c27));
        tvAgreement.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("26_0_text_font", 14));
        tvAgreementProtocol.setTextColor(ToonConfigs.getInstance().getColor("26_0_text_link_color", R.color.c1));
        tvAgreementProtocol.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("26_0_text_link_font", 14));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rvEnter.getLayoutParams();
        // Default width is six sevenths of the screen in pixels converted to dp, with integer
        // division first: 1080 / 7 = 154, times 6 gives 924 px.
        params.width = (int) ToonConfigs.getInstance().getPxFromDp("25_0_button_width", AndroidUtils.px2dpf2(ScreenUtil.widthPixels / 7 * 6));
        params.height = (int) ToonConfigs.getInstance().getPxFromDp("25_0_button_height", 45);
        rvEnter.setLayoutParams(params);

        // The cast assumes the button background is a GradientDrawable; the watcher recolours this
        // same drawable.
        GradientDrawable enterBackground = (GradientDrawable) rvEnter.getBackground();
        enterBackground.setColor(ToonConfigs.getInstance().getColor("25_1_button_color", "#503395FF"));

        tvEnter.setTextColor(ToonConfigs.getInstance().getColor("25_0_text_color", R.color.c20));
        tvEnter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("25_0_text_font", 17));
        // On first creation phoneNum is still empty, so the send link starts greyed; a phoneNum of
        // 11 characters kept in the field enables it.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            tvAgainSendCode.setTextColor(ToonConfigs.getInstance().getColor("30_0_text_hint_press_color", R.color.c9));
        } else {
            tvAgainSendCode.setEnabled(true);
            tvAgainSendCode.setTextColor(ToonConfigs.getInstance().getColor("30_0_text_hint_normal_color", R.color.c1));
        }
        // Listeners are attached before initData, so its setText calls already run
        // PhoneTextWatcher and set the button states.
        setViewListener();
        initData();
        setLoginWayColor();
        return mView;
    }

    /**
     * Fills the phone field from phoneNum or else from the stored mobile; any fragment arguments
     * then override both through setPhone.
     */
    private void initData() {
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
        tvZoneCode.setText(zoneCodeViewShow);
        zoneCodeForNet = new LoginUtils().selectTeleCode(zoneCodeViewShow);
        // Before any code is sent the label offers password login; afterwards it offers more ways,
        // which onClick turns into the popup.
        if (isSendFirst) {
            showString = getString(R.string.user_more_way_login);
            tvLoginWay.setText(showString);
        } else {
            showString = getString(R.string.user_password_way_login);
            tvLoginWay.setText(showString);
        }
        tvEnter.setText(getString(R.string.user_login_start));
        tvAgainSendCode.setText(getString(R.string.user_send_message));
        // Resumes the countdown display when the view is rebuilt while a countdown is still
        // running.
        if (mTime != 0) {
            mPresenter.showTime(mTime);
        }
        if (getArguments() != null) {
            setPhone(getArguments());
        }
    }

    private void setViewListener() {
        rvEnter.setOnRippleCompleteListener(this);
        tvAgainSendCode.setOnClickListener(this);
        tvLoginWay.setOnClickListener(this);
        tvAgreementProtocol.setOnClickListener(this);
        tvZoneCode.setOnClickListener(this);
        llWholeView.setOnClickListener(this);
        etPhoneNum.addTextChangedListener(new PhoneTextWatcher());
        etVerifyCode.addTextChangedListener(new PhoneTextWatcher());
        ckAgreeChoose.setBackgroundDrawable(ToonConfigs.getInstance().getDrawable("m9_selected", R.drawable.user_selected_circle));
        // Swaps the checkbox drawable to match its state; the checked state is what onComplete and
        // the watcher test before logging in.
        ckAgreeChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ckAgreeChoose.setBackgroundDrawable(ToonConfigs.getInstance().getDrawable("m9_selected", R.drawable.user_selected_circle));
                } else {
                    ckAgreeChoose.setBackgroundDrawable(ToonConfigs.getInstance().getDrawable("m9_normal", R.drawable.user_selected_const));
                }
            }
        });
    }

    protected void setLoginWayColor() {
        // The agreement link text is formatted with the app name.
        tvAgreementProtocol.setText(String.format(getResources().getString(R.string.user_title_8), CommonConfig.APP_NAME));
        tvLoginWay.setTextColor(getResources().getColor(R.color.c1));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ChangeViewListener, otherwise attaching throws
        // ClassCastException.
        if (!(activity instanceof ChangeViewListener)) {
            throw new ClassCastException(activity.toString() + " must implement LoginByCodeFragment.Listener");
        }
        mListener = (ChangeViewListener) activity;
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String message) {
        new DialogUtilRouter().showDialogOneBtn(getActivity(), title, message);
    }

    @Override
    public void updateGetCodeButton(long remainingTime) {
        mTime = remainingTime;
        if (timeDownPopup != null) {
            timeDownPopup.setTimeShow(mTime);
        }
        if (remainingTime == 0) {
            isClickEnabled = true;
            tvAgainSendCode.setText(getResources().getString(R.string.user_send_message));
        } else {
            isClickEnabled = false;
            tvAgainSendCode.setText(getResources().getString(R.string.user_send_message) + "(" + remainingTime / 1000 + ")");
        }
        // At zero the link is enabled whatever the phone length; the watcher checks the length
        // again on the next edit.
        tvAgainSendCode.setEnabled(isClickEnabled);
        if (isClickEnabled) {
            tvAgainSendCode.setTextColor(ToonConfigs.getInstance().getColor("30_0_text_hint_normal_color", R.color.c1));
        } else {
            tvAgainSendCode.setTextColor(ToonConfigs.getInstance().getColor("30_0_text_hint_press_color", R.color.c9));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled only when the intent carries select_country_code and resultCode is 100. If the
        // code maps to "0000", the view switches to "2" with the current number, and the new
        // display code goes into the bundle.
        if (data != null) {
            if (data.getStringExtra("select_country_code") != null) {
                if (resultCode == 100) {
                    zoneCodeViewShow = data.getStringExtra("select_country_code");
                    zoneCodeForNet = new LoginUtils().selectTeleCode(zoneCodeViewShow);
                    if ("0000".equals(zoneCodeForNet)) {
                        phoneNum = etPhoneNum.getText().toString();
                        mListener.showChangeView("2", makeBundle());
                    } else {
                        tvZoneCode.setText(zoneCodeViewShow);
                    }
                }
            }
        }
    }

    @Override
    public void updateEditTextContext() {
        etVerifyCode.setText("");
    }

    @Override
    public void updateCodeEtHint(String hint) {
        etVerifyCode.setHint(hint);
    }

    @Override
    public void setPresenter(LoginByCodeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole dispatch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_code_again) {
            // Retry trace: the first tap for a number resets -1 and then increments it to 0, which
            // is tracked as a first send; a second tap on the same number gives 1 and is tracked
            // as a re-send.
            String newPhoneNum = etPhoneNum.getText().toString();
            if (!lastPhoneNum.equals(newPhoneNum)) {
                lastPhoneNum = newPhoneNum;
                retry = -1;
            }
            isSendFirst = true;
            showString = getString(R.string.user_more_way_login);
            tvLoginWay.setText(showString);
            retry = retry + 1;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phoneNum", etPhoneNum.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (retry == 0) {
                SensorsDataUtils.track("RegSendVerCode", jsonObject);
            } else {
                SensorsDataUtils.track("RegReVerCode", jsonObject);
            }
            // The retry count goes to the presenter as a string, together with the network zone
            // code and the number.
            mPresenter.getMobileAuthCode(zoneCodeForNet, retry + "", "1", etPhoneNum.getText().toString());
        } else if (id == R.id.tv_toon_protocol_show) {
            mPresenter.openAgreement();
        } else if (id == R.id.tv_phone_code) {
            mPresenter.openSelectCountry();
        } else if (id == R.id.tv_login_way) {
            // Before any send this switches to view "2" with the typed number; after a send it
            // opens the countdown popup.
            if (getString(R.string.user_password_way_login).equals(showString)) {
                phoneNum = etPhoneNum.getText().toString();
                etVerifyCode.setText(null);
                mListener.showChangeView("2", makeBundle());
            } else {
                showGetCodePopupWindow();
            }
        } else if (id == R.id.btn_first) {
            // A voice code is requested only for at least 11 characters; a shorter number gets a
            // notice dialog.
            if (etPhoneNum.getText().toString().length() < 11) {
                showOneButtonNoticeDialog("", getString(R.string.user_input_correct_phone));
            } else {
                mPresenter.showVoiceCodeDialog(etPhoneNum.getText().toString(), zoneCodeForNet);
            }
        } else if (id == R.id.btn_second) {
            // Same switch to view "2" as the password-login path, clearing the code field first.
            phoneNum = etPhoneNum.getText().toString();
            etVerifyCode.setText(null);
            mListener.showChangeView("2", makeBundle());
        } else if (id == R.id.ll_phone_num) {
            // Tapping the surrounding layout hides the keyboard.
            SysUtils.dismissKeyBoard(getActivity());
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The popup is created once and reused; its time is refreshed before each show so it matches
     * the current countdown.
     */
    public void showGetCodePopupWindow() {
        if (timeDownPopup == null) {
            timeDownPopup = new UserCommonPopupWindow(getActivity(),
                    this, getString(R.string.user_voice_login),
                    getString(R.string.user_password_login));
        }
        timeDownPopup.setTimeShow(mTime);
        timeDownPopup.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Login needs the agreement box checked; the code is trimmed but the phone number is sent
        // as typed.
        if (rippleView.getId() == R.id.rv_enter) {
            if (ckAgreeChoose.isChecked()) {
                mPresenter.loginWithVCode(etPhoneNum.getText().toString(), etVerifyCode.getText().toString().trim(), zoneCodeForNet);
            } else {
                showOneButtonNoticeDialog(null, getString(R.string.user_agree_agreement));
            }
        }
    }


    /**
     * Watches both edit texts and reads both fields on every change, whichever one was edited.
     */
    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The send link is enabled for 11 or more characters, and only when no countdown is
            // running.
            if (etPhoneNum.getText().toString().length() < 11) {
                tvAgainSendCode.setEnabled(false);
                tvAgainSendCode.setTextColor(ToonConfigs.getInstance().getColor("30_0_text_hint_press_color", R.color.c9));
            } else {
                if (isClickEnabled) {
                    tvAgainSendCode.setEnabled(true);
                    tvAgainSendCode.setTextColor(ToonConfigs.getInstance().getColor("30_0_text_hint_normal_color", R.color.c1));
                }
            }
            // Exactly 11 phone characters and 4 code characters enable the button and start login
            // at once, without a tap, provided the agreement is checked.
            if (etPhoneNum.getText().toString().length() == 11 && etVerifyCode.getText().toString().length() == 4) {
                rvEnter.setEnabled(true);
                rvEnter.setRippleDuration(400);
                GradientDrawable enterBackground = (GradientDrawable) rvEnter.getBackground();
                enterBackground.setColor(ToonConfigs.getInstance().getColor("25_0_button_color_normal", R.color.c3));
                if (ckAgreeChoose.isChecked()) {
                    mPresenter.loginWithVCode(etPhoneNum.getText().toString(), etVerifyCode.getText().toString().trim(), zoneCodeForNet);
                } else {
                    showOneButtonNoticeDialog(null, getString(R.string.user_agree_agreement));
                }
            } else {
                // Any other lengths disable the button and restore the fallback colour used at
                // creation.
                rvEnter.setEnabled(false);
                rvEnter.setRippleDuration(0);
                GradientDrawable enterBackground = (GradientDrawable) rvEnter.getBackground();
                enterBackground.setColor(ToonConfigs.getInstance().getColor("25_1_button_color", "#503395FF"));
            }
        }
    }

    /**
     * Uses the same "phone" and "code" keys that setPhone reads, so the values can pass between
     * the two views.
     */
    private Bundle makeBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneNum);
        bundle.putString("code", zoneCodeViewShow);
        return bundle;
    }

    /**
     * Empty values are ignored, so a bundle without a phone keeps the current field text.
     */
    public void setPhone(Bundle bundle) {
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("phone"))) {
                phoneNum = bundle.getString("phone");
                etPhoneNum.setText(phoneNum);
                etPhoneNum.setSelection(phoneNum.length());
            }
            if (!TextUtils.isEmpty(bundle.getString("code"))) {
                String code = bundle.getString("code");
                // The values "+00" and "0000" are not accepted as zone codes and fall back to
                // "+86"; any other code is shown and converted.
                if (!TextUtils.equals(code, "+00") && !TextUtils.equals(code, "0000")) {
                    zoneCodeViewShow = code;
                    tvZoneCode.setText(zoneCodeViewShow);
                    zoneCodeForNet = new LoginUtils().selectTeleCode(zoneCodeViewShow);
                } else {
                    zoneCodeViewShow = "+86";
                    tvZoneCode.setText(zoneCodeViewShow);
                    zoneCodeForNet = new LoginUtils().selectTeleCode(zoneCodeViewShow);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.cancelCountDownTimer();
            mPresenter = null;
        }
    }
}
