/*
 * Binds audio files into a list built on BaseClickableAdapter, showing the name, the artist with
 * the formatted size, and a more button. The more button opens a bottom sheet offering rename,
 * share as audio and delete, with the move-to-private row hidden; each action is logged through
 * EventLogger and then closes the sheet. Only one sheet is kept, in the dialog field, and opening
 * a new one cancels a sheet that is still showing.
 */
package app.gallery.grid;

import android.content.Context;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.downloader.privatebrowser.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.List;

import app.download.dialogs.FileActions;
import app.folder.MediaBaseFragment;
import media.library.MediaFile;
import app.ads.config.EventLogger;

public class MusicListAdapter extends BaseClickableAdapter<MediaFile> {
    private Context context;
    private BottomSheetDialog dialog;
    
    public MusicListAdapter(MediaBaseFragment fragment) {
        context = fragment.getContext();
    }
    
    @Override
    protected void bindItem(ViewHolderCache holder, int position) {

    }
    
    @Override
    protected void bindItemWithPayloads(ViewHolderCache holder, int position, List<Object> payloads) {
        final MediaFile item = getItem(position);
        // A non-empty payload list means a partial update, which this adapter ignores, leaving the
        // row as it was last bound.
        if (payloads != null && !payloads.isEmpty()) {
            return;
        }
        holder.getTextView(R.id.name).setText(item.fileName);
        // Builds the info line from the artist, three spaces, then a size string from Formatter
        // such as "3.2 MB".
        holder.getTextView(R.id.info).setText(String.format("%s   %s", item.details.artist, Formatter.formatFileSize(context, item.size)));

        holder.getImageView(R.id.iv_action_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMediaSheet(item);
                EventLogger.recordWithSampling(context, "MusicFragment", "click more");
            }
        });
    }
    
    @Override
    public ViewHolderCache onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderCache(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_item, parent, false));
    }
    
    private void showMediaSheet(final MediaFile item) {
        try {
            // Cancels a sheet still open from an earlier tap so only one shows; any failure here
            // is printed and ignored.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        dialog = new BottomSheetDialog(context);
        View v = View.inflate(context, R.layout.bottom_sheet_media, null);
        
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.vt_rename) {
                    FileActions.showRenameDialog(context, item);
                    EventLogger.recordWithSampling(context, "MusicFragment", "rename");
                } else if (id == R.id.vt_share) {
                    FileActions.shareFile(context, new File(item.path), "audio/*");
                    EventLogger.recordWithSampling(context, "MusicFragment", "share");
                } else if (id == R.id.vt_delete) {
                    FileActions.deleteDownload(context, item);
                    EventLogger.recordWithSampling(context, "MusicFragment", "delete");
                }
                // Runs after any of the wired rows and closes the sheet through the field, which
                // holds this sheet unless another was opened since.
                dialog.dismiss();
            }
        };
        v.findViewById(R.id.vt_share).setOnClickListener(onClickListener);
        v.findViewById(R.id.vt_rename).setOnClickListener(onClickListener);
        // The private-move row is hidden in this sheet, so only three actions remain.
        v.findViewById(R.id.vt_move_to_private).setVisibility(View.GONE);
        v.findViewById(R.id.vt_delete).setOnClickListener(onClickListener);
        ((TextView) v.findViewById(R.id.sheet_title)).setText(item.getName2());
        dialog.setContentView(v);
        
        // setContentView wraps the sheet view in a container, whose behavior and layout params are
        // tuned below.
        View parent = (View) v.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Measuring with zero specs (unspecified, size zero) gives the content's natural height,
        // which becomes the peek height so the whole sheet shows on opening.
        v.measure(0, 0);
        behavior.setPeekHeight(v.getMeasuredHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Pins the container to the top centre of its CoordinatorLayout.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parent.setLayoutParams(params);
        dialog.show();
    }
}
