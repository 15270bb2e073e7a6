package app.core;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

import bridge.JsReplyProxy;

/**
 * Library branch moved out of CallableTask (which keeps kind 0, the app's): any kind other than 0
 * wraps the target as a JS reply proxy. This file stays out of the build.
 */
public final class CallableTaskInternals  implements Callable
{
	public final int kind;
	public final Object target;

	@Override
	public final Object call() throws Exception {

		// Every kind reaches the default branch, so a target that is not a
		// JsReplyProxyBoundaryInterface throws ClassCastException on call.
		switch(kind)
		{
			default:	
				return new JsReplyProxy((JsReplyProxyBoundaryInterface)target);			
		}

		
	}

}
