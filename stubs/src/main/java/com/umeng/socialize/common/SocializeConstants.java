/*
 * Stand-in for the social SDK's constants: its built-in appkey.
 */
package com.umeng.socialize.common;

public final class SocializeConstants {

    public static final String APPKEY = "social-sdk-stand-in";
}
