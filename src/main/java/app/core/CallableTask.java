package app.core;

import java.util.concurrent.Callable;

/**
 * Kind 0 runs a BaseTask's compute, the only kind the app creates. The library's other kind
 * (wrapping the target as a JS reply proxy) is kept, out of the build, in CallableTaskInternals.
 */
public final class CallableTask  implements Callable<Object>
{
	public final int kind;
	public final Object target;

	public CallableTask(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final Object call() throws Exception {

		switch(kind)
		{
			case 0:
				BaseTask task = (BaseTask)target;	

				Object object = task.compute(task.input);

				task.result = object;

				// A null result is thrown as an error, so null results reach the error path, not
				// onResult.
				if (object == null)
					throw new Exception("Result is null");
				return object;

			default:	
				throw new IllegalArgumentException("Unknown kind " + kind);
		}

		
	}

}
