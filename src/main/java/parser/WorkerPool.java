package parser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fixed pool of worker threads, and the paper XML parsers.
 */
public final class WorkerPool {
	public final ExecutorService executor;

	public WorkerPool(int threads) {
		executor = Executors.newFixedThreadPool(threads);
	}
}
