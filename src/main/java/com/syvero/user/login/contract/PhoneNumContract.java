/*
 * Pairs the phone-number entry screen with its presenter: the view gives its context and shows
 * notices. The presenter maps zone codes, checks the app version, clears stale theme files, opens
 * country selection and checks the number.
 */
package com.syvero.user.login.contract;

import android.content.Context;

public interface PhoneNumContract {

    interface View {
        void setPresenter(Presenter presenter);

        Context getContext();

        void showOneButtonNoticeDialog(String title, String info);
    }

    interface Presenter {
        /**
         * The network form of a display zone code, e.g. "+86" gives "0086".
         */
        String getTeleCode(String code);

        void checkVersion();

        void deleteThemeFileIfNeed();

        void openSelectCountry();

        void checkPhoneNum(String teleCode, String phone);

        void onDestroyPresenter();
    }
}
