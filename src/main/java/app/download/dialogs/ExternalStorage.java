/*
 * Lists the paths of the app-specific external files directories that exist right now. Below
 * KitKat the list is always empty.
 */
package app.download.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;

public class ExternalStorage {
  public static ArrayList<String> getExternalStoragePaths(Context context) {
    ArrayList<String> list = new ArrayList<>();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // From KitKat on, getExternalFilesDirs is available and yields one entry per storage volume.
      return collectExternalDirs(context);
    }
    return list;
  }

  @SuppressLint("NewApi") private static ArrayList<String> collectExternalDirs(Context context) {
    File[] dirs = context.getExternalFilesDirs(null);
    ArrayList<String> list = new ArrayList<>(dirs.length + 1);
    for (File f : dirs) {
      // Entries are null for volumes that are not mounted, so both null and missing directories
      // are dropped.
      if (f == null || !f.exists()) {
        continue;
      }

      list.add(f.getPath());
    }

    return list;
  }
}
