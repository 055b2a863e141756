/*
 * Checks the share plug-in under Robolectric: the factory gives every caller the same
 * UMShareServiceImpl, and a ShareDialog built on a started Activity can be shown.
 */
package com.umeng.community.share;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.comm.core.share.Shareable;
import com.umeng.community.share.dialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceTest {

    @Test
    public void everyCallerGetsTheOneShareService() {
        Shareable service = UMShareServiceFactory.getShareService();
        assertTrue(service instanceof UMShareServiceImpl);
        assertSame(service, UMShareServiceFactory.getShareService());
    }

    @Test
    public void shareDialogShows() {
        ShareDialog dialog = new ShareDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        assertTrue(dialog.isShowing());
    }
}
