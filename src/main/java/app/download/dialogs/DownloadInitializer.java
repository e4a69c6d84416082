/*
 * Wires the download dispatcher to the rest of the app by registering one page listener whose
 * callbacks read remote and stored config, post EventBus events, update stored records and hand
 * downloads to the scheduler. init is the entry point. It builds the listener only while
 * DownloadDispatcher.instance is null. It passes the application context, so the anonymous
 * listener keeps that context for every later callback without holding on to an activity.
 */
package app.download.dialogs;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.services.CoreService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.cache.db.RecordDao;
import app.config.ConfigStore;
import app.data.model.AdInfo;
import app.model.LabelCount;
import app.model.SelectionEvent;
import app.model2.ListResult;
import app.media.downloader.DownloadDispatcher;
import app.net.model.RequestConfig;
import app.net.model.StreamInfo;
import app.ads.config.DownloadScheduler;
import app.ads.config.EventLogger;
import app.ads.config.DownloadUtils;
import app.ads.config.RemoteConfig;
import app.web.bridge.WebJsBridge;

public class DownloadInitializer {
    private static DownloadInitializer instance;

    private DownloadInitializer() {}

    /**
     * Lazily creates the single instance on first call; the class keeps no other state.
     */
    public static DownloadInitializer getInstance() {
        if (instance == null) {
            instance = new DownloadInitializer();
        }
        return instance;
    }


    /**
     * Every callback below closes over the context passed here and uses it for each config read,
     * database access and event report.
     */
    private void setupDownloader(Context context) {
        // 只需要做一次配置
        new DownloadDispatcher().setPageListener(new DownloadDispatcher.PageListener() {

            @Override
            public boolean isPolicyAccepted() { // 是否已接受条款
                return RemoteConfig.isPolicyAccepted(context);
            }

            @Override
            public void updateRecord(StreamInfo streamInfo) {
                // The selection is posted before the record lookup, so subscribers receive it even
                // when no stored record matches.
                EventBus.getDefault().post(new SelectionEvent(streamInfo));

                // 并更新视频时长到record数据库
                AdInfo record = RecordDao.getInstance().findWithFallback(context, streamInfo.getRawJson());
                // A null record (nothing stored for this raw JSON) is skipped. Only a record whose
                // getLoadTime is zero or negative gets the stream's getDuration written through
                // setExpireTime and is saved back; a positive load time leaves it untouched.
                if (record != null && record.getLoadTime() <= 0){
                    record.setExpireTime(streamInfo.getDuration());
                    RecordDao.getInstance().saveRecord(context, record);
                }
            }

            @Override
            public List<String> buildTrackingHosts() {
                List<String> trackingHosts = new ArrayList<>();
                // Entries are appended in a fixed order without de-duplication. With both flags
                // false and a remote list of two hosts, the result is five config values, then the
                // sixth, then the two remote ones: eight entries.
                if (!RemoteConfig.isFlagW(context)) {
                    trackingHosts.add(ConfigStore.getConfigValue24(context));
                    trackingHosts.add(ConfigStore.getConfigValue25(context));
                    trackingHosts.add(ConfigStore.getConfigValue21(context));
                    trackingHosts.add(ConfigStore.getConfigValue11(context));
                    trackingHosts.add(ConfigStore.getConfigValue112(context));
                }

                if (!RemoteConfig.isFlagL(context)) {
                    trackingHosts.add(ConfigStore.getConfigValue96(context));
                }

                // 需要拦截的host
                List<String> trackingHosts2 = RemoteConfig.getTrackingHosts(context);
                // An empty remote list adds nothing, so the result is empty when both flags are
                // set and the remote list is empty.
                if (!trackingHosts2.isEmpty()) {
                    trackingHosts.addAll(trackingHosts2);
                }
                return trackingHosts;
            }

            @Override
            public void postLabelCleared(String s) {
                EventBus.getDefault().post(new LabelCount(s, 0));
            }

            @Override
            public void reportEvent(String s, int i, String s1, String s2) {
                EventLogger.dispatchEvent(context, s, i, s1, s2);
            }

            @Override
            public String getHostUrl() {
                return RemoteConfig.getHostUrl(context);
            }

            @Override
            public void postListResult(String s, List<StreamInfo> list, boolean b) {
                EventBus.getDefault().post(new ListResult(s, list, b));
            }

            @Override
            public String buildFileName(StreamInfo streamInfo) {
                // A file name is generated only for streams without a referer; a stream with a
                // referer gets the empty string.
                if (TextUtils.isEmpty(streamInfo.getReferer())) {
                    return DownloadUtils.generateUniqueFileName(context, streamInfo.getRawJson(),
                            streamInfo.getCoverUrl(), streamInfo.getQuality(), streamInfo.getExtension(),
                            "", streamInfo.getTitle(), streamInfo.isEnabled());
                } else {
                    return "";
                }
            }

            @Override
            public void startDownload(String path, boolean media, RequestConfig config) {
                // The label count event is skipped only when the path matches the settings pattern
                // and fbNewStyleShown is also true. Otherwise it carries 1 for media and 2 for
                // anything else. The scheduled download below starts in every case.
                if (!CoreService.matchesSettingsPattern(context, path) || !WebJsBridge.fbNewStyleShown) {

                    EventBus.getDefault().post(new LabelCount(path, media ? 1 : 2));
                }
                // 默认下载flow
                DownloadScheduler.startDownload(context, path, media, config, new DownloadScheduler.TaskCallback() {
                    // When the scheduler reports an updated task, the existing task for that
                    // record's URL and file path is deleted.
                    @Override
                    public void onTaskUpdated(AdInfo recordModel) {
                        // 删除重复任务
                        FileActions.deleteDownloadTask(context, recordModel.getUrl(), recordModel.getFilePath(context));
                    }

                    // A finished scheduler step passes the record to DownloadListener2 to be
                    // queued, with false as the last argument.
                    @Override
                    public void onTaskDone(AdInfo recordModel) {
                        // 入队新任务
                        DownloadListener2.getInstance().startDownload(context, recordModel, false);
                    }
                });
            }

            @Override
            public String getCachedIdentifier() {
                return RemoteConfig.getCachedIdentifier(context);
            }
        });
    }


    public void init(Context context) {
        // Configuration runs only while DownloadDispatcher.instance is null; once that field is
        // set, later init calls do nothing.
        if (DownloadDispatcher.instance == null) {
            setupDownloader(context.getApplicationContext());
        }
    }
}
