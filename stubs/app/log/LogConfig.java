package app.log;

/** Part of the replacement for the app.log file-logging library, which isn't served: the log's tag. */
public class LogConfig {

    public final String tag;

    private LogConfig(String tag) {
        this.tag = tag;
    }

    public static class Builder {
        private String tag = "";

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(tag);
        }
    }
}
