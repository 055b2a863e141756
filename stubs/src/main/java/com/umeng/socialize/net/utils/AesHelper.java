/*
 * Stand-in for the social SDK's AES helper: it keeps the password that its encryption would use.
 */
package com.umeng.socialize.net.utils;

public final class AesHelper {

    private static String sPassword;

    public static void setPassword(String password) {
        sPassword = password;
    }

    public static String getPassword() {
        return sPassword;
    }
}
