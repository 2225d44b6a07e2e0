/*
 * EditText subclass that adds nothing yet; it only passes its context and attributes on.
 */
package com.syvero.toon.common.disposal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextWithDel extends EditText {

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
