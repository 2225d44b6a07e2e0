/*
 * Drives password login: it posts the zone code, number and password through UserCall and, on
 * success, reuses LoginByCodePresenter.enterHome to store the user and open home. mView is the
 * only state. onDestroyPresenter nulls it, and the answer handlers check for null because answers
 * can arrive on the main thread after the screen is gone.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;

import com.syvero.user.login.contract.LoginByPasswordContract;

import org.json.JSONObject;

public class LoginByPasswordPresenter implements LoginByPasswordContract.Presenter {

    private LoginByPasswordContract.View mView;

    public LoginByPasswordPresenter(LoginByPasswordContract.View view) {
        mView = view;
    }

    @Override
    public void checkLogin(String teleCode, final String mobile, String password) {
        new UserCall("/user/loginByPassword", "teleCode", teleCode, "mobile", mobile, "password", password) {
            @Override
            void onSuccess(JSONObject data) {
                if (mView != null) {
                    LoginByCodePresenter.enterHome((Activity) mView.getContext(), data, mobile);
                }
            }

            @Override
            void onFailure(String message) {
                if (mView != null) {
                    mView.showOneButtonNoticeDialog("", message);
                }
            }
        }.start();
    }

    /**
     * A forgotten password is passed by: the user comes back in by a code sent to the number.
     */
    @Override
    public void openForgetPassword(String teleCode, String mobile) {
        // teleCode and mobile are not used here; the view performs the switch to code login
        // itself.
        mView.openLoginByCode();
    }

    @Override
    public void openSelectCountry() {
        LoginByCodePresenter.startSelectCountry((Activity) mView.getContext());
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
