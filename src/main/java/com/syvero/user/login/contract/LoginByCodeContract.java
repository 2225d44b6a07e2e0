package com.syvero.user.login.contract;

import android.content.Context;

public interface LoginByCodeContract {

    interface View {
        void setPresenter(Presenter presenter);

        Context getContext();

        void showOneButtonNoticeDialog(String title, String message);

        /**
         * The send-code countdown: the milliseconds left, 0 when it has run out.
         */
        void updateGetCodeButton(long remainingTime);

        void updateEditTextContext();

        void updateCodeEtHint(String hint);
    }

    interface Presenter {
        /**
         * Has the back end send a code: type "1" by SMS, "2" by voice.
         */
        void getMobileAuthCode(String teleCode, String retry, String type, String mobile);

        /**
         * Runs the countdown from the milliseconds left.
         */
        void showTime(long remainingTime);

        void cancelCountDownTimer();

        void loginWithVCode(String mobile, String code, String teleCode);

        void showVoiceCodeDialog(String mobile, String teleCode);

        void openAgreement();

        void openSelectCountry();
    }
}
