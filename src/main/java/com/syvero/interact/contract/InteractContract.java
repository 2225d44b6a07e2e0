package com.syvero.interact.contract;

import android.app.Activity;
import android.content.Intent;

import com.syvero.interact.bean.InteractMainTabBean;

/**
 * The home tab's interact page: its tabs from the back end and the photo menu of its publish button.
 */
public interface InteractContract {

    interface View {
        void showTabs(InteractMainTabBean bean);

        void showNeterrView();

        void updateNewThings();

        Activity getCurrentActivity();

        void showLoadDialog();

        void dismissLoadDialog();

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void getTabs();

        void takePhoto();

        void openAlbum();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroyPresenter();
    }
}
