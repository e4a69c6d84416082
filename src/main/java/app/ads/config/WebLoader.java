package app.ads.config;

import android.content.Context;

import com.liulishuo.filedownloader.services.CoreService;

import app.net.model.RequestConfig;

/**
 * Loads the page of a failed download again so that its links are found anew. The page goes to
 * the page parser (CoreService), which hands the links it finds back to the download.
 */
public class WebLoader {

    private static WebLoader instance;

    public static synchronized WebLoader getInstance() {
        if (instance == null) {
            instance = new WebLoader();
        }
        return instance;
    }

    public void loadTask(Context context, RequestConfig config) {
        CoreService.startDownload(context, config);
    }
}
