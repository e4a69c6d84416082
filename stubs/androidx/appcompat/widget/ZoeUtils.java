package androidx.appcompat.widget;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.content.Context;

/**
 * Stand-in for ZoeUtils, a native library (.so) of the app that can't be had. Only the members the
 * app calls. Its integrity check always refuses; the region checks answer no; a log line passes
 * unchanged; a file is read as UTF-8 text.
 */
public class ZoeUtils {

    /** The integrity check, given the store address. The stand-in refuses. */
    public static boolean ˑ(Context context, String storeUrl) {
        return false;
    }

    /** Prepares a line for the file log; the stand-in hands it back unchanged. */
    public static String ˑ(String line) {
        return line;
    }

    /** Reads a rules file into a string, or null when it can't be read. */
    public static String ٴ(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Region checks on the SIM country; the stand-in answers no. */
    public static boolean ٴ(boolean blank, String country) {
        return false;
    }

    public static boolean ˈ(boolean blank, String country) {
        return false;
    }

    public static boolean ˑ(boolean blank, String country) {
        return false;
    }
}
