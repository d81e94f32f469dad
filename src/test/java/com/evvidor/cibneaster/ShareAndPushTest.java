/*
 * Exercises ShareActivity, ShareActivityHor, WXEntryActivity, CustomPushReceiver and
 * PushPlatformUtils under Robolectric. share() opens the share sheet with an optional ShareEvent
 * extra, and clip() reads the clipboard's first item, or null. There is no WeChat app under
 * Robolectric, so the WeChat tests check that a click creates the static api, that the api reports
 * WeChat missing, and that the sheet still finishes. Static api fields outlive a test, so tests
 * that assert on them clear them first. The push tests send a notification-click intent to the
 * receiver, and steer the platform choice through ShadowBuild's manufacturer and the saved
 * platform code.
 */
package com.evvidor.cibneaster;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.evvidor.cibneaster.activity.AppMainActivity;
import com.evvidor.cibneaster.push.CustomPushReceiver;
import com.evvidor.cibneaster.share.ShareActivity;
import com.evvidor.cibneaster.share.ShareActivityHor;
import com.evvidor.cibneaster.wxapi.WXEntryActivity;
import com.evvidor.cibneaster.util.PushPlatformUtils;
import com.evvidor.cibneaster.util.SettingSPUtils;
import com.evvidor.commonlib.event.ShareEvent;
import com.xuexiang.xpush.XPush;
import com.xuexiang.xpush.core.receiver.impl.XPushReceiver;
import com.xuexiang.xpush.entity.XPushMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sharing a link (copy, WeChat) and push: a tapped notification and the choice of platform. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndPushTest {

    /**
     * With no event the extra is left out altogether, so the activity finds no "ShareEvent" key
     * rather than a null value.
     */
    private static ShareActivity share(ShareEvent event) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ShareActivity.class);
        if (event != null) {
            intent.putExtra("ShareEvent", event);
        }
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /**
     * Null when the clipboard has no primary clip, which lets a test assert that nothing was
     * copied.
     */
    private static CharSequence clip() {
        ClipboardManager cm = (ClipboardManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText() : null;
    }

    @Test
    public void copyPutsTheSharedLinkOnTheClipboard() {
        ShareActivity activity = share(new ShareEvent(0, "http://live.example/room/9", "直播", "来看", null, null));
        // share_item3 is checked to be the copy item by its label before it is clicked, so a
        // reordering of the items fails here first.
        assertEquals("复制", ((android.widget.TextView) activity.findViewById(R.id.share_item3)
                .findViewById(R.id.share_item_text)).getText().toString());
        activity.findViewById(R.id.share_item3).performClick();
        assertEquals("http://live.example/room/9", clip().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // Copying closes the sheet as well as filling the clipboard and showing the toast.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAShareEventNothingIsCopiedOrSent() {
        // Cleared so the null check below shows that the WeChat item created no api when there was
        // no event.
        ShareActivity.api = null;
        ShareActivity activity = share(null);
        activity.findViewById(R.id.share_item3).performClick();
        activity.findViewById(R.id.share_item1).performClick();
        assertNull(clip());
        assertNull(ShareActivity.api);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatShareGoesToTheSdkWhichFindsNoWeChat() {
        ShareActivity activity = share(new ShareEvent(0, "http://live.example/room/9", "直播", "来看", null, null));
        activity.findViewById(R.id.share_item1).performClick();
        // The click set the api; with no WeChat installed it reports the app missing, and the
        // sheet finishes all the same.
        assertFalse(ShareActivity.api.isWXAppInstalled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLandscapeSheetSharesToMomentsAndWeChatsCallbackGoesThroughItsApi() {
        ShareActivity.api = null;
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ShareActivityHor.class)
                .putExtra("ShareEvent", new ShareEvent(0, "http://live.example/room/9", "直播", "来看", null, null));
        ShareActivityHor hor = Robolectric.buildActivity(ShareActivityHor.class, open).setup().get();
        // The landscape sheet's second item is the moments share, which must likewise create
        // ShareActivityHor.api and finish the sheet.
        hor.findViewById(R.id.share_item2).performClick();
        assertFalse(ShareActivityHor.api.isWXAppInstalled());
        assertTrue(hor.isFinishing());
        // The callback screen hands its intent to that api, which drops one that WeChat did not send.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertFalse(entry.isFinishing());
    }

    @Test
    public void aTappedNotificationBringsTheMainScreenToFront() {
        Application app = ApplicationProvider.getApplicationContext();
        // A click broadcast as XPush sends it, with the XPushMsg under KEY_MESSAGE, handed
        // straight to the receiver.
        Intent tap = new Intent(XPushReceiver.ACTION_NOTIFICATION_CLICK)
                .putExtra(XPushReceiver.KEY_MESSAGE, new XPushMsg(1, "新订单", "您有一个新订单", null));
        new CustomPushReceiver().onReceive(app, tap);
        Intent started = MainTestSupport.nextStarted(AppMainActivity.class.getName());
        // FLAG_ACTIVITY_CLEAR_TOP must be set, so an existing main screen comes to the front
        // instead of another one being stacked.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void thePushPlatformFollowsTheRomThenTheSavedCode() {
        Application app = ApplicationProvider.getApplicationContext();
        // The app's start chose a platform already: begin with none saved.
        SettingSPUtils.getInstance().setPushPlatformCode(0);
        ShadowBuild.setManufacturer("HUAWEI");
        // With HUAWEI as the manufacturer and nothing saved, code 1002 is chosen and is also
        // written back to SettingSPUtils.
        PushPlatformUtils.initPushClient(app);
        assertEquals(1002, XPush.getPlatformCode());
        assertEquals(1002, SettingSPUtils.getInstance().getPushPlatformCode());

        // Another ROM keeps the saved platform.
        ShadowBuild.setManufacturer("OPPO");
        PushPlatformUtils.initPushClient(app);
        // The saved 1002 wins over the OPPO manufacturer.
        assertEquals(1002, XPush.getPlatformCode());

        // With nothing saved, any ROM but EMUI takes MIPush.
        SettingSPUtils.getInstance().setPushPlatformCode(0);
        // The manufacturer is still OPPO; once the saved code is cleared, 1003 is chosen.
        PushPlatformUtils.initPushClient(app);
        assertEquals(1003, XPush.getPlatformCode());
    }
}
