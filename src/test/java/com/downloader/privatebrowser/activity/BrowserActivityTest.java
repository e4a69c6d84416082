/*
 * Drives the browser screen under Robolectric. Each test builds PrivateMainActivity and works it
 * through its search bar, tab switcher, menu and intents, then checks which WebView sits in the
 * content frame and what that WebView last loaded. A MockWebServer supplies local URLs and is
 * started before each test and shut down after it. The io scheduler is swapped for an immediate
 * one for the same span, so work the activity hands to the io scheduler is done when the
 * triggering call returns. The static helpers page and type are also used by HistoryActivityTest.
 */
package com.downloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.browser.lib.ads.AdPreferences;
import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.self.activity.PrivateContentActivity;
import com.downloader.privatebrowser.view.PrivateTabManager;
import com.downloader.privatebrowser.view.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.download.dialogs.FileActions;
import dev.in.quit.activity.QcQuitCardActivity;

import okhttp3.mockwebserver.MockWebServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own server and port.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Every observable subscribed on the io scheduler runs on the calling thread instead, so
        // its result is in place before the next assertion rather than racing a background thread.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void tearDown() throws Exception {
        // Restores the default schedulers so later test classes do not inherit the immediate one.
        RxJavaHooks.reset();
        server.shutdown();
    }

    /**
     * The current tab's WebView is the content frame's first child; the cast assumes child 0 is
     * always that page.
     */
    static WebView page(BrowserActivity activity) {
        return (WebView) ((FrameLayout) activity.findViewById(R.id.content_frame)).getChildAt(0);
    }

    /**
     * Sets the bar's text and fires the Go editor action, so the text goes through the same
     * handler as the keyboard's Go key.
     */
    static void type(BrowserActivity activity, String text) {
        SearchView bar = activity.findViewById(R.id.search);
        bar.setText(text);
        bar.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    @Test
    public void aTypedUrlOrSearchOpensInTheCurrentTabAndTheUrlBar() {
        // setup() takes the activity through create, start and resume, so its first tab already
        // exists.
        BrowserActivity activity = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
        WebView tab = page(activity);
        String url = server.url("/news").toString();

        type(activity, url);
        // A typed address reuses the current tab: the frame still holds the same WebView object.
        assertSame(tab, page(activity));
        assertEquals(url, shadowOf(tab).getLastLoadedUrl());
        assertEquals(url, ((SearchView) activity.findViewById(R.id.search)).getText().toString());

        type(activity, "example.com");
        assertEquals("http://example.com", shadowOf(tab).getLastLoadedUrl());
        type(activity, "private browser");
        assertEquals("https://www.google.com/search?q=private+browser", shadowOf(tab).getLastLoadedUrl());
        // Three loads later there is still only the starting tab.
        assertEquals(1, activity.tabManager.getTabCount());
    }

    @Test
    public void tabsOpenInBothListsSwitchAndClose() {
        BrowserActivity activity = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
        WebView first = page(activity);
        // Opens the tab switcher; its add button opens a second normal tab, which becomes the
        // current page.
        activity.findViewById(R.id.btn_tabs).performClick();
        activity.findViewById(R.id.iv_add).performClick();
        WebView second = page(activity);
        activity.findViewById(R.id.btn_tabs).performClick();
        // Switches the switcher to the incognito list and adds a tab there, which puts the
        // activity into incognito mode and shows that tab.
        activity.findViewById(R.id.iv_incognito).performClick();
        activity.findViewById(R.id.iv_incognito_add).performClick();

        assertEquals(2, activity.tabManager.getNormalTabs().size());
        assertEquals(1, activity.tabManager.getIncognitoTabs().size());
        assertTrue(activity.isIncognito());
        assertSame(activity.tabManager.getIncognitoTabs().get(0).getWebView(), page(activity));

        activity.findViewById(R.id.btn_tabs).performClick();
        // Back in the normal list, the grid's position 0 is the first tab, so picking it leaves
        // incognito mode and restores the first page.
        activity.findViewById(R.id.iv_tabs).performClick();
        GridView grid = activity.findViewById(R.id.gv_tabs);
        grid.performItemClick(null, 0, 0);
        assertFalse(activity.isIncognito());
        assertSame(first, page(activity));

        activity.findViewById(R.id.btn_tabs).performClick();
        // A freshly built row view for position 0 carries a working close button; closing the
        // current tab makes the remaining normal tab current and destroys the closed WebView.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_close).performClick();
        assertEquals(1, activity.tabManager.getNormalTabs().size());
        assertSame(second, page(activity));
        assertTrue(shadowOf(first).wasDestroyCalled());
    }

    @Test
    public void desktopModeSwitchesTheAgentOfEveryTab() {
        BrowserActivity activity = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
        // The starting agent is kept so the second toggle can be checked against it exactly.
        String mobileAgent = page(activity).getSettings().getUserAgentString();

        shadowOf(activity).clickMenuItem(R.id.agent_desktop);
        assertEquals(AdPreferences.AGENT_DESKTOP, activity.agentController.getAgentMode());
        // A desktop agent string contains "X11", which marks the switch in the current tab.
        assertTrue(page(activity).getSettings().getUserAgentString().contains("X11"));
        // A tab opened after the switch also gets the desktop agent.
        activity.newTab();
        assertTrue(page(activity).getSettings().getUserAgentString().contains("X11"));

        // A second click on the same item switches back to the mobile agent.
        shadowOf(activity).clickMenuItem(R.id.agent_desktop);
        assertEquals(mobileAgent, page(activity).getSettings().getUserAgentString());
    }

    @Test
    public void aTextTheAppHandsOnLoadsInTheCurrentTab() {
        BrowserActivity activity = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
        WebView tab = page(activity);
        String url = server.url("/file").toString();

        // Handing the URL on starts PrivateMainActivity again rather than loading the page
        // directly.
        FileActions.isNotExcluded(activity, url);
        assertEquals(PrivateMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Runs main-looper work due within 800 ms, so a delayed load has happened before the
        // checks.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertSame(tab, page(activity));
        assertEquals(url, shadowOf(tab).getLastLoadedUrl());
    }

    @Test
    public void theMenuOpensTheFilesScreenAndTheSettings() {
        BrowserActivity activity = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();

        shadowOf(activity).clickMenuItem(R.id.action_files);
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // settings intent.
        assertEquals(PrivateContentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(PrivateSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anIntentsUrlOpensInANewTab() {
        // The controller is kept so a new intent can be delivered to the running activity.
        ActivityController<PrivateMainActivity> controller = Robolectric.buildActivity(PrivateMainActivity.class).setup();
        String url = server.url("/shared").toString();

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // The VIEW intent opens a second normal tab beside the starting one and loads the URL
        // there.
        assertEquals(2, controller.get().tabManager.getNormalTabs().size());
        assertEquals(url, shadowOf(page(controller.get())).getLastLoadedUrl());
    }

    @Test
    public void backWithNoPageBehindGoesThroughTheQuitCardWhichEndsTheSessionWithNoTabs() {
        BrowserActivity activity = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
        WebView tab = page(activity);
        // An incognito tab is added so the session has tabs in both lists when it ends.
        activity.newIncognitoTab();

        // With no page to go back to, back starts the quit card instead of finishing the browser.
        activity.onBackPressed();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(QcQuitCardActivity.class.getName(), card.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // With no exit ad the card closes at once and hands the end back to the browser.
        assertTrue(Robolectric.buildActivity(QcQuitCardActivity.class, card).setup().get().isFinishing());
        // Once the card has finished, the browser is finishing, both tabs are gone and the first
        // tab's WebView was destroyed.
        assertTrue(activity.isFinishing());
        assertEquals(0, activity.tabManager.getTabCount());
        assertTrue(shadowOf(tab).wasDestroyCalled());
    }
}
