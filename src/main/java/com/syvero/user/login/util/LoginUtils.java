package com.syvero.user.login.util;

public class LoginUtils {

    /**
     * The network form of a display zone code: its digits zero-padded to four, so "+86" gives
     * "0086", "+00" gives "0000" and "+852" gives "0852".
     */
    public String selectTeleCode(String code) {
        String digits = code.replace("+", "");
        return "0000".substring(Math.min(digits.length(), 4)) + digits;
    }
}
