package analytics;

import java.util.concurrent.Executor;

/**
 * Runs every task immediately on the calling thread.
 */
public final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        // Exceptions thrown by the task reach the caller of execute.
        runnable.run();
    }
}
