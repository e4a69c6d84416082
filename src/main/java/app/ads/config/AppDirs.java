/*
 * Lazily created singleton that resolves directories in the app's files area: a base subdirectory
 * made through FileUtils, plus two child File paths inside it. The child paths are only built as
 * File objects and are not created on disk; every name comes from StringDecoder.
 */
package app.ads.config;

import android.content.Context;

import java.io.File;

import app.util.text.StringDecoder;

public class AppDirs {

    private static AppDirs instance = null;

    private AppDirs() {

    }

    public static AppDirs getInstance() {
        if (instance == null) {
            instance = new AppDirs();
        }
        return instance;
    }

    public File getSubDir(Context context) {
        File dir = getBaseDir(context);
        // Each call re-resolves the base directory before building the child path.
        return new File(dir, StringDecoder.decode(""));
    }

    public File getBaseDir(Context context) {
        return FileUtils.createFilesSubdirectory(context, StringDecoder.decode(""));
    }

    public String getDirName() {
        return StringDecoder.decode("");
    }

    public File getSecondarySubDir(Context context) {
        File dir = getBaseDir(context);
        return new File(dir, StringDecoder.decode(""));
    }
}
