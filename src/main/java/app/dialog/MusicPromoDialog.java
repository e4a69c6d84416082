/*
 * Shows a promotional dialog offering to install a music player and logs each step as a sampled
 * event. The install button dismisses the dialog, records promo stage 3, saves settings and opens
 * the link for a fixed package id. The other button dismisses the dialog and falls back to opening
 * the given audio item.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.downloader.privatebrowser.R;

import app.ads.config.EventLogger;
import app.ads.config.SettingsStore;
import app.data.model.AdInfo;
import app.download.dialogs.FileActions;
import app.download.dialogs.PermissionSource;

public class MusicPromoDialog {

    public void showPromo(final Context context, final AdInfo info) {
        EventLogger.recordWithSampling(context, "promo_music", "show dialog");
        // The dialog is created before the listeners are attached so both click handlers can
        // dismiss it.
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.mp3_player, null);
        view.findViewById(R.id.tv_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.recordWithSampling(context, "promo_music", "touch install");
                dialog.dismiss();
                SettingsStore.getInstance(context).setPromoStage(3);
                SettingsStore.getInstance(context).save(context);
                PermissionSource.getInstance().openLink(context, "musicplayer.musicapps.music.mp3player");
            }
        });
        view.findViewById(R.id.tv_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.recordWithSampling(context, "promo_music", "touch cancel");
                dialog.dismiss();
                // The given info goes straight to the audio opener, so declining the promo still
                // opens the chosen file.
                FileActions.openAudio(context, info);
            }
        });
        dialog.setView(view);

        dialog.show();
    }

}
