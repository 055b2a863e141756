/*
 * Checks the login service built on the older social SDK listeners, under Robolectric. Each test
 * starts from startHost, which clears the shared platform accounts, authorizations, SSO handlers
 * and keys. It then sets up accounts with LoginExample.account and authorizations through the
 * service's own doOauthVerify, and catches the service's answers in an Answer or a
 * LoginExample.Heard. CommonUtils' saved user and LoginServiceImpl.ENTITYPOOL are static and are
 * not cleared by startHost, so each logout test saves its own user before calling logout.
 */
package com.umeng.community.login;

import static com.umeng.community.login.LoginExample.account;
import static com.umeng.community.login.LoginExample.startHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.socialize.bean.PlatformAccounts;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.net.utils.AesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    private Application app;

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own service
     * from the factory and its own Heard.
     */
    private final UMAuthService service = UMLoginServiceFactory.getLoginService();

    private final LoginExample.Heard heard = new LoginExample.Heard();

    /** Keeps the last answer of an SDK call, whatever its listener type. */
    private static class Answer implements SocializeListeners.UMDataListener,
            SocializeListeners.SocializeClientListener, SocializeListeners.FetchUserListener {
        /**
         * Counts onStart calls, so a test can assert that exactly one start came before the
         * answer.
         */
        int starts;
        /**
         * Only the last onComplete is kept: status and value are overwritten on each call, and
         * value holds either the Map or the SocializeEntity, which the caller casts.
         */
        int status;
        Object value;

        @Override
        public void onStart() {
            starts++;
        }

        @Override
        public void onComplete(int status, Map info) {
            this.status = status;
            this.value = info;
        }

        @Override
        public void onComplete(int status, SocializeEntity entity) {
            this.status = status;
            this.value = entity;
        }
    }

    @Before
    public void setUp() {
        app = startHost();
    }

    /**
     * Every callback is ignored; whether the OAuth succeeds depends on the account registered
     * first, and tests observe the result through expired or getUserInfo.
     */
    private void authorize(SHARE_MEDIA platform) {
        service.doOauthVerify(app, platform, new SocializeListeners.UMAuthListener() {
            public void onStart(SHARE_MEDIA platform) {}
            public void onError(SocializeException e, SHARE_MEDIA platform) {}
            public void onComplete(Bundle value, SHARE_MEDIA platform) {}
            public void onCancel(SHARE_MEDIA platform) {}
        });
    }

    /**
     * Asks checkTokenExpired about one platform and reads the Boolean stored under the platform's
     * toString key, for example "SINA".
     */
    private boolean expired(SHARE_MEDIA platform) {
        Answer answer = new Answer();
        service.checkTokenExpired(app, new SHARE_MEDIA[] {platform}, answer);
        // This relies on the answer arriving before checkTokenExpired returns; if it has not,
        // value is null and the cast or unboxing throws NullPointerException.
        return (Boolean) ((Map<?, ?>) answer.value).get(platform.toString());
    }

    @Test
    public void factoryGivesANewServiceEachCall() {
        // Seeds the static pool with an entity under "pooled" before asking for that descriptor;
        // even with a pooled entity, two calls must return different LoginServiceImpl objects.
        LoginServiceImpl.ENTITYPOOL.put("pooled", new SocializeEntity("pooled", null));
        UMAuthService pooled = UMLoginServiceFactory.getLoginService("pooled");
        assertTrue(pooled instanceof LoginServiceImpl);
        assertNotSame(pooled, UMLoginServiceFactory.getLoginService("pooled"));
        assertNotSame(service, UMLoginServiceFactory.getLoginService());
    }

    @Test
    public void initSdkTakesTheAppkeyAndInitializesTheEntity() {
        // The app key goes into the application's manifest meta-data through the package manager
        // shadow, which is where initSDK is expected to read UMENG_APPKEY.
        Bundle metaData = new Bundle();
        metaData.putString("UMENG_APPKEY", "app-key-31");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        Answer answer = new Answer();
        service.initSDK(app, answer);

        assertEquals("app-key-31", AesHelper.getPassword());
        assertTrue(service.getEntity().mInitialized);
        assertEquals(1, answer.starts);
        assertEquals(200, answer.status);
        // The listener's value must be the very entity the service holds, not an equal copy.
        assertSame(service.getEntity(), answer.value);
    }

    @Test
    public void logoutDeauthorizesTheSavedUsersPlatform() {
        // Sina gets an account with uid 9 and is authorized, and the check before logout shows the
        // token is not expired, so the check after logout proves that logout changed it.
        account(SHARE_MEDIA.SINA, "uid", "9");
        authorize(SHARE_MEDIA.SINA);
        assertFalse(expired(SHARE_MEDIA.SINA));
        CommUser user = new CommUser();
        user.source = Source.SINA;
        CommonUtils.saveLoginUser(app, user);
        // The entity starts uninitialized, and logout itself is expected to initialize it before
        // revoking.
        assertFalse(service.getEntity().mInitialized);

        service.logout(app, heard);
        assertTrue(service.getEntity().mInitialized);
        // After logout Sina counts as expired, and the host hears one start, 200 and a null user.
        assertTrue(expired(SHARE_MEDIA.SINA));
        assertEquals(1, heard.starts);
        assertEquals(Integer.valueOf(200), heard.status);
        assertNull(heard.user);
    }

    @Test
    public void logoutOfASourceWithNoPlatformRevokesNothing() {
        account(SHARE_MEDIA.SINA, "uid", "9");
        authorize(SHARE_MEDIA.SINA);
        CommUser user = new CommUser();
        // Source.OTHER maps to no platform, so logout still reports 200 but Sina's authorization
        // must survive.
        user.source = Source.OTHER;
        CommonUtils.saveLoginUser(app, user);

        service.logout(app, heard);
        assertEquals(1, heard.starts);
        assertEquals(Integer.valueOf(200), heard.status);
        assertFalse(expired(SHARE_MEDIA.SINA));
    }

    @Test
    public void userInfoAndPlatformKeysComeFromTheSdk() {
        // QQ and Sina both get accounts, but only QQ is authorized, so the expected answer maps QQ
        // alone to its account map; an unauthorized platform with an account is left out.
        Map<String, String> qq = account(SHARE_MEDIA.QQ, "openid", "Q1", "screen_name", "q");
        account(SHARE_MEDIA.SINA, "uid", "S1");
        authorize(SHARE_MEDIA.QQ);
        Answer info = new Answer();
        service.getUserInfo(app, info);
        assertEquals(200, info.status);
        assertEquals(Map.of(SHARE_MEDIA.QQ, qq), info.value);

        // startHost cleared the shared keys, so the expected map holds only this entry, keyed by
        // the platform name string that setPlatformKey stores.
        SocializeConfig.getSocializeConfig().setPlatformKey(SHARE_MEDIA.SINA, "sina-key");
        Answer keys = new Answer();
        ((LoginServiceImpl) service).getPlatformKeys(app, keys);
        assertEquals(Map.of("SINA", "sina-key"), keys.value);
    }
}
