package app.media.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.PrivateMainActivity;
import com.liulishuo.filedownloader.services.CoreService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.config.DownloadTaskManager;
import app.media.downloader.DownloadDispatcher;
import app.remoteconfig.RemoteHostingConfig;

/**
 * The browser offers a file that its page starts to download, with its size; choosing it asks for
 * the name to download it under. (Confirming the name then throws in DownloadDispatcher.startDownload:
 * the header names it adds are hidden strings, left empty.)
 */
@RunWith(RobolectricTestRunner.class)
public class FoundLinksOfferTest {
    private ActivityController<PrivateMainActivity> browser;

    @After
    public void tearDown() {
        browser.pause().stop().destroy();
        // The page listener that the browser installed stays in statics: later tests get none.
        DownloadDispatcher.instance = null;
        DownloadDispatcher.listener = null;
        DownloadDispatcher.callback = null;
        RemoteHostingConfig.getInstance().setConfig(null);
        DownloadTaskManager.getInstance().clear();
        CoreService.clearRecentUrls();
    }

    @Test
    public void aDownloadThatAnOpenedPageStartsIsOfferedAndChoosingItAsksForItsName() {
        // The hosted config names the sites whose pages keep their downloads to themselves (hidden
        // strings, empty in the app, so every page would be one); this page is none of them.
        RemoteHostingConfig.getInstance().setConfig("{\"extra_keywords\":\"site-a\",\"secondary_keywords\":\"site-b\",\"tertiary_keywords\":\"site-c\"}");
        DownloadDispatcher.instance = null; // as in a new process, where the browser installs it
        browser = Robolectric.buildActivity(PrivateMainActivity.class).setup();
        PrivateMainActivity activity = browser.get();
        WebView page = activity.tabManager.getCurrentTab(false).getWebView();
        String pageUrl = "http://127.0.0.1:1/watch/page.html";
        page.loadUrl(pageUrl);
        shadowOf(page).getWebViewClient().doUpdateVisitedHistory(page, pageUrl, false);
        shadowOf(page).getDownloadListener().onDownloadStart("http://127.0.0.1:1/media/clip.mp4", "UA", "", "video/mp4", 2048);
        ShadowLooper.idleMainLooper();

        Button offer = activity.findViewById(R.id.found_links);
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertEquals("1 to download", offer.getText().toString());

        offer.performClick();
        ListView links = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, links.getCount());
        String label = links.getItemAtPosition(0).toString();
        assertTrue(label, label.endsWith(" (2.05 kB)"));
        links.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        Dialog name = ShadowDialog.getLatestDialog();
        assertTrue(name.isShowing());
        assertEquals(label.substring(0, label.length() - " (2.05 kB)".length()),
                ((EditText) name.findViewById(R.id.file_name)).getText().toString());
    }

    @Test
    public void onAPageWithoutLinksTheButtonShowsTheNoVideoTip() {
        browser = Robolectric.buildActivity(PrivateMainActivity.class).setup();
        PrivateMainActivity activity = browser.get();
        activity.tabManager.getCurrentTab(false).getWebView().loadUrl("http://127.0.0.1:1/plain.html");
        Button offer = activity.findViewById(R.id.found_links);
        assertEquals(View.VISIBLE, offer.getVisibility());

        offer.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("Private Browser found no video to download on this page.",
                ((TextView) tip.findViewById(R.id.no_res_tip)).getText().toString());
    }
}
