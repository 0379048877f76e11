/*
 * Serves a cached millisecond timestamp so hot paths can read a field instead of calling
 * System.currentTimeMillis. A single-thread scheduler overwrites the volatile field every
 * periodMillis. The shared instance is created on the first getInstance call through the holder
 * class and ticks every 1 ms.
 */
package app.datetime;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Caches the current time in milliseconds; a daemon thread refreshes it
 * at a fixed period.
 */
public class SystemClock {

    public final long periodMillis;
    /**
     * Volatile so readers on other threads see the scheduler's writes; a read can lag real time by
     * about one period.
     */
    public volatile long currentMillis;

    public SystemClock(long periodMillis) {
        this.periodMillis = periodMillis;
        // Seeded before ticking starts so reads taken before the first tick are not zero.
        this.currentMillis = System.currentTimeMillis();
        // Each constructed clock starts its own scheduler thread, and the daemon flag keeps it
        // from holding the JVM open.
        startTicking();
    }

    public static class SystemClockHolder {

        public static final SystemClock instance = new SystemClock(1);
    }


    public static SystemClock getInstance() {
        return SystemClockHolder.instance;
    }

    public static long getCurrentTime() {
        return getInstance().getCurrentMillis();
    }

    public final void startTicking() {
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor(
                r -> {
                    final Thread result = new Thread(r, "System Clock");
                    result.setDaemon(true);
                    return result;
                });

        executorService.scheduleAtFixedRate(
                () -> currentMillis = System.currentTimeMillis(),
                periodMillis,
                periodMillis,
                TimeUnit.MILLISECONDS
        );
    }

    public final long getCurrentMillis() {
        return currentMillis;
    }

}
