/*
 * Robolectric tests that call the WebChromeClient and WebViewClient of the browser's tabs directly
 * instead of loading real pages. Each test builds its own PrivateMainActivity and takes the tab on
 * screen through page(). It then checks how the activity responds: the tab count in tabManager,
 * the intents it starts, its dialogs, the window flags and the requested orientation.
 */
package com.downloader.privatebrowser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.BrowserActivity;
import com.downloader.privatebrowser.activity.PrivateMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TabClientsTest {

    /**
     * The tab on screen is taken to be child 0 of the content frame. After a tab opens or closes,
     * the tests call this again to get whichever WebView the activity put there.
     */
    private static WebView page(BrowserActivity activity) {
        return (WebView) ((FrameLayout) activity.findViewById(R.id.content_frame)).getChildAt(0);
    }

    @Test
    public void aPagesNewWindowOpensATabOfItsKindThatClosesWithIt() {
        BrowserActivity activity = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
        activity.newIncognitoTab();
        WebView opener = page(activity);
        // The client puts the new WebView into the WebViewTransport carried by this Message and
        // sends it to its target, so the message needs a Handler, here on the main looper.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = opener.new WebViewTransport();

        assertTrue(opener.getWebChromeClient().onCreateWindow(opener, false, true, message));
        WebView popup = page(activity);
        // The popup opens as a second incognito tab, the same kind as its opener, and takes the
        // screen.
        assertEquals(2, activity.tabManager.getIncognitoTabs().size());
        assertSame(popup, ((WebView.WebViewTransport) message.obj).getWebView());

        // Closing the popup's window removes its tab, which leaves one incognito tab and brings
        // the opener back on screen.
        popup.getWebChromeClient().onCloseWindow(popup);
        assertEquals(1, activity.tabManager.getIncognitoTabs().size());
        assertSame(opener, page(activity));
    }

    @Test
    public void appSchemesGoToOtherAppsFromNormalTabsOnly() {
        BrowserActivity activity = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
        WebView normal = page(activity);
        String market = "market://details?id=com.example.app";

        // Returning true means the WebView does not load the URL itself. The client instead starts
        // an activity with the URL as its data and the BROWSABLE category.
        assertTrue(normal.getWebViewClient().shouldOverrideUrlLoading(normal, market));
        Intent handed = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(market), handed.getData());
        assertTrue(handed.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertFalse(normal.getWebViewClient().shouldOverrideUrlLoading(normal, "https://www.example.com/"));

        activity.newIncognitoTab();
        WebView incognito = page(activity);
        // In an incognito tab the same URL is not overridden, and no intent leaves the app.
        assertFalse(incognito.getWebViewClient().shouldOverrideUrlLoading(incognito, market));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPagesFileChooserOpensThePickerAndANewRequestCancelsTheOneWaiting() {
        BrowserActivity activity = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
        WebView tab = page(activity);
        // The first callback sets this to whether it was answered with null, meaning cancelled.
        boolean[] answered = new boolean[1];

        // The params are null, so the client must build the picker without FileChooserParams.
        // Returning true means the request is taken and its callback will be answered later.
        assertTrue(tab.getWebChromeClient().onShowFileChooser(tab, uris -> answered[0] = uris == null, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A second request made while the first still waits answers the first with null, which the
        // flag records.
        assertTrue(tab.getWebChromeClient().onShowFileChooser(tab, uris -> { }, null));
        assertTrue(answered[0]);
    }

    @Test
    public void aFullScreenVideoCoversTheScreenUntilBack() {
        BrowserActivity activity = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
        WebView tab = page(activity);
        View video = new View(activity);
        boolean[] hidden = new boolean[1];

        tab.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        // The video view is added straight to the window's decor view, on top of all of the
        // activity's content, and the fullscreen flag is set on the window.
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Back first leaves full screen: the view is removed and the page's hide callback runs,
        // while the activity stays open.
        activity.onBackPressed();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLandscapeVideoGivesBackTheOrientationWhenItCloses() {
        BrowserActivity activity = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
        WebView tab = page(activity);
        // This is the orientation before the video, which must come back when the custom view
        // hides.
        int before = activity.getRequestedOrientation();

        tab.getWebChromeClient().onShowCustomView(new View(activity), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, () -> { });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        tab.getWebChromeClient().onHideCustomView();
        assertEquals(before, activity.getRequestedOrientation());
    }

    @Test
    public void aListedSiteAsksForConsentOnceAndOpensOnAccept() {
        BrowserActivity activity = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
        activity.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("skipped_keywords", "example.org").commit();
        WebView tab = page(activity);
        String site = "https://www.example.org/";

        assertTrue(tab.getWebViewClient().shouldOverrideUrlLoading(tab, site));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the dialog posts the load, so the main looper is idled before the loaded URL
        // is read. The second call returns false because consent was already given.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(site, shadowOf(tab).getLastLoadedUrl());
        assertFalse(tab.getWebViewClient().shouldOverrideUrlLoading(tab, site));
    }
}
