/*
 * Backs the phone-number entry screen: it maps the display zone code to its network form, checks
 * for a newer app version, clears theme files after an upgrade, and asks the back end whether the
 * number is registered so the right login view opens. viewCode carries the display code from
 * getTeleCode to checkPhoneNum. If getTeleCode hasn't run, the login view gets "+86". Back-end
 * answers skip the view once onDestroyPresenter has nulled it.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.user.login.contract.PhoneNumContract;
import com.syvero.user.login.util.LoginUtils;
import com.syvero.user.login.view.LoginActivity;

import org.json.JSONObject;

import java.io.File;

import syvero.com.user.R;

public class PhoneNumPresenter implements PhoneNumContract.Presenter {

    /**
     * Where downloaded theme files are kept.
     */
    private static final File THEME_DIR = new File(CommonFilePathConfig.DIR_APP, "theme");

    private PhoneNumContract.View mView;
    /**
     * The display form of the zone code last mapped by getTeleCode; the login views get it.
     */
    private String viewCode = "+86";

    public PhoneNumPresenter(PhoneNumContract.View view) {
        mView = view;
    }

    @Override
    public String getTeleCode(String code) {
        viewCode = code;
        // For example, "+852" gives "0852".
        return new LoginUtils().selectTeleCode(code);
    }

    @Override
    public void checkVersion() {
        new UserCall("/user/version") {
            @Override
            void onSuccess(JSONObject data) {
                // optLong gives 0 for a missing versionCode, so a reply without one never shows
                // the dialog; nor does an equal version.
                if (mView != null && data.optLong("versionCode") > appVersionCode()) {
                    Context context = mView.getContext();
                    mView.showOneButtonNoticeDialog(context.getString(R.string.user_new_version),
                            context.getString(R.string.user_new_version_info, data.optString("versionName")));
                }
            }
        }.start();
    }

    /**
     * Deletes the downloaded theme files once after the app's version changes, and stores the
     * new version.
     */
    @Override
    public void deleteThemeFileIfNeed() {
        String versionCode = String.valueOf(appVersionCode());
        // For example, if "41" is stored and the app is now 42, the theme directory is deleted and
        // "42" is stored, so the next call does nothing.
        if (!versionCode.equals(SharedPreferencesUtil.getInstance().getLastVersionCode())) {
            delete(THEME_DIR);
            SharedPreferencesUtil.getInstance().putLastVersionCode(versionCode);
        }
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion;
        // children go first because a non-empty directory can't be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static long appVersionCode() {
        PackageInfo info = AppContextUtils.getPackageInfo(AppContextUtils.getAppContext());
        // Without package info the version counts as 0.
        return info != null ? info.versionCode : 0;
    }

    @Override
    public void openSelectCountry() {
        LoginByCodePresenter.startSelectCountry((Activity) mView.getContext());
    }

    /**
     * A registered number goes on to password login, any other to code login.
     */
    @Override
    public void checkPhoneNum(String teleCode, final String phone) {
        new UserCall("/user/checkPhone", "teleCode", teleCode, "mobile", phone) {
            @Override
            void onSuccess(JSONObject data) {
                if (mView != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    // This is the display form such as "+86", not the network form sent to the
                    // back end.
                    bundle.putString("code", viewCode);
                    mView.getContext().startActivity(new Intent(mView.getContext(), LoginActivity.class)
                            .putExtra(LoginActivity.TYPE, data.optBoolean("registered") ? "2" : "1")
                            .putExtra(LoginActivity.BUNDLE, bundle));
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

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
