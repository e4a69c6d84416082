package app.log.printer.file.naming;

/** Part of the app.log replacement: names the log file. */
public interface FileNameGenerator {

    String generateFileName(int numberOfFiles, long totalDirectorySize);

    boolean isFileNameChangeable();
}
