// Stand-in for the debug-logging library (the library is not served): it keeps the level the app
// sets; the app logs nothing through it.
package com.logging.core;

public class DebugLog {

    private static final DebugLog instance = new DebugLog();
    private LogLevel level;

    public static DebugLog getInstance() {
        return instance;
    }

    public void setLevel(LogLevel logLevel) {
        level = logLevel;
    }
}
