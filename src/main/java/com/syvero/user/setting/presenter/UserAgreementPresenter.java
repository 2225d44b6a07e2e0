package com.syvero.user.setting.presenter;

import com.syvero.user.setting.contract.UserAgreementContract;

public class UserAgreementPresenter implements UserAgreementContract.Presenter {

    private UserAgreementContract.View mView;

    public UserAgreementPresenter(UserAgreementContract.View view) {
        mView = view;
    }
}
