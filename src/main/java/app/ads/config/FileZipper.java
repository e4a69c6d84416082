/*
 * Writes the single source file, or each regular file directly inside the source folder, as flat
 * zip entries named by file name. Subfolders are skipped, not walked. Returns false when the
 * source is missing or can't be listed, or when any read or write throws.
 */
package app.ads.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the feedback log (a file, or the files of a folder) into one zip file.
 */
public class FileZipper {

    public boolean zipFile(File source, File target) {
        File[] files = source.isDirectory() ? source.listFiles() : new File[]{source};
        // A missing source fails isDirectory, so it arrives here as a one-item array and is caught
        // by the exists check.
        if (files == null || !source.exists()) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
