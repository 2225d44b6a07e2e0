package com.syvero.user.login.listener;

import android.os.Bundle;

/**
 * The login host: switches to another login view, type "1" code login, "2" password login; the
 * bundle becomes the new view's arguments.
 */
public interface ChangeViewListener {
    void showChangeView(String type, Bundle bundle);
}
