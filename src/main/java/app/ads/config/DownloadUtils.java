/*
 * Builds names for downloaded files and offers small UI, clipboard and sharing helpers.
 * generateUniqueFileName takes a base name from one of three sources: special user-supplied input,
 * the URL and response headers, or a given original name. It sanitises and shortens that name and
 * appends an extension from FileTypeDetector when a decoded marker is absent. It then adds a
 * rising counter until no file, normalised path, download task or stored record uses the name.
 * resolveFileName and getFileExtension derive names and extensions from URLs and MIME types. The
 * remaining methods toggle fullscreen, show a dialog for a copied link, copy text and share a file
 * through a chooser.
 */
package app.ads.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.cache.db.RecordDao;
import app.config.DownloadTaskManager;
import app.config.FileTypeDetector;
import app.config.MiscUtils;
import app.config.PathNormalizer;
import app.data.model.AdInfo;
import app.model2.TextHolder;
import app.resources.DrawableIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.util.text.StringDecoder;

import com.liulishuo.filedownloader.services.CoreService;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.regex.Pattern;

public class DownloadUtils {

    /**
     * Filled by the first readAppPrefix call that produces a non-empty value. Later calls return
     * it unchanged and ignore their own prefix argument.
     */
    private static String cachedPrefix;

    public static String readAppPrefix(Context context, String prefix) {
        try {
            if (TextUtils.isEmpty(cachedPrefix)) {
                Properties properties = new Properties();
                try {
                    // An IOException is only printed. The properties then stay empty, so the
                    // cached value becomes the prefix alone.
                    properties.load(context.getAssets().open(StringDecoder.decode("")));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // For example, prefix "app" with the property present as "X" caches "appX". If the
                // property is absent, it caches "app".
                cachedPrefix = prefix + (properties.containsKey(StringDecoder.decode("")) ? properties.getProperty(StringDecoder.decode("")) : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedPrefix;
    }

    /**
     * Delegates with useUserSet false, so the URL-first branch runs and the ogName-first branch is
     * skipped.
     */
    public synchronized static String generateFileName(Context context, final String url, final String userSetFileName, final int type, final String mimeType,
                                                       final String contentDisposition, final String ogName) {
        return generateUniqueFileName(context, url, userSetFileName, type, mimeType, contentDisposition, ogName, false);
    }

    /**
     * Synchronized on the class, so threads run the name search one at a time. The returned name
     * is not reserved on disk, though, because the method creates no file.
     */
    public synchronized static String generateUniqueFileName(Context context, final String url, final String userSetFileName, final int type, final String mimeType,
                                                             final String contentDisposition, final String ogName, boolean useUserSet) {

        String fileName;
        // 以下是生成文件名
        if (!TextUtils.isEmpty(userSetFileName) && userSetFileName.contains(StringDecoder.decode(""))) {
            fileName = StringDecoder.decode("") + System.currentTimeMillis()  + FileTypeDetector.getInstance().getExtension(type, mimeType);
        } else if (!TextUtils.isEmpty(userSetFileName) && userSetFileName.contains(StringDecoder.decode(""))) {
            fileName = StringDecoder.decode("") + System.currentTimeMillis()  + FileTypeDetector.getInstance().getExtension(type, mimeType);
        } else if (!TextUtils.isEmpty(userSetFileName) && CoreService.containsPlayerHost(context, userSetFileName)) {
            fileName = StringDecoder.decode("") + System.currentTimeMillis()  + FileTypeDetector.getInstance().getExtension(type, mimeType);
        } else if (useUserSet) {
            if (TextUtils.isEmpty(ogName)) {
                fileName = resolveFileName(url, mimeType, contentDisposition);
                if (TextUtils.isEmpty(fileName)) {
                    fileName = HashUtils.hashString(url) + FileTypeDetector.getInstance().getExtension(type, mimeType);
                }
            }else{
                fileName = ogName + FileTypeDetector.getInstance().getExtension(type, mimeType);
            }
            fileName = sanitizeFileName(fileName);
        } else {
            // Here the URL-derived guess comes first. ogName is used only when the guess is empty
            // or shorter than 10 characters.
            fileName = resolveFileName(url, mimeType, contentDisposition);
            if (TextUtils.isEmpty(fileName)) {
                String resource = TextUtils.isEmpty(ogName) ? HashUtils.hashString(url) : sanitizeFileName(ogName);
                fileName = resource + FileTypeDetector.getInstance().getExtension(type, mimeType);
            } else if (!TextUtils.isEmpty(ogName) && fileName.length() < 10) {
                String title = sanitizeFileName(ogName);
                fileName = title + StringDecoder.decode("") + fileName;
            } else {
                fileName = sanitizeFileName(fileName);
            }
        }

        // 以下是控制文件名长度
        int nameLength = fileName.length();
        // A name longer than 50 characters keeps its first 20 and last 10 characters around a
        // decoded separator. For a 60-character name those are characters 0–19 and 50–59, so an
        // extension of up to 10 characters survives.
        if (nameLength > 50) {
            fileName = fileName.substring(0, 20) + StringDecoder.decode("") + fileName.substring(nameLength - 10, nameLength);
        }

        // 不含指定字符时，追加根据下载类型和MIME类型得到的后缀
        if (!fileName.contains(StringDecoder.decode(""))) {
            fileName = fileName + FileTypeDetector.getInstance().getExtension(type, mimeType);
        }

        // 此时fileName才是我们最终准备生成的文件名
        File file = new File(FileUtils.getStoredCacheDirectory(context), fileName);
        File normalizedFile = new File(PathNormalizer.normalize(file.getAbsolutePath()));

        // Splits the name at the last occurrence of the decoded marker. ext keeps the marker
        // itself, so counters go between preName and ext.
        String ext = file.getName().substring(file.getName().lastIndexOf(StringDecoder.decode("")), file.getName().length());
        String preName = file.getName().substring(0, file.getName().lastIndexOf(StringDecoder.decode("")));
        int seed = 1;
        // 使用循环，我们生成新的文件名或者标题，使用新的文件路径
        // 比较临时文件夹及中下载列表，看本地是否存在
        while (file.exists() || normalizedFile.exists() || DownloadTaskManager.getInstance().hasTask(file.getName()) || RecordDao.getInstance().existsByName(context, file.getName())) {
            file = new File(FileUtils.getStoredCacheDirectory(context), preName + StringDecoder.decode("") + seed + ext);
            normalizedFile = new File(PathNormalizer.normalize(file.getAbsolutePath()));

            // 新文件名未被占用则直接使用
            if (!file.exists() && !normalizedFile.exists() && !DownloadTaskManager.getInstance().hasTask(file.getName()) && !RecordDao.getInstance().existsByName(context, file.getName()))
                return file.getName();
            seed++;
        }

        // Reached only when the first candidate was already free, because the loop returns from
        // inside once it finds a free counter.
        return fileName;
    }

    public static String getFileExtension(String url) {
        if (!TextUtils.isEmpty(url)) {
            int fragment = url.lastIndexOf('#');
            // The test is greater than 0 rather than at least 0, so a '#' or '?' at index 0 is not
            // stripped.
            if (fragment > 0) {
                url = url.substring(0, fragment);
            }

            int query = url.lastIndexOf('?');
            if (query > 0) {
                url = url.substring(0, query);
            }

            int filenamePos = url.lastIndexOf('/');
            String filename =
                    0 <= filenamePos ? url.substring(filenamePos + 1) : url;

            if (!filename.isEmpty() &&
                    (Pattern.matches(StringDecoder.decode(""), filename) || filename.contains(StringDecoder.decode("")))) {
                int dotPos = filename.lastIndexOf('.');
                if (0 <= dotPos) {
                    return filename.substring(dotPos + 1);
                }
            }
        }

        return "";
    }

    // 文件名已有后缀且与MIME类型不符时，换成MIME类型对应的后缀
    public static String resolveFileName(String url, String mimeType, String contentDisposition) {
        // The rewrite runs only for a non-empty MIME type and a last dot beyond index 1. When the
        // MIME type matches the current extension, base and extension are rejoined with a decoded
        // separator. Otherwise the platform's extension for the MIME type replaces the current
        // one, but only if it is known and different.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);

        int lastExtensionIndex = fileName.lastIndexOf('.');
        if (mimeType != null && !mimeType.isEmpty() && lastExtensionIndex > 1 && lastExtensionIndex < fileName.length()) {
            MimeTypeMap mtm = MimeTypeMap.getSingleton();
            String filename = fileName.substring(0, lastExtensionIndex);
            String extension = fileName.substring(lastExtensionIndex + 1);
            if (mimeType.equals(mtm.getMimeTypeFromExtension(extension))) {
                fileName = filename + StringDecoder.decode("") + extension;
            } else {
                String extensionFromMimeType = mtm.getExtensionFromMimeType(mimeType);
                if (extensionFromMimeType != null && !extensionFromMimeType.equals(extension)) {
                    fileName = filename + StringDecoder.decode("") + extensionFromMimeType;
                }
            }
        }

        return fileName;
    }

    /**
     * A true status clears FLAG_FULLSCREEN and false sets it, so true leaves the status bar
     * visible. Any exception is only printed.
     */
    public static void setFullScreen(Activity activity, boolean status) {
        try {
            if (status) {
                final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(attrs);
            } else {
                final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCopiedLinkDialog(Context context) {
        try {
            String copyText = UrlUtils.getClipboardText(context);
            // The dialog appears only when the clipboard holds non-empty text that
            // UrlUtils.isWebUrl accepts.
            if (TextUtils.isEmpty(copyText) || !UrlUtils.isWebUrl(copyText)) return;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // VIP users get the dark layout. Both layouts must contain the three view ids used
            // below.
            View view = AppUtils.isVipUser(context) ?
                    LayoutInflater.from(context).inflate(ResourceIds.dialog_open_copied_link_dark, null) :
                    LayoutInflater.from(context).inflate(ResourceIds.dialog_open_copied_link, null);

            TextView urlView = (TextView) view.findViewById(ViewIds.open_copied_link_url);
            urlView.setText(copyText);
            urlView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            builder.setView(view);

            final Dialog dialog = builder.create();
            dialog.show();
            view.findViewById(ViewIds.open_copied_link_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening posts the copied text as a TextHolder on the default EventBus for
                    // whichever subscriber handles it, then closes the dialog.
                    EventBus.getDefault().post(new TextHolder(copyText));
                    dialog.cancel();
                }
            });

            view.findViewById(ViewIds.open_copied_link_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // The width is 86% of the smaller screen side, so it stays the same across rotation.
            // For example, a 1080x2340 screen gives (int)(1080 * 0.86) = 928 px.
            int width = Math.min(AppUtils.getScreenWidth(context), AppUtils.getScreenHeight(context));
            params.width = (int) (width * 0.86);
            window.setBackgroundDrawableResource(DrawableIds.bg_alertdialog_white);
            window.setAttributes(params);

            // The clipboard is cleared once the dialog is shown, whether or not the user later
            // opens the link.
            MiscUtils.clearClipboard(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the label or the text is empty. Failures are only printed.
     */
    public static void copyToClipboard(Context context, String label, String text) {
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(text)) {
            try {
                ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(StringDecoder.decode(""));
                ClipData myClip = ClipData.newPlainText(label, text);
                myClipboard.setPrimaryClip(myClip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the file through a system chooser. The intent action and extra keys come from decoded
     * strings, the file URI is built with the given authority, and the MIME type comes from the
     * file path and the stored content type.
     */
    public static void shareFile(Context context, AdInfo adInfo, String authority, String title) {
        try {
            Intent shareIntent = new Intent(StringDecoder.decode(""));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = adInfo.getFile(context);
            shareIntent.putExtra(StringDecoder.decode(""), AppUtils.getFileUri(context, file, authority));

            String mimeType = MimeTypes.getInstance().getMimeType(context, file.getPath(), adInfo.getContentType());
            shareIntent.setType(mimeType);

            String extraKey;
            String extraValue;
            // Web URL items send only their name. Other items send the name, a blank line and the
            // URL, each under its own decoded key.
            if (adInfo.isWebUrl()) {
                extraKey = StringDecoder.decode("");
                extraValue = adInfo.getName();
            } else {
                extraKey = StringDecoder.decode("");
                extraValue = adInfo.getName() + "\n\n" + adInfo.getUrl();
            }
            shareIntent.putExtra(extraKey, extraValue);
            // 通过系统选择器启动
            context.startActivity(Intent.createChooser(shareIntent, title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When the UTF-8 size exceeds maxByteLen, this deletes the middle character repeatedly until
     * the size is at most maxByteLen - 3, then inserts a decoded marker at the middle. For
     * example, a 300-byte ASCII name with a limit of 255 loses 48 middle characters to reach 252
     * bytes.
     */
    private static void truncateToBytes(StringBuilder sb, int maxByteLen) {
        byte[] nameBytes = sb.toString().getBytes(StandardCharsets.UTF_8);
        if (nameBytes.length <= maxByteLen) {
            return;
        }
        int keepBytes = maxByteLen - 3;
        // 循环从中间删除字符，直到字节数达标
        while (nameBytes.length > keepBytes) {
            int middlePos = sb.length() / 2;
            sb.deleteCharAt(middlePos);
            nameBytes = sb.toString().getBytes(StandardCharsets.UTF_8);
        }
        sb.insert(sb.length() / 2, StringDecoder.decode(""));
    }

    /**
     * Only ASCII characters are rejected, so every char above 127, including CJK text, passes.
     */
    private static boolean isValidFileNameChar(char c) {
        // 步骤1：排除ASCII控制字符（0~31，包括\n \t等不可见字符）
        if (c >= 0 && c <= 31) {
            return false;
        }
        // 步骤2：排除文件名非法符号
        // 包含：空格 * / : < \ | DEL（127）& ' > ? " # $
        switch (c) {
            case ' ':
            case '*':
            case '/':
            case ':':
            case '<':
            case '\\':
            case '|':
            case (char) 127:
            case '&':
            case '\'':
            case '>':
            case '?':
            case '\"':
            case '#':
            case '$':
                return false; // 以上都是非法文件名字符
        }
        return true; // 符合所有条件，是合法字符
    }

    /**
     * 对文件名进行合法化处理（非法字符替换为_，并截断长度）
     *
     * @param fileName 原始文件名（中文/ASCII混合，可能有非法符号）
     * @return 合法的文件名
     */
    public static String sanitizeFileName(String fileName) {
        // Empty input, or either of two decoded values, returns a decoded default without
        // sanitising. Each rejected char becomes one '_', so "a b?.mp4" becomes "a_b_.mp4" before
        // the byte limit is applied.
        if (TextUtils.isEmpty(fileName) || StringDecoder.decode("").equals(fileName) || StringDecoder.decode("").equals(fileName))
            return StringDecoder.decode("");
        // 1. 用StringBuilder高效拼接字符串（避免多次创建对象）
        StringBuilder sanitized = new StringBuilder(fileName.length());
        // 2. 逐字符遍历原始文件名
        for (int i = 0; i < fileName.length(); i++) {
            char c = fileName.charAt(i);
            // 判断当前字符是否合法
            if (isValidFileNameChar(c)) {
                sanitized.append(c); // 合法字符直接保留
            } else {
                // 非法字符替换为_
                sanitized.append('_');
            }

        }
        // 7. 检查文件名长度，超过255字节则截断
        truncateToBytes(sanitized, 255);
        return sanitized.toString();
    }


}
