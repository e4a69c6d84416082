package com.downloader.privatebrowser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric, its host here (not one of the tests: surefire runs it only when
 * named). It creates the application from the manifest, launches the launcher activity as Android
 * would, or the activity that {@code -Dactivity=CLASS} names, prints the texts the screen shows and
 * saves a PNG of it under target/.
 *
 * mvn -B -o test -Dtest=AppRunner [-Dactivity=com.example.SomeActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            name = launcher();
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen of " + name + (activity.isFinishing() ? " (finishing)" : ""));
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println(texts.length() == 0 ? "(the screen shows no text)" : texts.toString().trim());
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The activity whose intent filter holds MAIN and LAUNCHER in the app's manifest. */
    private static String launcher() throws Exception {
        String manifest = new String(java.nio.file.Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), "UTF-8");
        Matcher activity = Pattern.compile("<activity android:name=\"([^\"]+)\"[^>]*>(.*?)</activity>", Pattern.DOTALL).matcher(manifest);
        while (activity.find()) {
            if (activity.group(2).contains("android.intent.action.MAIN") && activity.group(2).contains("android.intent.category.LAUNCHER")) {
                return activity.group(1);
            }
        }
        throw new IllegalStateException("no launcher activity in the manifest");
    }
}
