/*
 * Tests the history screen with the browser that feeds it: pages loaded in the browser are stored,
 * listed newest first, and a tapped row goes back to the browser as an activity result that loads
 * it. A row's menu copies, shares and deletes its link, and the screen's menu deletes every entry
 * after confirming. The setup matches BrowserActivityTest (a fresh server and an immediate io
 * scheduler), and the shared history store is emptied before each test because it stays open for
 * the whole process.
 */
package com.downloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.browser.lib.database.HistoryItem;
import com.browser.lib.database.history.HistoryTasks;
import com.downloader.privatebrowser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The io scheduler runs at once, so stores and loads finish before the next line.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // The store stays open for the whole process, as it does in the app: each test starts it empty.
        HistoryTasks.deleteAll(RuntimeEnvironment.getApplication()).await();
    }

    @After
    public void tearDown() throws Exception {
        RxJavaHooks.reset();
        server.shutdown();
    }

    /**
     * The adapter's item at a position is the HistoryItem shown in that row.
     */
    private static HistoryItem row(ListView list, int position) {
        return (HistoryItem) list.getAdapter().getItem(position);
    }

    @Test
    public void visitedPagesAreListedNewestFirstAndAnOpenedOneLoadsInTheBrowser() {
        BrowserActivity browser = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
        WebView tab = BrowserActivityTest.page(browser);
        // Makes the shadow WebView run its clients' page callbacks on each later load, as a real
        // successful load would.
        shadowOf(tab).performSuccessfulPageLoadClientCallbacks();
        String first = server.url("/first").toString();
        // The second URL uses the numeric loopback address, so the newest row's letter tile shows
        // that address's first character, checked below.
        String second = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + "/second";
        BrowserActivityTest.type(browser, first);
        ShadowLooper.idleMainLooper();
        // The icon arrives while the first page is current, so only the first entry has a favicon
        // and its row shows the icon view.
        tab.getWebChromeClient().onReceivedIcon(tab, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        BrowserActivityTest.type(browser, second);
        ShadowLooper.idleMainLooper();

        shadowOf(browser).clickMenuItem(R.id.action_history);
        // History is opened for a result; the request is kept so the result can be fed back to the
        // browser.
        ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, request.intent).setup().get();
        // Lets the io-scheduled load and the list fill finish.
        ShadowLooper.idleMainLooper();
        ListView list = history.findViewById(R.id.list_view);
        // Two visits give two rows, the later visit first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(second, row(list, 0).getUrl());
        assertEquals(first, row(list, 1).getUrl());
        View newest = list.getAdapter().getView(0, null, list);
        View oldest = list.getAdapter().getView(1, null, list);
        // Lets any work posted while binding the rows finish before their views are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.faviconBookmark).getVisibility());
        assertEquals(InetAddress.getLoopbackAddress().getHostAddress().substring(0, 1),
                ((TextView) newest.findViewById(R.id.tv_first_letter)).getText().toString());

        // Tapping the older row finishes the screen with RESULT_OK, and receiveResult hands that
        // result to the browser, which loads the first URL in its current tab.
        list.performItemClick(null, 1, 1);
        assertTrue(history.isFinishing());
        shadowOf(browser).receiveResult(request.intent, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        assertEquals(first, shadowOf(tab).getLastLoadedUrl());
    }

    @Test
    public void anEntrysLinkIsCopiedSharedAndDeletedFromItsMenuThenAllFromTheScreensMenu() {
        Context context = RuntimeEnvironment.getApplication();
        // The visits are stored directly and awaited; /b is stored last, so it is row 0.
        HistoryTasks.visit(context, server.url("/a").toString(), "A").await();
        HistoryTasks.visit(context, server.url("/b").toString(), "B").await();
        Robolectric.buildActivity(PrivateMainActivity.class).setup();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = history.findViewById(R.id.list_view);

        // Opens row 0's overflow menu, whose item listener is then called directly for each item
        // in turn.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_action_more).performClick();
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().findItem(R.id.action_copy_link));
        assertEquals(server.url("/b").toString(), ((ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().findItem(R.id.action_share));
        // The share is started through a chooser, so the text sits in the chooser's wrapped
        // EXTRA_INTENT.
        Intent share = shadowOf(history).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.url("/b").toString(), share.getStringExtra(Intent.EXTRA_TEXT));
        // Deleting removes the row from both the list and the store, leaving only /a.
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().findItem(R.id.action_delete));
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(server.url("/a").toString(), row(list, 0).getUrl());
        assertEquals(1, HistoryTasks.loadAll(context).toBlocking().value().size());

        // Delete all asks first; only the positive button clears the list and the store.
        shadowOf(history).clickMenuItem(R.id.action_delete_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, HistoryTasks.loadAll(context).toBlocking().value().size());
    }
}
