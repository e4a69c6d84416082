/*
 * Static helpers that act on downloaded files and their download records: opening them by content
 * type, renaming, deleting, sharing, locking, setting a wallpaper, showing image properties, and
 * starting, restarting or removing downloads. A rename or delete that needs a system write or
 * delete prompt is carried across that prompt in the static request codes and pending fields,
 * which the launching Activity's result handler reads later. Most actions report changes by
 * posting EventBus events such as StatusEvent, ItemEvent, FileEvent or OffsetHolder so open
 * screens can refresh. Disk and database work runs on TaskExecutor or a worker thread, and UI
 * follow-ups return to the main thread. A cached service notification, a browser-package chooser
 * and a banner reset also live here.
 */
package app.download.dialogs;

import app.ads.config.RegionChecker;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.VideoPlayListBean;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.supprot.design.widgit.life.RateFileLife;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.BrowserActivity;
import com.downloader.privatebrowser.activity.PrivateMainActivity;
import com.downloader.privatebrowser.self.activity.DisplayImageActivity;
import com.downloader.privatebrowser.self.activity.ImageListActivity;
import com.downloader.privatebrowser.self.activity.PrivateContentActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.liulishuo.filedownloader.services.CoreService;
import com.twitter.sdk.android.core.identity.TwitterPsdActivity;
import ui.widget.toast.ToastUtil;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import com.facebook.ads.PlayerActivity;

import com.liulishuo.filedownloader.FileDownloader;
import app.config.ConfigStore;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import app.config.TaskExecutor;
import app.model.FileEvent;
import app.model.ItemEvent;
import app.model.StatusEvent;
import app.model2.OffsetHolder;
import app.model2.TextHolder;
import app.cache.db.RecordDao;
import app.util2.StorageHelper;
import app.data.model.AdInfo;
import app.ads.base.ResumeAd;
import app.ads.banner.DrawerBanner;
import app.ads.banner.ExitBanner;
import app.ads.banner.MainPageBanner;
import app.ads.banner.WebviewBannerAd;
import app.dialog.MusicPromoDialog;
import app.util.LaunchPolicy;
import app.res.ids.MainController;
import media.library.MediaFile;
import app.ads.config.ErrorReporter;
import app.ads.config.DialogUtils;

import app.ads.config.AppUtils;
import app.ads.config.UrlUtils;
import app.ads.config.DialogHelper;
import app.ads.config.DownloadDispatcher;
import app.ads.config.DownloadScheduler;
import app.ads.config.DownloadUtils;
import app.ads.config.EventLogger;
import app.ads.config.IdStore;
import app.ads.config.LinkOpener;
import app.ads.config.MimeTypes;
import app.ads.config.RecentIds;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.ads.config.SpeedMonitor;
import app.ads.config.TaskTracker;
import app.ads.config.ToastUtils;
import app.ads.config.UrlClassifier;

/**
 * 文件操作工具类
 * 
 * 功能：
 * - 文件打开和播放（视频、音频、图片）
 * - 文件重命名
 * - 文件删除
 * - 文件分享
 * - 图片属性查看
 * - 锁定视频
 * - 设置壁纸
 * 
 */
public class FileActions {

    // Activity 请求码
    public static int writeRequestCode = 1001;
    /**
     * Passed with the system delete prompt in deleteDownload, as writeRequestCode is with the
     * write prompt in renameFile; the Activity's result callback tells the two apart by these
     * values, so they must stay distinct.
     */
    public static int deleteRequestCode = 1000;

    // 待处理操作的临时变量
    public static long pendingId;
    /**
     * pendingType, pendingId and pendingName carry a rename or delete across the system prompt,
     * because the Activity result arrives after these methods return. deleteDownload sets only
     * pendingType, renameFile sets all three, and pendingName holds the new base name without the
     * extension. Being static, a second prompt overwrites the values of the first.
     */
    public static int pendingType;
    public static String pendingName;

    // 下载服务通知（单例）
    private static Notification serviceNotification;


    /**
     * 打开隐私浏览器主页，并在延迟后发送文本事件
     * 
     * @param context 上下文
     * @param tag 要发送的文本
     */
    public static void isNotExcluded(Context context, String tag) {
        // REORDER_TO_FRONT brings an existing instance of the main activity forward instead of
        // stacking a new one on top.
        Intent intent = new Intent(context, PrivateMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; without a Looper the constructor throws and the catch reports it.
        try {
            // Delay to wait for activity to initialize
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The 800 ms delay gives the started activity time to register with EventBus;
                    // this is a plain post, not a sticky one, so a subscriber registered later
                    // than that misses the TextHolder.
                    EventBus.getDefault().post(new TextHolder(tag));
                }
            }, 800);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
    }

    /**
     * 确定使用哪个浏览器
     * 
     * 优先级：
     * 1. 用户首选浏览器
     * 2. 启动策略中已安装的浏览器
     * 3. 预定义的浏览器包名列表
     * 4. 系统中的任意浏览器
     * 5. 隐私浏览器（默认）
     * 
     * @param context 应用上下文
     * @return 浏览器包名，如果都不可用则返回隐私浏览器
     */
    public static String resolveBrowserPackage(Context context) {
        // Fallback result, the app's own package, returned when no step below finds another
        // browser or when a step throws before one is chosen.
        String packageName = "com.downloader.privatebrowser";
        try {
            SettingsStore settings = SettingsStore.getInstance(context);
            
            // 1. 检查用户首选浏览器
            String preferred = settings.getPreferredBrowser();
            // A saved preference wins only if it is not the app itself and is still installed, and
            // this early return skips saving. Because the default self-package can be saved below,
            // a saved self-package is skipped here on the next call and the search runs again.
            if (!TextUtils.isEmpty(preferred)
                    && !preferred.equals("com.downloader.privatebrowser")
                    && AppUtils.isPackageInstalled(context, preferred)) {
                return preferred;
            }
            
            // 2. 检查启动策略
            String launchPkg = LaunchPolicy.findInstalledPackage(context);
            // flag records whether a browser has been chosen; once it is set, the later steps are
            // skipped.
            boolean flag = !TextUtils.isEmpty(launchPkg);
            if (flag) {
                packageName = launchPkg;
            }

            // 3. 尝试预定义的浏览器列表
            if (!flag) {
                List<String> browserList = new ArrayList<>();
                // Candidates come from nine config values; shuffling makes the chosen package a
                // random pick among those installed rather than a fixed priority.
                browserList.add(ConfigStore.getConfigValue14(context));
                browserList.add(ConfigStore.getConfigValue35(context));
                browserList.add(ConfigStore.getConfigValue29(context));
                browserList.add(ConfigStore.getConfigValue26(context));
                browserList.add(ConfigStore.getConfigValue12(context));
                browserList.add(ConfigStore.getConfigValue6(context));
                browserList.add(ConfigStore.getConfigValue45(context));
                browserList.add(ConfigStore.getConfigValue31(context));
                browserList.add(ConfigStore.getConfigValue50(context));
                
                Collections.shuffle(browserList);
                for (String browser : browserList) {
                    if (AppUtils.isPackageInstalled(context, browser)) {
                        packageName = browser;
                        flag = true;
                        break;
                    }
                }
            }
            
            // 4. 查找系统中的任意浏览器
            if (!flag) {
                List<String> systemBrowsers = new ArrayList<>();
                // Resolving a plain https VIEW intent lists every activity that can open web
                // links; empty package names and the app itself are dropped. This step leaves flag
                // unchanged, which nothing after it reads.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
                PackageManager pm = context.getPackageManager();
                
                List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
                for (ResolveInfo info : activities) {
                    String pkg = info.activityInfo.packageName;
                    if (!TextUtils.isEmpty(pkg) && !pkg.equals("com.downloader.privatebrowser")) {
                        systemBrowsers.add(pkg);
                    }
                }
                
                if (systemBrowsers.size() > 0) {
                    Collections.shuffle(systemBrowsers);
                    // The list is shuffled, so one of the found packages is picked at random; with
                    // none found, packageName keeps its earlier value.
                    packageName = systemBrowsers.get(0);
                }
                
            }
            
            // 保存选择的浏览器（供下次使用）
            SettingsStore.getInstance(context).setPreferredBrowser(packageName);
            // Whatever was chosen, including the default self-package, is stored as the preference
            // and persisted; on the next call step 1 returns a stored external browser directly
            // while it stays installed.
            SettingsStore.getInstance(context).save(context);
            
        } catch (Exception e) {
            // Any failure is swallowed, and the method still returns the value packageName held
            // when the exception was thrown.
            e.printStackTrace();
        }
        
        return packageName;
    }

    /**
     * 获取下载服务的通知对象
     * 
     * 单例模式，避免重复创建通知
     * 
     * @param context 应用上下文
     * @return 下载服务通知对象
     */
    public static Notification getServiceNotification(Context context) {
        // Built once and cached in a static field, so later calls return the same object and
        // ignore their context; strings are resolved from the first caller's context and the
        // channel is created only on that first call.
        if (serviceNotification == null) {
            // 创建自定义通知布局
            RemoteViews contentView = new RemoteViews("com.downloader.privatebrowser", R.layout.notification_layout);
            contentView.setTextViewText(R.id.tv_app_name, context.getString(R.string.app_name));
            contentView.setTextViewText(R.id.tv_download_complete, context.getString(R.string.app_name));
            contentView.setTextViewText(R.id.tv_name, context.getString(R.string.service_started));

            // Android O 及以上需要创建通知渠道
            if (AppUtils.isOreoOrLater()) {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel chan = new NotificationChannel(
                        "Downloader", "Download Service", NotificationManager.IMPORTANCE_LOW);
                chan.setDescription(context.getString(R.string.clipbroad_listener));
                chan.enableVibration(false);
                chan.enableLights(false);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(chan);
                }

            }
            
            // 构建通知
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, "Downloader");
            mBuilder.setContent(contentView);
            mBuilder.setSmallIcon(R.drawable.ic_notification_small);
            mBuilder.setContentText(context.getString(R.string.service_started));
            mBuilder.setContentTitle(context.getString(R.string.all_video_downloader));
            // Tapping the notification opens the main activity. Apps targeting Android 12 and
            // later must state PendingIntent mutability, which FLAG_IMMUTABLE does, and
            // FLAG_UPDATE_CURRENT refreshes any earlier PendingIntent with request code 0.
            mBuilder.setContentIntent(
                    PendingIntent.getActivity(
                            context,
                            0,
                            new Intent(context, PrivateMainActivity.class),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            serviceNotification = mBuilder.build();
        }
        return serviceNotification;
    }

    /**
     * 显示图片属性对话框
     * 
     * 显示图片的详细信息：
     * - 文件名和路径
     * - 拍摄/修改时间
     * - 分辨率
     * - 设备型号（从 EXIF 读取）
     * - 文件大小
     * 
     * @param context 应用上下文
     * @param file 图片文件信息
     */
    public static void showImageProperties(final Context context, MediaFile file) {
        // ExifInterface reads the file's metadata; a read failure such as a missing file drops to
        // the catch, and no dialog is shown.
        try {
            // Load EXIF info for image
            ExifInterface exifInterface = new ExifInterface(file.path);
            
            // Image Time
            String time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            // Without an EXIF timestamp, the media details' dateAdded is used instead. It is in
            // seconds, hence the multiplication by 1000 to get milliseconds, and it is formatted
            // in the same colon-separated layout that EXIF uses.
            if (TextUtils.isEmpty(time)) {
                try {
                    SimpleDateFormat formatter =
                            new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                    time = formatter.format(new Date(file.details.dateAdded * 1000L));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Image Dimension
            int height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            // EXIF dimensions default to 0 when absent, and each side then falls back separately
            // to the stored media details.
            if (height == 0) {
                height = file.details.height;
            }
            int width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            if (width == 0) {
                width = file.details.width;
            }

            // Show dialog with image properties
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(context);
            builder.setPositiveButton(R.string.action_ok, null);

            // The dialog is created before its content view is built, so the view is set only once
            // all rows have been added.
            final AlertDialog dialog = builder.create();
            View dialogView =
                    LayoutInflater.from(context).inflate(R.layout.dialog_image_property, null);
            TableLayout propertiesLay = dialogView.findViewById(R.id.properties_holder);

            // Rows appear in this order. addPropertyRow already skips empty values, so the checks
            // below only keep empty folder and time values out early.
            addPropertyRow(context, propertiesLay, R.string.name, file.getName2().toString());
            if (!TextUtils.isEmpty(file.folder)) {
                addPropertyRow(context, propertiesLay, R.string.path,
                        file.folder);
            }
            if (!TextUtils.isEmpty(time)) {
                addPropertyRow(context, propertiesLay, R.string.time_duration, time);
            }

            // Produces text such as 1920 X 1080; the uppercase %S only changes letters, so the
            // numbers print unchanged.
            addPropertyRow(context, propertiesLay, R.string.resolution,
                    String.format("%s X %S", width, height));

            String deviceType = getDeviceModel(exifInterface);
            if (!TextUtils.isEmpty(deviceType)) {
                addPropertyRow(context, propertiesLay, R.string.model, deviceType);
            }

            addPropertyRow(context, propertiesLay, R.string.image_size,
                    Formatter.formatFileSize(context, file.size));

            // Dialog creation already gives the dialog a window, so its background can be set
            // before show.
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_dialog_bg);
            dialog.setView(dialogView);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置广告状态
     * 
     * 清理所有广告缓存和状态
     * 
     * @param activity Activity 实例
     */
    public static void resetDownloadState(Activity activity) {
        // Each of the four banner singletons is reset first and then destroyed against this
        // activity; ResumeAd.onResume runs last.
        DrawerBanner.getInstance().reset();
        DrawerBanner.getInstance().destroy(activity);
        MainPageBanner.getInstance().reset();
        MainPageBanner.getInstance().destroy(activity);
        WebviewBannerAd.getInstance().reset();
        WebviewBannerAd.getInstance().destroy(activity);
        ExitBanner.getInstance().reset();
        ExitBanner.getInstance().destroy(activity);
        ResumeAd.getInstance().onResume();
    }

    /**
     * 显示文件重命名对话框
     * 
     * 功能：
     * - 显示当前文件名
     * - 输入新文件名
     * - 验证文件名（不能为空、不能重复）
     * - 支持 Android 11+ 的文件写入权限请求
     * 
     * @param context 上下文
     * @param file 要重命名的文件
     */
    public static void showRenameDialog(final Context context, MediaFile file) {
        String ext = "";
        String name = "";
        
        // 分离文件名和扩展名
        int point = file.fileName.lastIndexOf('.');
        // Splits at the last dot only when the dot is neither first nor last: "clip.mp4" gives
        // name "clip" and ext ".mp4", while ".hidden" (dot at 0) and "clip." (dot at the end) are
        // not split, so both name and ext stay empty.
        if (point > 0 && (point + 1 < file.fileName.length())) {
            ext = file.fileName.substring(point);
            name = file.fileName.substring(0, point);
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        final AlertDialog dialog = adb.create();

        View dialogView =
                LayoutInflater.from(context).inflate(R.layout.custom_dialog_rename, null);
        final TextInputLayout inputText = dialogView.findViewById(R.id.textInputLayout);
        final EditText editText = dialogView.findViewById(R.id.file_name);
        editText.setText(name);

        final TextView renameBtn = dialogView.findViewById(R.id.tv_rename);
        // Snapshot of the starting name; the watcher compares input against it so that an
        // unchanged name keeps the button disabled.
        final String originalName = name;

        // The button starts enabled but dimmed; from the first edit on, the watcher sets both its
        // enabled state and its alpha.
        renameBtn.setEnabled(true);
        renameBtn.setAlpha(0.5f);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable editable) {
                // Any earlier "already in use" error is cleared as soon as the text changes.
                inputText.setError(null);
                inputText.setErrorEnabled(false);

                String input = editable.toString().trim();
                // Input is trimmed before the check, so " clip " counts as unchanged when the
                // original name was "clip".
                if (TextUtils.isEmpty(input) || TextUtils.equals(input, originalName)) {
                    renameBtn.setEnabled(false);
                    renameBtn.setAlpha(0.5f);
                } else {
                    renameBtn.setEnabled(true);
                    renameBtn.setAlpha(1.0f);
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // b is true when the field gains focus; the keyboard is forced visible only then,
                // and only if the dialog window exists.
                if (b && dialog.getWindow() != null) {
                    dialog.getWindow()
                            .setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Requesting focus after show triggers the focus listener above, so the keyboard
                // opens together with the dialog.
                editText.requestFocus();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard on every dismiss, whether it follows cancel, a successful
                // rename or a system prompt.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });

        // Final copy for the anonymous listeners, which cannot capture ext because it is
        // reassigned above.
        final String extension = ext;
        renameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renameFile(inputText, editText, dialog, file, extension, context);
            }
        });

        dialogView
                .findViewById(R.id.tv_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // Only the GO action renames. Returning renameFile's result leaves the action
                    // unconsumed when the rename fails or is handed to a system prompt.
                    return renameFile(inputText, editText, dialog, file, extension, context);
                }
                return false;
            }
        });

        try {
            // A transparent 20 dp inset replaces the window background, leaving a transparent
            // margin on every side of the dialog content.
            ColorDrawable dividerDrawable = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable insetDivider = new InsetDrawable(dividerDrawable, UrlUtils.dpToPx(20.0F));
            dialog.getWindow().setBackgroundDrawable(insetDivider);
            dialog.setView(dialogView);
            // Failures while setting up or showing the window are only logged, and then no dialog
            // appears.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the name of a file about to be downloaded, then starts its download under that
     * name. A name already taken on disk or by a record keeps the dialog open with an error.
     */
    public static void showRenameDialog(final Context context, final AdInfo task) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_rename, null);
        final TextInputLayout inputText = dialogView.findViewById(R.id.textInputLayout);
        final EditText editText = dialogView.findViewById(R.id.file_name);
        editText.setText(task.getName());
        dialogView.findViewById(R.id.tv_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed input is sanitized first; if nothing remains, the click does nothing
                // and the dialog stays open without an error.
                String name = DownloadUtils.sanitizeFileName(editText.getText().toString().trim());
                if (TextUtils.isEmpty(name)) return;
                // The collision check is skipped when the name is unchanged, so confirming the
                // proposed name always starts the download. A different name is rejected if a file
                // with that name exists in the task's folder or if any record already uses it.
                if (!name.equals(task.getName()) && (new File(task.getDirPath(), name).exists()
                        || RecordDao.getInstance().existsByName(context, name))) {
                    inputText.setErrorEnabled(true);
                    inputText.setError(context.getString(R.string.already_in_use));
                    return;
                }
                // The name is set on the task before the download starts, so the stored record and
                // the download both use it.
                task.setName(name);
                dialog.dismiss();
                startDownloadTask(context, task);
            }
        });
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Set up downloading of a file.
     *
     * @param context The {@link Context} to use.
     * @param task The {@link AdInfo} to use.
     */
    public static void startDownloadTask(final Context context, AdInfo task) {
        // The record is inserted first and its returned id is kept in startTime; other methods
        // here treat getStartTime as the record id, for example deleteDownload and the playlist
        // matching in openFileByType.
        long id = RecordDao.getInstance().insertRecord(context, task);
        // FileEvent carries this same task object, which the next line updates with the record id.
        EventBus.getDefault().post(new FileEvent(task));
        task.setStartTime(id);

        // The download starts with true as the third argument, the same value refreshDownloads
        // passes when restarting records.
        DownloadListener2.getInstance().startDownload(context, task, true);
        EventLogger.sendRecord(context, task, 0);

        // The file name is tested against six patterns in order, and only the first match is
        // logged, with the task priority as its value; a name that matches none logs nothing here.
        // For quality_f, a task of content type 3, the type openFileByType opens in the image
        // viewer, logs pic instead.
        if (CoreService.matchesQueryPattern(context, task.getFileName())) {
            EventLogger.recordWithSampling(context, "quality_x", String.valueOf(task.getPriority()));
        } else if (CoreService.matchesFilePattern(context, task.getFileName())) {
            EventLogger.recordWithSampling(context, "quality_n", String.valueOf(task.getPriority()));
        } else if (CoreService.matchesSettingsPattern(context, task.getFileName())) {
            EventLogger.recordWithSampling(context, "quality_f", task.getContentType() == 3 ? "pic" : String.valueOf(task.getPriority()));
        } else if (CoreService.matchesScriptPattern(context, task.getFileName())) {
            EventLogger.recordWithSampling(context, "quality_h", String.valueOf(task.getPriority()));
        } else if (CoreService.isSearchHost(context, task.getFileName())) {
            EventLogger.recordWithSampling(context, "quality_p", String.valueOf(task.getPriority()));
        } else if (CoreService.matchesImagePattern(context, task.getFileName())) {
            EventLogger.recordWithSampling(context, "quality_d", String.valueOf(task
                    .getPriority()));
        }

        // Only for tasks where isEnabled is true, the size bucket computed from getLoadTime is
        // logged.
        if (task.isEnabled()) {
            EventLogger.recordWithSampling(context, "fast download file size", AppUtils.formatSizeRange(context, task.getLoadTime()));
        }

        // reportEmpty fires only when the file name contains a substring supplied by config, while
        // reportEmptyB fires for every download.
        if (task.getFileName().contains(ConfigStore.getConfigValue53(context))) {
            EventLogger.reportEmpty(context);
        }
        EventLogger.reportEmptyB(context);
        if (task.isWebUrl()) {
            EventLogger.recordWithSampling(context, "mudownload", "start");
        }
    }

    private static void installApk(Context context, String filePath) {
        try {
            Intent install;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                Uri photoURI = AppUtils.getFileUri(context, new File(filePath),
                        "com.downloader.privatebrowser");
                install.setData(photoURI);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else{
                install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            }
            context.startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a media type code to a MediaStore collection and appends the row id: type 5 with id 42
     * gives the images URI ending in /42, type 4 gives audio, and any other code, including
     * unknown ones, gives video.
     */
    public static Uri getMediaUri(int mediaType, long mediaId) {
        Uri uri;
        if (mediaType == 5) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mediaType == 4) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        return ContentUris.withAppendedId(uri, mediaId);
    }

    /**
     * 获取设备型号信息
     * 
     * 从照片的 EXIF 数据中读取品牌和型号
     * 
     * @param exif EXIF 信息
     * @return 设备品牌和型号，如 "Samsung SM-G991B"
     */
    public static String getDeviceModel(ExifInterface exif) {
        // Without a make the result is empty, even when a model is present.
        String brand = exif.getAttribute(ExifInterface.TAG_MAKE);
        if (TextUtils.isEmpty(brand)) return "";

        String model = exif.getAttribute(ExifInterface.TAG_MODEL);
        // Make "Acme" with model "X1" gives "Acme X1"; with no model the result is just "Acme".
        return TextUtils.isEmpty(model) ? brand : (brand + " " + model);
    }

    /**
     * lock the download file
     * lockVideo
     *
     * @param activity Current activity for context and lifecycle.
     */
    public static void lockVideo(final Activity activity, final MediaFile file) {
        // 判断密码是否已设置
        if (TextUtils.isEmpty(SettingsStore.getInstance(activity).getPin())) {
            // No PIN is set yet, so the PIN screen is started with the file's name, folder and a
            // type code, and its result returns under request code 1008.
            Intent intent = new Intent(activity, TwitterPsdActivity.class);
            intent.putExtra("lockVideo", true);
            intent.putExtra("recordId", 0);
            intent.putExtra("fileName", file.fileName);
            intent.putExtra("fileDir", file.folder);
            // Type code mapping: mediaType 3 becomes 2 and any other value becomes 3; the record
            // built below uses the same mapping.
            intent.putExtra("fileType", file.mediaType == 3 ? 2 : 3);
            activity.startActivityForResult(intent, 1008);
        } else {
            // The progress dialog is shown on the calling UI thread before the work moves to a
            // background thread.
            DialogHelper.showOrUpdate(activity, "" + activity.getString(R.string.lock).toLowerCase() + "...", false);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The record is looked up by file name, and a record with that name in
                        // another folder counts as no match, so a fresh AdInfo is built from the
                        // file.
                        AdInfo r = RecordDao.getInstance().findByKey(activity, file.fileName);
                        if (r == null || !r.getDirPath().equals(file.folder)) {
                            r = new AdInfo();
                            r.setName(file.fileName);
                            r.setDirPath(file.folder);
                            r.setContentType(file.mediaType == 3 ? 2 : 3);
                            r.setUrl(MainController.mode);
                            r.setLastShownTime(System.currentTimeMillis());
                        }
                        // Locking runs on this worker thread, off the UI thread.
                        app.dialog2.DialogHelper.lockVideo(activity, r, true);
                    } finally {
                        // The finally block dismisses the progress dialog on the UI thread whether
                        // locking succeeds or throws.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.cancelDialog(activity);
                            }
                        });
                    }
                }
            }, "finished adapter lock file").start();
        }
        // Refresh the options menu on first use.
        if (!SettingsStore.getInstance(activity).isLockTipShown()) {
            // Runs after either branch but only once: after the flag is saved the options menu is
            // rebuilt, and later calls skip this block.
            SettingsStore.getInstance(activity).setLockTipShown(true);
            SettingsStore.getInstance(activity).save(activity);
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * 打开文件（无列表上下文）
     * 
     * @param activity Activity 实例
     * @param task 文件信息
     */
    public static void openFile(Activity activity, AdInfo task) {
        // Passes no list, so a video opens as a one-entry playlist.
        openFileInList(activity, task, null);
    }

    /**
     * 打开文件（带列表上下文）
     * 
     * 列表中的视频会作为播放列表传给播放器
     * 需要存储权限才能打开文件
     * 
     * @param activity Activity 实例
     * @param task 要打开的文件
     * @param downList 文件列表，可为 null
     */
    public static void openFileInList(final Activity activity, final AdInfo task, final List<AdInfo> downList) {
        // When the helper reports that storage access is already available, the file opens at
        // once; otherwise opening waits for onGranted.
        if (PermissionHelper.checkAndRequestStorage(activity,
                new PermissionHelper.PermissionCallback() {
                    @Override public void onGranted() {
                        openFileByType(activity, task, downList);
                    }
                })) {
            openFileByType(activity, task, downList);
        }
    }

    public static void refreshDownloads(final Context context, final Handler handler) {
        // A null context is ignored and nothing is restarted.
        if (context == null) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                // Runs on TaskExecutor because it reads every record from the database.
                ArrayList<AdInfo> items = RecordDao.getInstance().listAll(context);
                for (final AdInfo item : items) {
                    byte status = FileDownloader.getImpl().getStatus(item.getUrl(), item.getFilePath(context));

                    // Each record whose download status is none of -2, -3, -1 or 0 is started
                    // again; for example, status 3 restarts while -3 does not.
                    if (status != -2 && status != -3 && status != -1 && status != 0) {
                        DownloadListener2.getInstance().startDownload(context, item, true);
                    }
                }
                // Only a BrowserActivity context gets the pending messages, which are handed to
                // the handler from this worker thread.
                if (context instanceof BrowserActivity) {
                    DownloadScheduler.sendPendingMessages(context, items, handler);
                }
            }
        });
    }

    /**
     * Add a property row in table.
     *
     * @param context The context to use.
     * @param tableLayout The layout holding all other property rows.
     * @param propertyStringRes The name of the property.
     * @param propertyValue The value of the property.
     */
    private static  void addPropertyRow(Context context,
                                        TableLayout tableLayout,
                                        int propertyStringRes,
                                        String propertyValue) {
        // An empty value adds no row, so callers may pass optional values directly.
        if (TextUtils.isEmpty(propertyValue)) return;

        // Inflated with the table as parent but not attached, so the row gets the table's layout
        // params, and addView below attaches it.
        View propertyRow =
                LayoutInflater.from(context).inflate(R.layout.property_item, tableLayout, false);

        ((TextView) propertyRow.findViewById(R.id.property_label))
                .setText(context.getString(propertyStringRes));
        ((TextView) propertyRow.findViewById(R.id.property_value)).setText(propertyValue);

        tableLayout.addView(propertyRow);
    }

    /**
     * set file as wallapaper
     * SetWallpaper
     *
     * @param context Current activity for context and lifecycle.
     * @param f Wallpaper file
     */
    public static void setWallpaper(final Context context, final File f) {
        final WallpaperManager manager = WallpaperManager.getInstance(context);

        // Above Android 6, meaning API 24 and later, the user picks home or lock screen, because
        // WallpaperManager's setStream overload with a target flag exists only from API 24. Older
        // versions set the home wallpaper directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

            AlertDialog.Builder builder =
                    new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.set_as_wallpaper));
            builder.setMessage(context.getString(R.string.set_wallpaper_hint));

            builder.setPositiveButton(
                    context.getString(R.string.set_as_home_screen),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            InputStream stream = null;
                            try {
                                EventLogger.recordWithSampling(context,  "wallpaper", "home screen");
                                // Each button opens its own stream, and closeQuietly in finally
                                // closes it on every path, including failures.
                                stream = new FileInputStream(f);
                                // A null crop rect uses the whole image, true allows backup, and
                                // FLAG_SYSTEM targets only the home screen.
                                manager.setStream(
                                        stream, null, true, WallpaperManager.FLAG_SYSTEM);
                                ToastUtil.custom(
                                                context,
                                                context.getString(R.string.set_home_screen_success),
                                                null,
                                                context.getResources().getColor(R.color.toast_finish),
                                                Toast.LENGTH_LONG,
                                                false,
                                                true)
                                        .show();
                                EventLogger.recordWithSampling(context,  "wallpaper", "home screen success");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            } finally {
                                UrlUtils.closeQuietly(stream);
                            }
                        }
                    });
            builder.setNegativeButton(
                    context.getString(R.string.set_as_lock_screen),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            InputStream stream = null;
                            try {
                                EventLogger.recordWithSampling(context, "wallpaper", "lock screen");
                                stream = new FileInputStream(f);
                                // FLAG_LOCK targets only the lock screen.
                                manager.setStream(
                                        stream, null, true, WallpaperManager.FLAG_LOCK);
                                stream.close();
                                ToastUtil.custom(
                                                context,
                                        context.getString(R.string.set_lock_screen_success),
                                        null,
                                        context.getResources().getColor(R.color.toast_finish),
                                        Toast.LENGTH_LONG,
                                        false,
                                        true)
                                        .show();
                                EventLogger.recordWithSampling(context, "wallpaper", "lock screen success");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            } finally {
                                UrlUtils.closeQuietly(stream);
                            }
                        }
                    });
            Dialog dialog = builder.create();

            try {
                // If the window is missing, only the rounded background is skipped; the dialog is
                // still shown.
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_dialog_bg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog.show();
            // The dialog's width is set only after show(), once it has a window.
            DialogUtils.setDialogWidth(context, dialog);

        } else {
            InputStream stream = null;
            try {
                EventLogger.recordWithSampling(context, "wallpaper", "home screen");
                stream = new FileInputStream(f);
                // The single-argument setStream sets the system wallpaper, with no choice of
                // screen.
                manager.setStream(stream);
                stream.close();

                ToastUtil.custom(context,
                                context.getString(R.string.set_home_screen_success),
                                null,
                                context.getResources().getColor(R.color.toast_finish),
                                Toast.LENGTH_LONG,
                                false,
                                true)
                        .show();

                EventLogger.recordWithSampling(context, "wallpaper", "home screen success");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                UrlUtils.closeQuietly(stream);
            }
        }
    }

    /**
     * Action that showConfirmDialog runs after its positive button dismisses the dialog.
     */
    public interface ClickCallback {
        void onClick();
    }
    /**
     * Shows a two-button dialog: the negative button only dismisses it, and the positive button
     * dismisses it and then runs the callback, which may be null. An empty or null title hides the
     * title view.
     */
    public static void showConfirmDialog(final Context context, String title, String message, String positiveButton, final ClickCallback callback) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        final AlertDialog dialog = adb.create();

        View dialogView = LayoutInflater.from(context).inflate(R.layout.round_alert_dialog, null);

        TextView titleTextView = (TextView) dialogView.findViewById(R.id.tv_title);
        if(TextUtils.isEmpty(title)){
            titleTextView.setVisibility(View.GONE);
        }else{
            titleTextView.setText(title);
        }

        ((TextView) dialogView.findViewById(R.id.tv_message)).setText(message);
        ((TextView) dialogView.findViewById(R.id.tv_positive)).setText(positiveButton);

        dialogView.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so the callback runs after it has closed.
                dialog.dismiss();
                if(callback != null){
                    callback.onClick();
                }
            }
        });
        dialogView.findViewById(R.id.tv_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        try {
            ColorDrawable dividerDrawable = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable insetDivider = new InsetDrawable(dividerDrawable, UrlUtils.dpToPx(20.0F));
            dialog.getWindow().setBackgroundDrawable(insetDivider);
            dialog.setView(dialogView);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载的文件
     * 
     * Android 11+ 需要专门的删除权限
     * 删除后会更新媒体库和文件列表
     * 
     * @param context 上下文
     * @param file 要删除的文件信息
     */
    public static void deleteDownload(final Context context, final MediaFile file) {
        File localFile = new File(file.path);
        // When isLegacyStorage is true and the file is not writable, direct deletion is replaced
        // by the system delete prompt for the file's MediaStore row. No confirm dialog is shown,
        // and the outcome arrives in the Activity result under deleteRequestCode. The context must
        // be an Activity here; otherwise the cast throws and is only logged.
        if (StorageHelper.isLegacyStorage() && !localFile.canWrite()) {
            try {
                ArrayList<Uri> uri = new ArrayList<>();
                uri.add(getMediaUri(file.mediaType, file.details.id));
                PendingIntent pendingIntent =
                        MediaStore.createDeleteRequest(context.getContentResolver(), uri);
                ((Activity) context).startIntentSenderForResult(pendingIntent.getIntentSender(), deleteRequestCode, null, 0, 0, 0);
                // pendingType is stored after the prompt is launched; the result callback can only
                // run after this call returns on the main thread, so it still sees the value.
                pendingType = file.mediaType;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Writable files are deleted only after the user confirms.
        showConfirmDialog(context, "", context.getString(R.string.delete_tip), context.getString(R.string.delete), new ClickCallback() {
            @Override
            public void onClick() {
                String path = file.path;
                if (localFile.delete()) {
                    ToastUtils.showToast(context, context.getString(R.string.delete_hint), Toast.LENGTH_SHORT);
                    // Scanning the removed path lets the media store drop its entry for the file.
                    AppUtils.scanMediaFile(context, path);

                    // Update status
                    EventBus.getDefault().post(new StatusEvent(file.getMediaType()));

                    // Screens that show the file are told directly to remove it; other contexts
                    // rely on the StatusEvent alone.
                    if (context instanceof PrivateContentActivity) {
                        PrivateContentActivity activity = (PrivateContentActivity) context;
                        activity.updateFilter(file.folder, file.fileName);
                    } else if (context instanceof ImageListActivity) {
                        ImageListActivity activity = (ImageListActivity) context;
                        activity.removeCurrentImage(localFile);
                    }
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.delete_failed), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Delete the downloaded file and the records.
     *
     * @param context The {@link Context} this was called from.
     * @param task The {@link AdInfo} to use.
     */
    public static void deleteDownload(final Context context, final AdInfo task) {
        // File and download state are cleared first. The record is then deleted on TaskExecutor
        // using its id, the value kept in startTime, and an OffsetHolder with that id is posted.
        deleteDownloadTask(context, task.getUrl(), task.getFilePath(context));
        TaskExecutor.getInstance().post(new Runnable() {
            public void run() {
                RecordDao.getInstance().deleteById(context, task.getStartTime());
                EventBus.getDefault().post(new OffsetHolder(task.getStartTime()));
            }
        });

        // releaseWakeLockIfIdle is called right after posting, from the calling thread.
        TaskTracker.getInstance().releaseWakeLockIfIdle(context);
    }

    public static void showStartFastDownloadToast(Context context, boolean topToast) {
        // The custom toast uses the application context; any failure while building or showing it
        // falls back to a plain long toast with the same text.
        try {
            Toast customToast = ToastUtil.custom(
                    context.getApplicationContext(),
                    context.getString(R.string.start_fast_download),
                    ContextCompat.getDrawable(context, R.drawable.toast_start_download),
                    context.getResources().getColor(R.color.start_download_toast),
                    Toast.LENGTH_LONG,
                    true,
                    true);
            if (topToast) {
                // topToast moves the toast to the top centre with no offset.
                customToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            customToast.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context,
                    context.getString(R.string.start_fast_download),
                    Toast.LENGTH_LONG);
        }
    }

    public static void shareFile(Context context, File file, String type) {
        try {
            // ACTION_SEND with a content URI from AppUtils.getFileUri; NEW_TASK allows a
            // non-activity context to start it, and the file name travels in EXTRA_TEXT alongside
            // the stream.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType(type);
            Uri photoURI = AppUtils.getFileUri(context, file, "com.downloader.privatebrowser");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            shareIntent.putExtra(Intent.EXTRA_TEXT, file.getName());
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.action_share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openVideo(Context context, MediaFile afile) {
        try {
            // Builds a one-entry playlist at position 0, so the player shows only this file.
            ArrayList<VideoPlayListBean> playList = new ArrayList<>();
            VideoPlayListBean entity = new VideoPlayListBean();
            entity.title = afile.fileName;
            entity.path = afile.getPath();
            entity.duration = afile.details.duration;
            playList.add(entity);

            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra(PlayerActivity.INTENT_KEY_PLAY_LIST_NAME, afile.fileName);
            intent.putParcelableArrayListExtra(PlayerActivity.INTENT_KEY_PLAY_LIST, playList);
            intent.putExtra(PlayerActivity.INTENT_KEY_PLAY_LIST_POSITION, 0);
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
    }

    public static void openAudio(Context context, AdInfo task) {
        try {
            Intent audio = new Intent();
            audio.setAction(Intent.ACTION_VIEW);
            audio.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            audio.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri photoURI = AppUtils.getFileUri(context, task.getFile(context), "com.downloader.privatebrowser");
            audio.setDataAndType(photoURI, "audio/*");
            context.startActivity(Intent.createChooser(audio, context.getString(R.string.open_with)));
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
    }

    private static void openFileByType(Context context, AdInfo task, List<AdInfo> dl) {
        // The shown flag is set and saved only once, the first time a record is opened.
        if (!task.isShown()) {
            task.setShown(true);
            RecordDao.getInstance().saveRecord(context, task);
        }
        switch (task.getContentType()) {
            case 2:
                // current ends as the index of the opened task within playList; it stays 0 if the
                // task is not in the list.
                int current = 0;
                ArrayList<VideoPlayListBean> playList = new ArrayList<>();

                if (dl != null && dl.size() != 0) {
                    for (int i = 0; i < dl.size(); i++) {
                        AdInfo s = dl.get(i);
                        int type = s.getContentType();
                        // Types 2 and 1 both enter the playlist; items of any other type in the
                        // list are skipped.
                        if (type == 2 || type == 1) {
                            VideoPlayListBean entity = new VideoPlayListBean();
                            entity.title = s.getName();
                            entity.path = s.getFilePath(context);
                            entity.duration = s.getExpireTime();
                            // current is read before the entry is added, which is the entry's
                            // index once it has been added.
                            if (s.getStartTime() == task.getStartTime()) {
                                current = playList.size();
                            }

                            entity.name = s.getFileName();
                            // A stored percentage under 100 becomes a resume time: duration 200000
                            // at 30 gives 60000. At 100 or more, no position is set.
                            if (s.getPosition() < 100) {
                                entity.position = s.getExpireTime() * s.getPosition() / 100;
                            }

                            entity.recordId = s.getStartTime();

                            entity.flagM = RemoteConfig.isFlagM(context);

                            // 列表最多 35 项，当前文件始终加入
                            if (playList.size() < 35 || s.getStartTime() == task.getStartTime()) {
                                playList.add(entity);
                            }
                        }
                    }
                } else {
                    // Without a list, the playlist holds only the task, so current stays 0.
                    VideoPlayListBean entity = new VideoPlayListBean();
                    entity.title = task.getName();
                    entity.path = task.getFilePath(context);
                    entity.duration = task.getExpireTime();
                    if (task.getPosition() < 100) {
                        entity.position = task.getExpireTime() * task.getPosition() / 100;
                    }

                    entity.name = task.getFileName();
                    entity.recordId = task.getStartTime();

                    entity.flagM = RemoteConfig.isFlagM(context);

                    playList.add(entity);
                }

                Intent intent = new Intent(context, PlayerActivity.class);
                intent.putExtra(PlayerActivity.INTENT_KEY_PLAY_LIST_NAME, task.getName());
                intent.putParcelableArrayListExtra(PlayerActivity.INTENT_KEY_PLAY_LIST, playList);
                intent.putExtra(PlayerActivity.INTENT_KEY_PLAY_LIST_POSITION, current);
                context.startActivity(intent);
                // rateDeferred is set after starting the player, as it is for images below.
                RateFileLife.rateDeferred = true;
                break;
            case 3:
                Intent display = new Intent(context, DisplayImageActivity.class);

                // The whole record is passed as the record extra, so AdInfo must be Parcelable or
                // Serializable for this putExtra call to compile.
                display.putExtra("record", task);
                context.startActivity(display);

                RateFileLife.rateDeferred = true;
                break;
            case 4:
                // The promo dialog opens instead of the audio chooser only while adCount is below
                // 3, a fixed package cannot be launched, promoCount is 0 and RegionChecker reports
                // domestic. Each showing adds 1 to adCount, so while promoCount stays 0 it appears
                // at most three times.
                if (SettingsStore.getInstance(context).getAdCount() < 3
                        && !AppUtils.canLaunchPackage(context, "musicplayer.musicapps.music.mp3player")
                        && SettingsStore.getInstance(context).getPromoCount() == 0
                        && RegionChecker.isDomestic(context)) {
                    new MusicPromoDialog().showPromo(context, task);
                    SettingsStore.getInstance(context).setAdCount(SettingsStore.getInstance(context).getAdCount() + 1);
                    SettingsStore.getInstance(context).save(context);
                } else {
                    openAudio(context, task);
                }
                break;
            case 5:
                installApk(context, task.getFilePath(context));
                break;
            case 6:
            // Types 6, 7 and 100 open through a chooser, with the MIME type looked up from the
            // file path and the content type.
            case 7:
            case 100:
                try {
                    Intent audio = new Intent();
                    audio.setAction(Intent.ACTION_VIEW);
                    audio.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    audio.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    File file = task.getFile(context);

                    Uri photoURI = AppUtils.getFileUri(context, file, "com.downloader.privatebrowser");
                    audio.setDataAndType(photoURI,
                            MimeTypes.getInstance().getMimeType(context, file.getPath(), task.getContentType()));

                    context.startActivity(Intent.createChooser(audio, context.getString(R.string.open_with)));
                } catch (Exception e) {
                    ErrorReporter.getInstance().report(context, e);
                    e.printStackTrace();
                }
                break;
            // Any other type, including 1, opens nothing here.
            default:
                break;
        }
    }

    /**
     * Performs a rename from the dialog and returns true only when the file was renamed directly.
     * Empty input or a name already taken in the folder returns false and leaves the dialog open;
     * a system write prompt closes the dialog and returns false, leaving the rename to the
     * Activity result.
     */
    private static boolean renameFile(final TextInputLayout til,
                                     final EditText fileName,
                                     final Dialog dialog,
                                     final MediaFile file,
                                     final String extension,
                                     final Context context) {

        // The input is trimmed and then sanitized; an empty result returns false without showing
        // an error.
        String newName = DownloadUtils.sanitizeFileName(fileName.getText().toString().trim());
        if (TextUtils.isEmpty(newName)) {
            return false;
        }
        String dirPath = file.folder;
        String oldName = file.fileName;

        // The kept extension is appended, so input "trip" for "clip.mp4" checks for and targets
        // trip.mp4 in the same folder.
        File currentFile = new File(dirPath, newName + extension);
        if (currentFile.exists()) {
            til.setErrorEnabled(true);
            til.setError(context.getString(R.string.already_in_use));
            return false;
        }

        boolean result;
        String actionResult;
        File oldFile = new File(file.path);
        // Unwritable files under isLegacyStorage go through MediaStore.createWriteRequest. The
        // cast needs an Activity, and any failure here, a failed cast included, counts as an
        // ordinary failure with actionResult empty.
        if (StorageHelper.isLegacyStorage() && !oldFile.canWrite()) {
            // 无写权限时向系统申请修改权限，结果在 Activity 中处理
            try {
                ArrayList<Uri> uri = new ArrayList<>();
                uri.add(getMediaUri(file.mediaType, file.details.id));
                PendingIntent pendingIntent =
                        MediaStore.createWriteRequest(context.getContentResolver(), uri);
                ((Activity) context).startIntentSenderForResult(pendingIntent.getIntentSender(), writeRequestCode, null, 0, 0, 0);

                // Stored for the Activity result under writeRequestCode; prompt3 marks this path
                // so the failure branch below closes the dialog without a toast or a log event.
                pendingType = file.mediaType;
                pendingId = file.details.id;
                pendingName = newName;
                result = false;
                actionResult = "prompt3";
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
                actionResult = "";
            }
        } else {
            // renameTo reports failure by returning false rather than by throwing an IOException.
            result = oldFile.renameTo(currentFile);
            actionResult = "";
        }

        String status;
        if (result) {
            status = "success";
            dialog.dismiss();
            // Both the old and the new path are scanned, so the media store drops the old entry
            // and indexes the new one.
            AppUtils.scanMediaIfSupported(context, file.path);
            AppUtils.scanMediaFile(context, currentFile.getAbsolutePath());
            ToastUtils.showToast(context, context.getString(R.string.rename_success), Toast.LENGTH_SHORT);

            // A matching record is renamed only when the file's folder equals the current folder
            // setting and the record found by the old name lies in the same folder; its new name
            // includes the extension.
            if (file.folder.equals(SettingsStore.getInstance(context).getCurrentFolder())) {
                AdInfo record = RecordDao.getInstance().findByKey(context, oldName);
                if (record != null && record.getDirPath().equals(dirPath)) {
                    record.setName(currentFile.getName());
                    RecordDao.getInstance().updateRecord(context, record);
                    EventBus.getDefault().post(new ItemEvent(record));
                }
            }

            // The MediaFile now points at the new path, and StatusEvent is posted 300 ms later on
            // the calling thread's Looper.
            file.path = currentFile.getAbsolutePath();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    EventBus.getDefault().post(new StatusEvent(file.getMediaType()));
                }
            }, 300);
        } else {
            status = "failed";
            // A deferred prompt returns before the Rename event is logged; other failures show a
            // toast and are logged as failed.
            if (!actionResult.equals("prompt3")) {
                ToastUtils.showToast(context, context.getString(R.string.rename_failed), Toast.LENGTH_SHORT);
            } else {
                dialog.dismiss();
                return false;
            }
        }
        EventLogger.recordWithSampling(context,  "Rename", status);
        return result;
    }

    /**
     * Clears one download by url and path. File removal runs on TaskExecutor, while the id stores,
     * the download engine, the notification and the per-path caches are cleared from the caller.
     */
    public static void deleteDownloadTask(final Context context, String url, final String filePath) {
        TaskExecutor.getInstance().post(new Runnable() {
            public void run() {
                File destFile = new File(filePath);
                // If the finished file exists it is deleted and scanned; otherwise the temp file
                // that FileDownloadUtils derives from the same path is removed if present.
                if (destFile.exists()) {
                    destFile.delete();
                    AppUtils.scanMediaIfSupported(context, destFile.getAbsolutePath());
                } else {
                    File tempFile = new File(FileDownloadUtils.getTempPath(filePath));
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                // Task tracking is dropped by absolute path in either case.
                TaskTracker.getInstance().removeTask(destFile.getAbsolutePath());
            }
        });
        // Each id here comes from generateId(url, filePath), so both stores, FileDownloader.clear
        // and the notification cancel all act on the same download id.
        IdStore.getInstance(context).removeId(context,
                Integer.valueOf(FileDownloadUtils.generateId(url, filePath)));
        RecentIds.getInstance(context).removeId(context,
                Integer.valueOf(FileDownloadUtils.generateId(url, filePath)));
        FileDownloader.getImpl().clear(FileDownloadUtils.generateId(url, filePath), filePath);
        // The notification with that id is cancelled one second later on the main thread, and
        // errors are only reported.
        Observable.just(Integer.valueOf(1)).delay(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            public void onCompleted() {
            }

            public void onNext(Integer number) {
                NotificationHelper.getInstance().cancelNotification(context, FileDownloadUtils.generateId(url, filePath));
            }

            public void onError(Throwable e) {
                e.printStackTrace();
                ErrorReporter.getInstance().report(context, e);
            }
        });
        // The per-path entries in the classifier cache, the speed monitor and the dispatcher
        // backoff are removed last.
        UrlClassifier.removeCached(context, filePath);
        SpeedMonitor.remove(filePath);
        DownloadDispatcher.removeBackoff(filePath);
    }
}
