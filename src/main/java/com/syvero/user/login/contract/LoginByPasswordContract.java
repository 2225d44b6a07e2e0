/*
 * Pairs the password login screen with its presenter: the view gives its context, shows notices
 * and switches to code login. The presenter checks credentials, opens country selection and lets
 * go of the view.
 */
package com.syvero.user.login.contract;

import android.content.Context;

public interface LoginByPasswordContract {

    interface View {
        void setPresenter(Presenter presenter);

        Context getContext();

        void showOneButtonNoticeDialog(String title, String info);

        void openLoginByCode();
    }

    interface Presenter {
        void checkLogin(String teleCode, String mobile, String password);

        void openForgetPassword(String teleCode, String mobile);

        void openSelectCountry();

        void onDestroyPresenter();
    }
}
