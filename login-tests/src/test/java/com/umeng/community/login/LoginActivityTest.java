/*
 * Drives the LoginActivity through its buttons under Robolectric, against whichever login plug-in
 * is compiled with it. Each test resets host state, opens the screen through openLoginScreen,
 * clicks a platform or back, and checks what the Heard got, whether the screen is finishing, and
 * the latest dialog or toast. Sina logs in straight from its registered account. QQ needs an SSO
 * handler registered in SocializeConfig, and the test answers the SSO request the click starts
 * with a chosen result code and intent.
 */
package com.umeng.community.login;

import static com.umeng.community.login.LoginExample.account;
import static com.umeng.community.login.LoginExample.openLoginScreen;
import static com.umeng.community.login.LoginExample.startHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ImageView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.socialize.bean.PlatformAccounts;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen's tests; each login plug-in runs them against its own LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Shared by every login within one test, so each new callback overwrites the earlier status
     * and user.
     */
    private final LoginExample.Heard heard = new LoginExample.Heard();

    @Before
    public void setUp() {
        startHost();
    }

    private Activity openScreen() {
        return openLoginScreen(UMLoginServiceFactory.getLoginService(), heard);
    }

    /**
     * Each call opens a new screen and returns the user from this click, since heard.user is
     * overwritten.
     */
    private CommUser signInSina(String... keysAndValues) {
        account(SHARE_MEDIA.SINA, keysAndValues);
        openScreen().findViewById(R.id.sina_platform_btn).performClick();
        return heard.user;
    }

    /** Registers QQ's SSO handler, clicks QQ and answers the started SSO request. */
    private Activity signInQQ(int resultCode, Intent result) {
        // Without this handler a QQ click is expected to toast "Not supported" instead of starting
        // SSO; 5658 is QQ's request code in SHARE_MEDIA.
        SocializeConfig.getSocializeConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.QQ));
        Activity screen = openScreen();
        screen.findViewById(R.id.qq_platform_btn).performClick();
        ShadowActivity.IntentForResult sso = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(5658, sso.requestCode);
        // Delivers the result to the screen as if the SSO app had answered.
        shadowOf(screen).receiveResult(sso.intent, resultCode, result);
        return screen;
    }

    @Test
    public void loginOpensTheScreenFromTheApplicationContext() {
        Activity screen = openScreen();
        assertTrue(screen instanceof LoginActivity);
        // login was called with the Application, and Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from a non-Activity context.
        assertTrue((screen.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        for (int id : new int[] {R.id.login_back_btn, R.id.sina_platform_btn,
                R.id.qq_platform_btn, R.id.weixin_platform_btn}) {
            assertTrue(screen.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void sinaLoginGivesTheAccountsUserAndClosesTheScreen() {
        account(SHARE_MEDIA.SINA, "uid", "5512", "screen_name", "Wang Fang",
                "profile_image_url", "http://img.example/5512.png", "gender", "0");
        Activity screen = openScreen();
        screen.findViewById(R.id.sina_platform_btn).performClick();

        assertEquals(1, heard.starts);
        assertEquals(Integer.valueOf(200), heard.status);
        assertEquals("5512", heard.user.id);
        assertEquals("Wang Fang", heard.user.name);
        assertEquals("http://img.example/5512.png", heard.user.iconUrl);
        assertEquals(CommUser.Gender.FEMALE, heard.user.gender);
        assertEquals(Source.SINA, heard.user.source);
        assertTrue(screen.isFinishing());
        // A progress dialog with this message must have been shown during the profile fetch and
        // dismissed once the user came back.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading user info…", shadowOf(progress).getMessage().toString());
        assertFalse(progress.isShowing());
    }

    @Test
    public void ssoHandlersChangeTheArtAndQQLogsInThroughTheResult() {
        // A WeChat handler is registered as well, so both buttons should switch to their handler
        // art.
        SocializeConfig.getSocializeConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.WEIXIN));
        account(SHARE_MEDIA.QQ, "screen_name", "qq-name", "gender", "男");
        // The QQ account has no openid; the id must come from the SSO result's "openid" extra.
        Activity screen = signInQQ(Activity.RESULT_OK, new Intent().putExtra("openid", "OPEN-77"));

        ImageView qq = screen.findViewById(R.id.qq_platform_btn);
        ImageView wechat = screen.findViewById(R.id.weixin_platform_btn);
        assertEquals(R.drawable.umeng_comm_qq_bt, shadowOf(qq.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.umeng_comm_wechat_bt, shadowOf(wechat.getDrawable()).getCreatedFromResId());
        assertEquals(Integer.valueOf(200), heard.status);
        assertEquals("OPEN-77", heard.user.id);
        assertEquals("qq-name", heard.user.name);
        assertEquals(Source.QQ, heard.user.source);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAHandlerQQAndWeChatAreNotSupported() {
        // startHost cleared every SSO handler, so WeChat has none.
        account(SHARE_MEDIA.WEIXIN, "uid", "1");
        Activity screen = openScreen();
        screen.findViewById(R.id.weixin_platform_btn).performClick();

        assertEquals("Not supported", ShadowToast.getTextOfLatestToast());
        // the latest start is still the screen's own, not an SSO request
        assertEquals(-1, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        // A null status shows the listener got no callback at all.
        assertNull(heard.status);
    }

    @Test
    public void backReportsCancelWithNoUserAndCloses() {
        Activity screen = openScreen();
        screen.findViewById(R.id.login_back_btn).performClick();

        assertEquals(Integer.valueOf(40000), heard.status);
        assertNull(heard.user);
        assertTrue(screen.isFinishing());

        // Cleared so the second assertion proves a new callback from the system back key.
        heard.status = null;
        screen = openScreen();
        screen.onBackPressed();
        assertEquals(Integer.valueOf(40000), heard.status);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRotatedScreenKeepsItsServiceAndListener() {
        Application app = RuntimeEnvironment.getApplication();
        UMLoginServiceFactory.getLoginService().login(app, heard);
        Activity screen = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().recreate().get();

        screen.findViewById(R.id.sina_platform_btn).performClick();
        // No Sina account was registered, so the rebuilt screen's OAuth reaches the original
        // listener with NOT_FOUND.
        assertEquals(Integer.valueOf(PlatformAccounts.NOT_FOUND), heard.status);
        screen.findViewById(R.id.login_back_btn).performClick();
        assertEquals(Integer.valueOf(40000), heard.status);
    }

    @Test
    public void oauthErrorAndCancelGiveABlankUser() {
        Activity screen = openScreen();
        screen.findViewById(R.id.sina_platform_btn).performClick();
        assertEquals(Integer.valueOf(PlatformAccounts.NOT_FOUND), heard.status);
        // On failure the listener gets a CommUser with a null id, not a null user, and the screen
        // stays open for another try.
        assertNull(heard.user.id);
        assertFalse(screen.isFinishing());

        // A canceled SSO result is expected to report 40000 with a blank user.
        signInQQ(Activity.RESULT_CANCELED, null);
        assertEquals(Integer.valueOf(40000), heard.status);
        assertNull(heard.user.id);
    }

    @Test
    public void failedProfileFetchToastsTheStatusAndKeepsTheScreen() {
        // The SSO succeeds with an openid, but QQ has no account, so the profile fetch answers 404
        // and the screen shows that status in a toast.
        Activity screen = signInQQ(Activity.RESULT_OK, new Intent().putExtra("openid", "OPEN-1"));

        assertEquals("Fetching user info failed : 404", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(404), heard.status);
        assertNull(heard.user.id);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void userNameAndGenderRules() {
        // With both keys, "sex" of "1" gives MALE, though "gender" of "0" alone gives FEMALE;
        // nickname is used when screen_name is absent.
        CommUser user = signInSina("uid", "1", "nickname", "nick", "sex", "1", "gender", "0");
        assertEquals("1", user.id);
        assertEquals("nick", user.name);
        assertEquals(CommUser.Gender.MALE, user.gender);

        // An empty screen_name also falls back to nickname, and a gender of "女" gives FEMALE.
        user = signInSina("uid", "2", "screen_name", "", "nickname", "nick", "gender", "女");
        assertEquals("nick", user.name);
        assertEquals(CommUser.Gender.FEMALE, user.gender);

        // An unrecognized sex value gives MALE, and with no name keys at all the name is the empty
        // string.
        assertEquals(CommUser.Gender.MALE, signInSina("uid", "3", "sex", "unknown").gender);
        user = signInSina("uid", "4");
        assertEquals(CommUser.Gender.MALE, user.gender);
        assertEquals("", user.name);
    }
}
