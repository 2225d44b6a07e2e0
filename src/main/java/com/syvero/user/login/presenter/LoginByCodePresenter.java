/*
 * Drives code login. It asks the back end through UserCall to send a code by SMS or voice, runs a
 * countdown that the view shows on its send button, and logs in with the code the user types.
 * Answers arrive on the main thread, and each handler first checks that the view still has a
 * context. enterHome and startSelectCountry are shared with the other login presenters. mTimer
 * holds the one countdown in flight, and showTime cancels any earlier one before starting a new
 * one.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.main.HomeActivity;
import com.syvero.user.login.contract.LoginByCodeContract;
import com.syvero.user.login.view.SelectCountryActivity;
import com.syvero.user.setting.view.UserAgreementActivity;

import org.json.JSONObject;

import syvero.com.user.R;

public class LoginByCodePresenter implements LoginByCodeContract.Presenter {

    /**
     * How long a sent code keeps the send button waiting.
     */
    private static final long COUNT_DOWN_TIME = 60000;

    private LoginByCodeContract.View mView;
    private CountDownTimer mTimer;

    public LoginByCodePresenter(LoginByCodeContract.View view) {
        mView = view;
    }

    static void startSelectCountry(Activity activity) {
        // The chosen country returns to the calling activity's onActivityResult under request code
        // 100.
        activity.startActivityForResult(new Intent(activity, SelectCountryActivity.class), 100);
    }

    /**
     * Keeps the user's id, token and number and opens the home screen as the only screen of the task.
     */
    static void enterHome(Activity activity, JSONObject data, String mobile) {
        // optString gives "" for a missing key, and HomeActivity treats an empty stored id as no
        // user and opens the phone-number screen again.
        SharedPreferencesUtil.getInstance().putUserId(data.optString("userId"));
        SharedPreferencesUtil.getInstance().putToken(data.optString("token"));
        SharedPreferencesUtil.getInstance().putMobile(mobile);
        // NEW_TASK with CLEAR_TASK empties the task first, so back from home leaves the app
        // instead of returning to the login screens.
        activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /**
     * False once the view has left its activity.
     */
    private boolean isViewAttached() {
        // Answers are handled asynchronously, after the screen may already be gone, so every
        // answer handler checks this first.
        return mView != null && mView.getContext() != null;
    }

    @Override
    public void getMobileAuthCode(String teleCode, String retry, final String type, final String mobile) {
        new UserCall("/user/sendCode", "teleCode", teleCode, "mobile", mobile, "retry", retry, "type", type) {
            @Override
            void onSuccess(JSONObject data) {
                if (isViewAttached()) {
                    // The countdown starts only once the back end has accepted the request, so a
                    // failed send leaves the button usable.
                    showTime(COUNT_DOWN_TIME);
                    mView.updateCodeEtHint(mView.getContext().getString("2".equals(type)
                            ? R.string.user_code_voice_hint : R.string.user_code_sms_hint, mobile));
                }
            }

            @Override
            void onFailure(String message) {
                if (isViewAttached()) {
                    mView.showOneButtonNoticeDialog("", message);
                }
            }
        }.start();
    }

    @Override
    public void showTime(long remainingTime) {
        cancelCountDownTimer();
        // Ticks every 1000 ms: from 60000 the view first gets a value near 60000, then one about a
        // second lower each tick, and finally 0 from onFinish.
        mTimer = new CountDownTimer(remainingTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks reach the view without the attach check, so the timer keeps calling it
                // until cancelCountDownTimer runs or the time is up.
                mView.updateGetCodeButton(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mView.updateGetCodeButton(0);
            }
        }.start();
    }

    @Override
    public void cancelCountDownTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Clearing the field makes a second cancel a no-op.
            mTimer = null;
        }
    }

    /**
     * A wrong code shows the back end's message and clears the code field.
     */
    @Override
    public void loginWithVCode(final String mobile, String code, String teleCode) {
        new UserCall("/user/loginByCode", "teleCode", teleCode, "mobile", mobile, "code", code) {
            @Override
            void onSuccess(JSONObject data) {
                if (isViewAttached()) {
                    // The view's context is cast to Activity so that enterHome can start home and
                    // finish the login screen.
                    enterHome((Activity) mView.getContext(), data, mobile);
                }
            }

            @Override
            void onFailure(String message) {
                if (isViewAttached()) {
                    mView.showOneButtonNoticeDialog("", message);
                    mView.updateEditTextContext();
                }
            }
        }.start();
    }

    /**
     * Asks the user to confirm, then has the back end call with the code.
     */
    @Override
    public void showVoiceCodeDialog(final String mobile, final String teleCode) {
        new AlertDialog.Builder(mView.getContext()).setMessage(R.string.user_voice_confirm)
                .setNegativeButton(R.string.user_cancel, null)
                .setPositiveButton(R.string.user_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry "0" with type "2" asks for a voice call; on success the countdown
                        // restarts and the hint switches to the voice text.
                        getMobileAuthCode(teleCode, "0", "2", mobile);
                    }
                }).show();
    }

    @Override
    public void openAgreement() {
        mView.getContext().startActivity(new Intent(mView.getContext(), UserAgreementActivity.class));
    }

    @Override
    public void openSelectCountry() {
        startSelectCountry((Activity) mView.getContext());
    }
}
