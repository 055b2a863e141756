/*
 * Holds the host app's steps that the login tests share, plus one runnable walk through a Sina
 * login and logout. startHost must come first, because it clears the static platform accounts,
 * authorizations, SSO handlers and keys, and it hands ResFinder the application. account then
 * registers a platform's profile, and openLoginScreen calls login with the application context and
 * builds the LoginActivity from the intent that login started. Heard records what the service
 * reports back to the host.
 */
package com.umeng.community.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.socialize.bean.PlatformAccounts;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The example host: it does the host app's part of a Sina login under Robolectric, and no more.
 * Each login plug-in compiles it beside its tests, which share its host steps; it is no test, and
 * Surefire runs it only when named (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {

    /** A host's login listener that keeps what it heard. */
    public static class Heard implements LoginListener {
        /**
         * Counts onStart calls; a test expects exactly 1 for one login or logout.
         */
        public int starts;
        /**
         * An Integer, so null means onComplete has not been called yet, which some tests assert.
         */
        public Integer status;
        public CommUser user;

        @Override
        public void onStart() {
            starts++;
        }

        @Override
        public void onComplete(int status, CommUser user) {
            this.status = status;
            this.user = user;
        }
    }

    /** The host starts: the stand-ins begin empty, and ResFinder gets the app. */
    public static Application startHost() {
        // Clearing must happen before any account is registered, or the new account would be
        // wiped; the saved login user in CommonUtils is not reset here.
        PlatformAccounts.reset();
        Application app = RuntimeEnvironment.getApplication();
        // ResFinder looks resources up by name in this context, so it must be set before any
        // screen is built.
        ResFinder.initContext(app);
        return app;
    }

    /** The stand-in's account for a platform, from key and value pairs. */
    public static Map<String, String> account(SHARE_MEDIA platform, String... keysAndValues) {
        Map<String, String> account = new HashMap<String, String>();
        // Arguments are read as key then value, so ("uid", "9") gives {uid=9}; a later duplicate
        // key overwrites the earlier one, and an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            account.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Replaces any earlier account for the platform, and the same map object is returned so
        // tests can compare the service's answers with it.
        PlatformAccounts.ACCOUNTS.put(platform, account);
        return account;
    }

    /** login from the app context, then the screen that it opens, run. */
    public static Activity openLoginScreen(Loginable service, LoginListener listener) {
        Application app = RuntimeEnvironment.getApplication();
        // login gets the Application, not an Activity, and is expected to start LoginActivity; the
        // shadow then hands back that started intent so the screen can be built from it.
        service.login(app, listener);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Prints "null" for a missing user instead of throwing.
     */
    public static String describe(CommUser user) {
        return user == null ? "null" : "id=" + user.id + ", name=" + user.name + ", gender="
                + user.gender + ", source=" + user.source + ", iconUrl=" + user.iconUrl;
    }

    @Test
    public void run() {
        Application app = startHost();
        // The tests expect a Sina gender of "0" to give FEMALE.
        account(SHARE_MEDIA.SINA, "uid", "1902538057", "screen_name", "Lin Xiaoyu",
                "profile_image_url", "http://tp1.example/avatar.jpg", "gender", "0");

        Loginable service = UMLoginServiceFactory.getLoginService();
        Heard login = new Heard();
        Activity screen = openLoginScreen(service, login);
        screen.findViewById(R.id.sina_platform_btn).performClick();
        System.out.println("login: status " + login.status + ", " + describe(login.user));

        // Saving the returned user lets logout find its source, Sina, and revoke that platform.
        CommonUtils.saveLoginUser(app, login.user);
        Heard logout = new Heard();
        // logout gets a freshly started Activity rather than the application context.
        service.logout(Robolectric.buildActivity(Activity.class).setup().get(), logout);
        System.out.println("logout: status " + logout.status);
    }
}
