/*
 * Starts a user-requested download from a URL. startDownload drops empty URLs and media referers.
 * checkExistsThenDownload then looks for a stored record. fetchAndDownload builds the task info
 * and, once storage permission is held, shows the rename dialog and the start toast. Database and
 * file-name work runs on Schedulers.io(), and each result is observed back on the Android main
 * thread before any UI is touched.
 */
package app.download.dialogs;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.downloader.privatebrowser.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.cache.db.RecordDao;
import app.config.DownloadTaskManager;
import app.data.model.AdInfo;
import app.ads.config.ErrorReporter;
import app.ads.config.AppUtils;
import app.ads.config.DownloadChecker;
import app.ads.config.DownloadUtils;
import app.ads.config.ToastUtils;

public class DownloadLauncher extends DownloadTaskManager {

    private static void fetchAndDownload(Activity activity, String url, String referer, String userAgent) {
        Observable.create(new Observable.OnSubscribe<AdInfo>() {
                    @Override
                    public void call(Subscriber<? super AdInfo> subscriber) {
                        // The MIME type comes from the URL's extension. For "a.jpg" the extension
                        // "jpg" maps to "image/jpeg". A URL with no recognisable extension yields
                        // no type and falls back to "image/png".
                        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        if (TextUtils.isEmpty(mimeType)) {
                            mimeType = "image/png";
                        }

                        // The file name and the task info are both built with type 3, and the
                        // finished info is emitted once before completing.
                        String fileName = DownloadUtils.generateFileName(activity, url, referer, 3, mimeType, null, userAgent);
                        AdInfo info = AppUtils.buildTaskInfo(activity, url, referer, 3, fileName);
                        subscriber.onNext(info);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AdInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures in name or info building end here: they are reported and
                        // printed, and no dialog or permission request follows.
                        ErrorReporter.getInstance().report(activity, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AdInfo info) {
                        // When permission is already held, the task starts at once. Otherwise
                        // PermissionHelper stores the callback, and onGranted starts the same task
                        // once permission arrives.
                        if (PermissionHelper.checkAndRequestStorage(activity, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // 存储权限已授权，执行下载
                                startDownloadTask(activity, info);
                            }
                        })) {
                            // 存储权限已授权，执行下载
                            startDownloadTask(activity, info);
                        }
                    }
                });
    }

    public static void startDownload(Activity activity, String url, String referer, String userAgent) {
        // An empty or null URL is ignored without any message.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Returns silently when the referer is classed as a media file, so only non-media links
        // reach the duplicate check.
        boolean isMediaFile = DownloadChecker.getInstance().isMediaFile(activity, referer);
        if (isMediaFile) {
            return;
        }
        checkExistsThenDownload(activity, url, referer, userAgent);
    }

    private static void checkExistsThenDownload(Activity activity, String url, String referer, String userAgent) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // Any stored record found for this exact URL counts as a repeat; the
                        // lookup runs off the main thread.
                        boolean isRepeatRequest = RecordDao.getInstance().findWithFallback(activity, url) != null;
                        subscriber.onNext(isRepeatRequest);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Boolean isRepeatRequest) {
                        // A repeat only shows the lib_have_download string as a long toast and
                        // stops; a new URL continues to name and task building.
                        if (isRepeatRequest) {
                            ToastUtils.showToast(activity, activity.getString(R.string.lib_have_download), Toast.LENGTH_LONG);
                        } else {
                            fetchAndDownload(activity, url, referer, userAgent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is reported and printed, and neither the toast nor the
                        // download runs.
                        ErrorReporter.getInstance().report(activity, e);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 开始下载一个任务
     */
    private static void startDownloadTask (Activity context, AdInfo info) {
        // 显示重命名dialog
        FileActions.showRenameDialog(context, info);

        // 显示开始快速下载的toast
        FileActions.showStartFastDownloadToast(context, false);
    }


}
