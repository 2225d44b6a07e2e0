/*
 * Presents the user agreement screen; its constructor neither keeps nor uses the view it receives.
 */
package com.syvero.user.setting.presenter;

import com.syvero.user.setting.contract.UserAgreementContract;

public class UserAgreementPresenter implements UserAgreementContract.Presenter {

    public UserAgreementPresenter(UserAgreementContract.View view) {
    }
}
