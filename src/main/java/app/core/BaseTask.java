package app.core;

import app.news.util.NewsUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 *  Runs compute() on a worker scheduler and hands the outcome to the result scheduler.
 * */
public abstract class BaseTask
{	
	public Object input;
	public Object result;

	public Disposable subscription;

	public abstract Object compute(Object paramObject);

	public void onResult(Object result) {}

	/**
	 * Sets the input, calls onStart on the caller's thread, runs compute on the background
	 * scheduler and delivers the outcome on the main scheduler.
	 */
	public final void execute(String input)
	{	
		this.input = input;

		onStart() ;

		// Concurrent callable for background job
		CallableTask callable = new CallableTask(this, 0);

		// The callable runs on a worker thread and its result is delivered on the main thread; a
		// failure, or a null result, is only logged and never reaches onResult.
		// Kept so the caller can reach the running request after execute returns.
		this.subscription = Single.fromCallable(callable)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onResult, NewsUtils::logException);
	}
	public void onStart()
	{		
		return;
	}
}
