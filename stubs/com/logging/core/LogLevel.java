// Stand-in for the debug-logging library's levels (the library is not served).
package com.logging.core;

public enum LogLevel {
    NONE
}
