/*
 * Stand-in for the third-party platforms behind the social SDK: the account that a test or the
 * example gives each platform (its profile fields, with "uid" or "openid"), and the platforms
 * that an OAuth has authorized. Nothing here is canned: with no account, OAuth and the profile
 * fetch answer NOT_FOUND.
 */
package com.umeng.socialize.bean;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PlatformAccounts {

    /** The status (or error code) for a platform with no account, or not authorized. */
    public static final int NOT_FOUND = 404;

    public static final Map<SHARE_MEDIA, Map<String, String>> ACCOUNTS =
            new HashMap<SHARE_MEDIA, Map<String, String>>();

    public static final Set<SHARE_MEDIA> AUTHORIZED = EnumSet.noneOf(SHARE_MEDIA.class);

    /** Forgets the accounts, the authorizations, and the host's SSO handlers and keys. */
    public static void reset() {
        ACCOUNTS.clear();
        AUTHORIZED.clear();
        SocializeConfig.getSocializeConfig().mSsoHandlers.clear();
        SocializeConfig.getSocializeConfig().mPlatformKeys.clear();
    }
}
