/*
 * Finds and reads status media through the Storage Access Framework. One helper builds a
 * folder-picker intent aimed at a given folder, and another picks whichever of two .Statuses
 * locations changed most recently. The access check and the loader both read only the first
 * persisted URI permission, so both depend on that grant being the .Statuses tree.
 */
package app.status.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import androidx.documentfile.provider.DocumentFile;

public class StatusStorage {

    /**
     * Starts from the primary volume's open-document-tree intent, turns its root URI into a
     * document URI by swapping /root/ for /document/, and appends dir unchanged, so dir must
     * already be percent-encoded.
     */
    public static Intent createInitialUriIntent(Activity activity, String dir) {
        Intent fullDirUri = ((StorageManager) activity.getSystemService(Context.STORAGE_SERVICE)).getPrimaryStorageVolume().createOpenDocumentTreeIntent();
        Uri directoryUri = Uri.parse(fullDirUri.getParcelableExtra("android.provider.extra.INITIAL_URI").toString().replace("/root/", "/document/") + dir);
        fullDirUri.putExtra("android.provider.extra.INITIAL_URI", directoryUri);
        fullDirUri.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return fullDirUri;
    }

    public static String getNewerStatusesPath() {
        // Each location's time is the newest of the folder itself and its direct children; a
        // missing folder leaves 0.
        long oneLastModified = 0L;
        File file = new File(Environment.getExternalStorageDirectory(), "/WhatsApp/Media/.Statuses");
        if (file.exists()) {
            oneLastModified = file.lastModified();
            File[] files = file.listFiles();
            if (files != null) {
                for(File f : files) {
                    if (f.lastModified() > oneLastModified)
                        oneLastModified = f.lastModified();
                }
            }
        }

        long twoLastModified = 0L;
        File file2 = new File(Environment.getExternalStorageDirectory(), "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        if (file2.exists()) {
            twoLastModified = file2.lastModified();
            File[] files = file2.listFiles();
            if (files != null) {
                for(File f : files) {
                    if (f.lastModified() > twoLastModified)
                        twoLastModified = f.lastModified();
                }
            }
        }

        // Empty result when neither location produced a nonzero time.
        if (oneLastModified == 0 && twoLastModified == 0) {
            return "";
        }

        // Ties favour the first location; only a strictly newer second one wins. The returns are
        // percent-encoded relative paths, with %3A for the colon and %2F for each slash.
        if (oneLastModified < twoLastModified) {
            return "%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
        }

        return "%3AWhatsApp%2FMedia%2F.Statuses";
    }

    public static boolean hasStatusesAccess(Activity activity) {
        List<UriPermission> permissions = activity.getContentResolver().getPersistedUriPermissions();
        if (permissions != null && permissions.size() > 0) {
            // The first granted tree must be the .Statuses folder itself.
            DocumentFile dir = DocumentFile.fromTreeUri(activity, permissions.get(0).getUri());
            // Only the root name is compared, exactly and case-sensitively, so any granted tree
            // named .Statuses passes.
            if (dir != null && dir.getName() != null && dir.getName().equals(".Statuses")) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<StatusFile> loadStatuses(Activity activity) {
        ArrayList<StatusFile> statuses = new ArrayList<>();
        List<UriPermission> permissions = activity.getContentResolver().getPersistedUriPermissions();

        if (permissions != null && permissions.size() > 0) {
            Cursor c = null;
            try {
                Uri treeUri = permissions.get(0).getUri();
                // The tree URI is resolved to its root document first, and that document's
                // children URI is what gets queried.
                Uri docUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(permissions.get(0).getUri()));
                Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(docUri, DocumentsContract.getDocumentId(docUri));

                // Query the documents inside the granted folder.
                c = activity.getContentResolver().query(
                        childrenUri,
                        new String[]{Document.COLUMN_DOCUMENT_ID, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_MIME_TYPE, Document.COLUMN_DISPLAY_NAME},
                        null, null, null);


                // Column indices follow the projection order: 0 id, 1 last modified, 2 MIME type,
                // 3 display name.
                while (c.moveToNext()) {
                    StatusFile statusFile = new StatusFile();
                    statusFile.setUri(DocumentsContract.buildDocumentUriUsingTree(docUri,
                            c.getString(0)));
                    statusFile.setLastModified(c.getLong(1));
                    statusFile.setMimeType(c.getString(2));
                    statusFile.setName(c.getString(3));
                    // Because getMimeType substitutes image/jpeg, the null check never rejects a
                    // row and untyped entries are kept as images; other types are dropped.
                    if (statusFile.getMimeType() != null && (statusFile.getMimeType().startsWith("video/") || statusFile.getMimeType().startsWith("image/"))) {
                        statuses.add(statusFile);
                    }
                }

            } catch (Exception e) {
                // A failure is only logged; entries read so far are still sorted and returned.
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        // Descending by time: with t1 at 100 and t2 at 200, Long.compare(200, 100) is positive, so
        // t2 sorts first.
        Collections.sort(statuses, new Comparator<StatusFile>() {
            @Override
            public int compare(StatusFile t1, StatusFile t2) {
                return Long.compare(t2.getLastModified(), t1.getLastModified());
            }
        });
        return statuses;
    }

}
