/*
 * Pairs the settings screen with its presenter. The view supplies a Context and receives item ids.
 * The presenter builds the rows, opens the skin, consult and address choices, and is released
 * through onDestroyPresenter.
 */
package com.syvero.user.setting.contract;

import android.content.Context;

import com.syvero.user.common.tnp.TNPUserCommonSettingItem;

import java.util.List;

public interface SetUpContract {

    interface View {
        void setPresenter(Presenter presenter);

        Context getContext();

        void onItemClick(int id);
    }

    interface Presenter {
        List<TNPUserCommonSettingItem> getListData();

        void openPersonalSkin();

        void openPersonalConsult();

        void openPersonalAddress();

        void onDestroyPresenter();
    }
}
