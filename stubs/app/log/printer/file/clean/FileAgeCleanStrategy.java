package app.log.printer.file.clean;

import java.io.File;

/** Part of the app.log replacement: a log file older than the given age is deleted. */
public class FileAgeCleanStrategy {

    private final long maxAgeMillis;

    public FileAgeCleanStrategy(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    public boolean shouldClean(File file) {
        return System.currentTimeMillis() - file.lastModified() > maxAgeMillis;
    }
}
