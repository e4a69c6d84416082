/*
 * Checks the more-apps screen end to end under Robolectric. MoreAppBuilder is launched from a
 * plain host activity and must start MoreAppsActivity. That intent is then built into a live
 * activity so its web view can be inspected. The loaded URL must carry the language and a false
 * special-country flag as query parameters. checkAppExist takes comma-separated package names and
 * must reply through a javascript call that names only the installed ones.
 */
package dev.in.moreapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.MoreAppBuilder;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

    @Test
    public void loadsItsPageAndAnswersWhichAppsAreInstalled() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new MoreAppBuilder().setUrl("http://127.0.0.1/apps").setLanguage("de").launch(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MoreAppsActivity.class.getName(), intent.getComponent().getClassName());

        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class, intent).setup().get();
        // The web view is taken as child 0 of the web_view_ll container, so the test expects it to
        // be added there first.
        WebView webView = (WebView) ((LinearLayout) screen.findViewById(R.id.web_view_ll)).getChildAt(0);
        assertEquals("http://127.0.0.1/apps?&lang=de&isSpecialCountry=false", shadowOf(webView).getLastLoadedUrl());

        // The app's own package is installed under Robolectric and com.example.absent is not, so
        // the expected reply names only the first.
        screen.checkAppExist(screen.getPackageName() + ",com.example.absent");
        // The reply is read only after the main looper has run its pending tasks, so it may arrive
        // as a posted task rather than at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:setAppExist('" + screen.getPackageName() + "')", shadowOf(webView).getLastLoadedUrl());
    }
}
