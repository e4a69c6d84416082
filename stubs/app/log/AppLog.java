package app.log;

import app.log.printer.file.FilePrinter;

/** Replacement for the app.log file-logging library, which isn't served: lines go to one printer. */
public class AppLog {

    private static LogConfig config;
    private static FilePrinter printer;

    public static synchronized void init(LogConfig logConfig, FilePrinter filePrinter) {
        config = logConfig;
        printer = filePrinter;
    }

    public static synchronized void log(String message) {
        if (printer != null) {
            printer.println(config == null ? "" : config.tag, message);
        }
    }
}
