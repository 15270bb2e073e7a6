package app.core;

import java.util.Objects;

import bridge.CallableSource;
import checks.NullChecks;
import cleanup.AdCleaner;
import disposal.Cancellable;
import disposal.CancellableSlot;
import errors.FatalErrors;
import handlers.TaskErrorConsumer;
import mainthread.MainThreadSchedulers;
import observers.AdRequest;
import scheduling.TaskScheduler;
import singles.BackgroundRunner;
import singles.ResultObserver;
import workers.WorkerSchedulers;

/**
 *  Runs compute() on a worker scheduler and hands the outcome to the result scheduler.
 * */
public abstract class BaseTask
{	
	public Object input;
	public Object result;

	public AdRequest subscription;

	public abstract Object compute(Object paramObject);

	public void onResult(Object result) {}

	/**
	 * Sets the input, calls onStart on the caller's thread, runs compute on the background
	 * scheduler and delivers the outcome on the main scheduler.
	 */
	public final void execute(String paramObject)
	{	
		this.input = paramObject;

		onStart() ;

		// Concurrent callable for background job
		CallableTask callable = new CallableTask(this, 0);
		CallableSource observable = new CallableSource(callable, 15);

		// scheduler the callable runs on
		TaskScheduler publisher = WorkerSchedulers.background;
		Objects.requireNonNull(publisher, "scheduler is null");

		// scheduler the result is delivered on
		TaskScheduler resultScheduler = MainThreadSchedulers.main;

		if(resultScheduler != null)	
		{
			com.google.android.material.button.a_2 onSuccess = new com.google.android.material.button.a_2(this, 18);
			TaskErrorConsumer onError = new TaskErrorConsumer(this);

			AdRequest adRequest = new AdRequest(onSuccess, onError);
			try
			{
				// The two nested try blocks rethrow a NullPointerException as it is; any other
				// non-fatal error is wrapped in a NullPointerException, with the original as its
				// cause.
				ResultObserver resultObserver = new ResultObserver(adRequest, resultScheduler);
				try
				{
					BackgroundRunner runner = new BackgroundRunner(resultObserver, observable);
					resultObserver.onSubscribe(runner);

					Cancellable scheduled = publisher.schedule(runner);
					CancellableSlot taskSlot = runner.task;

					// Stores the scheduled work in the runner's slot so the subscription can
					// cancel it.
					AdCleaner.clean(taskSlot, scheduled);
				}
				catch(NullPointerException ex)
				{
					throw ex;
				}
				catch(Throwable ex)
				{
					FatalErrors.throwIfFatal(ex);
					NullPointerException npe = new NullPointerException("subscribeActual failed");
					npe.initCause(ex);
					throw npe;
				}
			}
			catch(NullPointerException ex)
			{
				throw ex;
			}
			catch(Throwable ex)
			{
				FatalErrors.throwIfFatal(ex);
				NullPointerException npe = new NullPointerException("subscribeActual failed");
				npe.initCause(ex);
				throw npe;
			}

			// Kept so the caller can reach the running request after execute returns.
			this.subscription = adRequest;
			return;
		}
		// Reached only when there is no main-thread scheduler; nothing has been scheduled yet.
		NullChecks.fail("scheduler == null");
	}
	public void onStart()
	{		
		return;
	}
}
