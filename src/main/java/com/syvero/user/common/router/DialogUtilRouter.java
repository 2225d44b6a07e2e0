package com.syvero.user.common.router;

import android.app.AlertDialog;
import android.content.Context;

import syvero.com.user.R;

public class DialogUtilRouter {

    /**
     * A plain dialog with the title, the text and one button that closes it.
     */
    public void showDialogOneBtn(Context context, String title, String info) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(info)
                .setPositiveButton(R.string.user_ok, null).show();
    }
}
