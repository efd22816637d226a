package logging.log;

import timber.log.Timber;

/**
 * Logs errors and informational messages of the content and sync code through Timber.
 */
public class ErrorLogger {

    public static void log(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }
}
