package task;

/**
 * Work that a cancelled dialog can stop (CancelHandler, any mode but 0).
 */
public interface CancellableTask
{
	/**
	 * Stops the work; the dialog calls it when it is cancelled.
	 */
	void cancel();
}
