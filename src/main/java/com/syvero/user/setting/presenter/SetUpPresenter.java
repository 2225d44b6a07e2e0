/*
 * Drives the settings screen through its view's Context. getListData builds three rows with ids
 * 10, 11 and 12 and titles from resources. Each open call either shows a dialog or asks the router
 * to open a web screen. The skin dialog is kept in a field, so onDestroyPresenter can close it
 * before dropping the view. After that no other method may be called, because each one reads
 * mView.
 */
package com.syvero.user.setting.presenter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.solbeto.router.AndroidRouter;
import com.syvero.network.common.RouterManager;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.dialog.view.MultiVerticLineDialog;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;
import com.syvero.user.setting.contract.SetUpContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import syvero.com.user.R;

/**
 * The common settings: the skin, chosen in a dialog, and the back end's consult and address
 * pages, opened in the web screen through the router.
 */
public class SetUpPresenter implements SetUpContract.Presenter {

    private SetUpContract.View mView;
    private MultiVerticLineDialog mSkinDialog;

    public SetUpPresenter(SetUpContract.View view) {
        mView = view;
    }

    @Override
    public List<TNPUserCommonSettingItem> getListData() {
        Context context = mView.getContext();
        List<TNPUserCommonSettingItem> list = new ArrayList<>();
        list.add(new TNPUserCommonSettingItem(10, context.getString(R.string.setting_personal_skin)));
        list.add(new TNPUserCommonSettingItem(11, context.getString(R.string.setting_personal_consult)));
        list.add(new TNPUserCommonSettingItem(12, context.getString(R.string.setting_personal_address)));
        return list;
    }

    @Override
    public void openPersonalSkin() {
        // A new dialog is built on every call; only the latest one is kept for onDestroyPresenter
        // to dismiss.
        mSkinDialog = new MultiVerticLineDialog(mView.getContext());
        mSkinDialog.setItemData(ThemeUtil.getSkinNames(mView.getContext()), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The saved value is the index into the skin names, e.g. 0 for the first name
                // listed.
                SharedPreferencesUtil.getInstance().putSkin(position);
                mSkinDialog.dismiss();
            }
        });
        mSkinDialog.show();
    }

    @Override
    public void openPersonalConsult() {
        openWeb(R.string.setting_personal_consult, "/web/consult");
    }

    @Override
    public void openPersonalAddress() {
        openWeb(R.string.setting_personal_address, "/web/address");
    }

    /**
     * title is a string resource id, resolved here. The URL is the router's base for the "web"
     * service plus the path, e.g. that base followed by "/web/consult".
     */
    private void openWeb(int title, String path) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", mView.getContext());
        params.put("title", mView.getContext().getString(title));
        params.put("url", RouterManager.getServiceUrl("web") + path);
        params.put("requestCode", -1);
        AndroidRouter.open("toon", "mwapProvider", "/openCommonWeb", params).call();
    }

    @Override
    public void onDestroyPresenter() {
        if (mSkinDialog != null) {
            mSkinDialog.dismiss();
        }
        // Every method but the constructor uses mView, so none may run after this.
        mView = null;
    }
}
