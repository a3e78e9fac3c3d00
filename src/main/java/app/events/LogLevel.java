/*
 * Six log severities, declared in ascending order from VERBOSE to FATAL.
 */
package app.events;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, FATAL
}
