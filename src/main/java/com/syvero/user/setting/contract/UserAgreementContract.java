/*
 * The view hands over its Context and accepts a presenter; the presenter declares nothing.
 */
package com.syvero.user.setting.contract;

import android.content.Context;

public interface UserAgreementContract {

    interface View {
        void setPresenter(Presenter presenter);

        Context getContext();
    }

    interface Presenter {
    }
}
