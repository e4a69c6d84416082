/*
 * Shows TipsDialog with a remote-config preference flag set and checks that the last item of its
 * grid starts StatusSaverActivity. The flag and RemoteConfig.loadCount are both set before the
 * dialog is shown. tearDown resets RemoteConfig, so the static value does not carry into other
 * tests.
 */
package app.ui.tips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.config.RemoteConfig;
import app.resources.ViewIds;
import dev.in.status.activity.StatusSaverActivity;

@RunWith(RobolectricTestRunner.class)
public class TipsDialogTest {
    @After
    public void tearDown() {
        RemoteConfig.reset();
    }

    @Test
    public void theWhatsAppShortcutOpensTheStatusSaver() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The flag is committed synchronously before show, so it is already stored when the dialog
        // builds its grid.
        activity.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putBoolean("shortcut_flag_h", true).commit();
        RemoteConfig.loadCount = 1; // the device is in the region the shortcut is offered in

        new TipsDialog().show(activity, StatusSaverActivity.class, "title", false, "");
        // Idling the main looper runs its pending tasks before the dialog and its grid are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(ViewIds.common_website_list);
        // The shortcut is taken as the last grid entry, so its position is the adapter count minus
        // one.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);

        assertEquals(StatusSaverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
