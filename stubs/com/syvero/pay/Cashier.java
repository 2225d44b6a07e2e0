/*
 * Stand-in for the billing SDK, which is not rebuilt: every payment answers unpaid. Only a test's
 * own call to setAnswer makes it answer otherwise.
 */
package com.syvero.pay;

import android.app.Activity;

public final class Cashier {

    public static final String UNPAID = "unpaid";
    private static String answer = UNPAID;

    public static String pay(Activity activity, String merNo, int txAmount, String outOrderNo, String body,
                             String subject, String txTime, String userVcard) {
        return answer;
    }

    /** For tests only. */
    public static void setAnswer(String value) {
        answer = value;
    }
}
