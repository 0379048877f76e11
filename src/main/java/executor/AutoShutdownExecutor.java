/*
 * Wraps an executor so that finalizing the wrapper during garbage collection shuts down the
 * delegate it forwards to.
 */
package executor;

import java.util.concurrent.ExecutorService;

public class AutoShutdownExecutor extends ExecutorServiceWrapper {

    public AutoShutdownExecutor(ExecutorService service) {
        super(service);
    }

    @Override
    public void finalize() {
        super.shutdown();
    }
}
