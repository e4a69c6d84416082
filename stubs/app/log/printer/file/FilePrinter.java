package app.log.printer.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import app.log.format.PatternFormatter;
import app.log.printer.file.clean.FileAgeCleanStrategy;
import app.log.printer.file.naming.FileNameGenerator;

/**
 * Part of the app.log replacement: appends each formatted line to a file in a folder. The file is
 * named by the generator; an old file is cleaned away before it is written again.
 */
public class FilePrinter {

    private final Builder builder;

    private FilePrinter(Builder builder) {
        this.builder = builder;
    }

    public void println(String tag, String message) {
        File dir = new File(builder.folder);
        dir.mkdirs();
        File[] files = dir.listFiles();
        File file = new File(dir, builder.nameGenerator.generateFileName(files == null ? 0 : files.length, 0));
        if (file.isFile() && builder.cleanStrategy != null && builder.cleanStrategy.shouldClean(file)) {
            file.delete();
        }
        String line = builder.formatter == null ? message : builder.formatter.format(System.currentTimeMillis(), tag, message);
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private final String folder;
        private FileNameGenerator nameGenerator;
        private FileAgeCleanStrategy cleanStrategy;
        private PatternFormatter formatter;

        public Builder(String folder) {
            this.folder = folder;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            this.nameGenerator = generator;
            return this;
        }

        public Builder cleanStrategy(FileAgeCleanStrategy strategy) {
            this.cleanStrategy = strategy;
            return this;
        }

        public Builder flattener(PatternFormatter patternFormatter) {
            this.formatter = patternFormatter;
            return this;
        }

        public FilePrinter build() {
            return new FilePrinter(this);
        }
    }
}
