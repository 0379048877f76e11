package com.android.moonvideo.uploadservice;

import java.lang.ref.WeakReference;
import app.upload.UploadLogger;

public class Logger {

    /**
     * Starts at OFF, so nothing is logged until setLevel lowers it.
     */
    public LogLevel level = LogLevel.OFF;

    /**
     * Default delegate for receiving logs.
     *
     * @see LogDelegate
     * @see UploadLogger
     */
    public static LogDelegate defaultDelegate = new UploadLogger();

    /**
     * Held weakly. The static defaultDelegate field keeps the default instance reachable while it
     * stays assigned.
     */
    public WeakReference<LogDelegate> delegateRef = new WeakReference<LogDelegate>(defaultDelegate);

    public Logger() {

    }

    public static class LoggerHolder {
        public static final Logger INSTANCE = new Logger();

        public static Logger getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Base delegate interface.
     *
     * @see UploadLogger
     */
    public interface LogDelegate {
        void info(String tag, String msg);

        void error(String tag, String msg);

        void debug(String tag, String msg);

        void logThrowable(String tag, String msg, Throwable t);
    }

    /**
     * Sets {@link LogLevel}.
     *
     * @param level - the desired minimum logging level.
     */
    public static void setLevel(final LogLevel level) {
        synchronized (Logger.class) {
            LoggerHolder.getInstance().level = level;
        }
    }

    public static boolean isEnabled(final LogLevel level) {
        // A message passes only while a delegate is still reachable and the configured level is at
        // or below the requested one. For example, level INFO lets INFO and ERROR through but not
        // DEBUG. OFF, being last, blocks everything.
        return LoggerHolder.getInstance().delegateRef.get() != null && LoggerHolder.getInstance().level.compareTo(level) <= 0;
    }

    /**
     * Logs info message.
     *
     * @param tag - identifier
     * @param msg - body
     */
    public static void logInfo(final String tag, final String msg) {
        if (isEnabled(LogLevel.INFO)) {
            LoggerHolder.getInstance().delegateRef.get().info(tag, msg);
        }
    }

    /**
     * Logs error message.
     *
     * @param tag - identifier
     * @param msg - body
     */
    public static void logError(final String tag, final String msg) {
        if (isEnabled(LogLevel.ERROR)) {
            LoggerHolder.getInstance().delegateRef.get().error(tag, msg);
        }
    }

    /**
     * Logs debug message.
     *
     * @param tag - identifier
     * @param msg - body
     */
    public static void logDebug(final String tag, final String msg) {
        if (isEnabled(LogLevel.DEBUG)) {
            LoggerHolder.getInstance().delegateRef.get().debug(tag, msg);
        }
    }

    /**
     * Logs throwable exception and associated message
     *
     * @param tag - identifier
     * @param msg - body
     * @param e   - the exception
     */
    public static void logThrowable(final String tag, final String msg, final Throwable e) {
        if (isEnabled(LogLevel.ERROR)) {
            LoggerHolder.getInstance().delegateRef.get().logThrowable(tag, msg, e);
        }
    }

    /**
     * Declaration order is the severity order used by compareTo in isEnabled. Reordering constants
     * changes which messages pass.
     */
    public enum LogLevel {
        DEBUG,
        INFO,
        ERROR,
        OFF,
    }

}
