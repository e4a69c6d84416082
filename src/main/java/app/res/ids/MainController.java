/*
 * Exposes one process-wide Callback through a static field, so code calling
 * MainController.callback reaches whichever implementation was registered last. The field is null
 * until setCallback runs. The static mode string, starting as "NORMAL", is shared the same way.
 */
package app.res.ids;

import android.app.Activity;
import android.view.ViewGroup;

import app.data.model.AdInfo;
import app.dialog.callback.CompletionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainController {
    public static interface Callback{
        void refresh();
        void moveItems(AdInfo item,List<AdInfo> items);

        void showDialog(Activity ctx, CompletionListener listener);

        void openUrl(String url);

        void notifyMessage(String string, String string1);

        void showBanner(Activity activity, ViewGroup frameLayout);

        ArrayList<File> getPendingFiles();

        ArrayList<File> getDownloadedFiles();

        void playItem(AdInfo adInfo);

        void deleteItem(AdInfo adInfo);

        void reset();
    }

    public static Callback callback;
    /**
     * Writes the static field, so each call replaces the callback for every user.
     */
    public void setCallback(Callback callback){
        MainController.callback = callback;
    }


    public static String mode = "NORMAL";
}
