/*
 * Checks the login service built on UMShareAPI, under Robolectric. Its calls get a started
 * Activity, since the UMShareAPI methods it answers through take an Activity. Logout reads the
 * source of the user saved in CommonUtils and is expected to delete that platform's OAuth through
 * deleteOauth. getUserInfo is expected to fetch the saved platform's profile. Because the
 * callbacks in this setup run at once, each test asserts right after the call. CustomDialog's
 * message, layout and dismissal on focus loss are checked here too.
 */
package com.umeng.community.login;

import static com.umeng.community.login.LoginExample.account;
import static com.umeng.community.login.LoginExample.startHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.PlatformAccounts;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.net.utils.AesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    private Application app;

    /**
     * A real Activity built by Robolectric, passed to every service call in place of the
     * application context.
     */
    private Activity host;

    private final UMAuthService service = UMLoginServiceFactory.getLoginService();

    private final LoginExample.Heard heard = new LoginExample.Heard();

    @Before
    public void setUp() {
        app = startHost();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Replaces the static saved user, which otherwise carries over from earlier tests.
     */
    private void saveLoginUser(Source source) {
        CommUser user = new CommUser();
        user.source = source;
        CommonUtils.saveLoginUser(app, user);
    }

    @Test
    public void factoryGivesANewServiceEachCall() {
        assertTrue(service instanceof LoginServiceImpl);
        assertNotSame(service, UMLoginServiceFactory.getLoginService("any"));
    }

    @Test
    public void initSdkTakesTheAppkey() {
        Bundle metaData = new Bundle();
        metaData.putString("UMENG_APPKEY", "app-key-32");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        service.initSDK(app);
        assertEquals("app-key-32", AesHelper.getPassword());
    }

    @Test
    public void logoutDeletesTheSavedPlatformsOauth() {
        PlatformAccounts.AUTHORIZED.add(SHARE_MEDIA.SINA);
        // A null source is expected to log out Sina: Sina's authorization is removed and the host
        // hears 200 with a null user.
        saveLoginUser(null);
        service.logout(host, heard);
        assertEquals(Integer.valueOf(200), heard.status);
        assertNull(heard.user);
        assertFalse(PlatformAccounts.AUTHORIZED.contains(SHARE_MEDIA.SINA));

        // QQ was never authorized, so deleteOauth answers with an error, and logout is then
        // expected to report 0 to the same Heard, overwriting the earlier 200.
        saveLoginUser(Source.QQ);
        service.logout(host, heard);
        assertEquals(Integer.valueOf(0), heard.status);
    }

    @Test
    public void logoutOfASourceWithNoPlatformRevokesNothing() {
        PlatformAccounts.AUTHORIZED.add(SHARE_MEDIA.SINA);
        // OTHER names no platform, so nothing is deleted: Sina stays authorized while the host
        // still hears one start and 200.
        saveLoginUser(Source.OTHER);
        service.logout(host, heard);
        assertEquals(1, heard.starts);
        assertEquals(Integer.valueOf(200), heard.status);
        assertTrue(PlatformAccounts.AUTHORIZED.contains(SHARE_MEDIA.SINA));
    }

    @Test
    public void userInfoIsTheSavedPlatformsProfile() {
        Map<String, String> qq = account(SHARE_MEDIA.QQ, "openid", "Q2", "screen_name", "q");
        saveLoginUser(Source.QQ);
        // A two-slot array, because the anonymous listener can only write to a final local; if the
        // callback did not run at once, both slots would stay null and the asserts fail.
        final Object[] answer = new Object[2];
        service.getUserInfo(host, new UMAuthListener() {
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                answer[0] = platform;
                answer[1] = data;
            }
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {}
            public void onCancel(SHARE_MEDIA platform, int action) {}
        });
        assertEquals(SHARE_MEDIA.QQ, answer[0]);
        // The data must equal the QQ account registered above, chosen only through the saved
        // user's source.
        assertEquals(qq, answer[1]);
    }

    @Test
    public void customDialogShowsItsMessageAndDismissesOnLosingFocus() {
        CustomDialog dialog = new CustomDialog(host, "Please wait");
        dialog.show();
        TextView message = dialog.findViewById(R.id.tv_loadingmsg);
        assertEquals("Please wait", message.getText().toString());
        assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));

        // Losing window focus is expected to dismiss the dialog by itself.
        dialog.onWindowFocusChanged(false);
        assertFalse(dialog.isShowing());
    }
}
