/*
 * Stand-in for the billing SDK, which is not rebuilt: every payment answers unpaid.
 */
package com.syvero.pay;

import android.app.Activity;

public final class Cashier {

    public static final String UNPAID = "unpaid";

    public static String pay(Activity activity, String merNo, int txAmount, String outOrderNo, String body,
                             String subject, String txTime, String userVcard) {
        return UNPAID;
    }
}
