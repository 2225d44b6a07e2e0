package com.syvero.user.setting.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import syvero.com.user.R;

/**
 * A popup at the bottom of the screen with two buttons, btn_first and btn_second, whose taps close
 * it and go to the listener. While a countdown runs the first button waits, showing the seconds
 * left.
 */
public class UserCommonPopupWindow extends PopupWindow implements View.OnClickListener {

    private final View.OnClickListener mListener;
    private final Button btnFirst;
    private final String firstText;

    public UserCommonPopupWindow(Context context, View.OnClickListener listener, String first, String second) {
        super(View.inflate(context, R.layout.popup_user_common, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        mListener = listener;
        firstText = first;
        btnFirst = (Button) getContentView().findViewById(R.id.btn_first);
        Button btnSecond = (Button) getContentView().findViewById(R.id.btn_second);
        btnFirst.setText(first);
        btnSecond.setText(second);
        btnFirst.setOnClickListener(this);
        btnSecond.setOnClickListener(this);
    }

    /**
     * The countdown's milliseconds left; 0 frees the first button.
     */
    public void setTimeShow(long remainingTime) {
        btnFirst.setEnabled(remainingTime == 0);
        btnFirst.setText(remainingTime == 0 ? firstText : firstText + "(" + remainingTime / 1000 + ")");
    }

    @Override
    public void onClick(View v) {
        dismiss();
        mListener.onClick(v);
    }
}
