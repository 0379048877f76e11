/*
 * Holds shared executors: a single-thread executor for disk work and a three-thread pool for
 * network work. getInstance creates them once using double-checked locking on LOCK.
 */
package app.framework;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    public final Executor diskExecutor;

    public final Executor networkExecutor;

    public AppExecutors(Executor diskExecutor, Executor networkExecutor, Executor mainThreadExecutor) {
        this.diskExecutor = diskExecutor;
        this.networkExecutor = networkExecutor;
    }

    /**
     * Volatile is required for the double-checked locking so another thread never sees a partly
     * constructed instance.
     */
    public volatile static AppExecutors instance;
    public static final Object LOCK = new Object();

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppExecutors(Executors.newSingleThreadExecutor(),
                            Executors.newFixedThreadPool(3), new MainThreadExecutor());
                }
            }
        }
        return instance;
    }

    public Executor getDiskExecutor() {
        return diskExecutor;
    }

    public Executor getNetworkExecutor() {
        return networkExecutor;
    }


    public static class MainThreadExecutor implements Executor {
        public Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // The command is queued on the main looper and runs later on the UI thread, never
            // inline on the caller's thread.
            mainThreadHandler.post(command);
        }
    }
}
