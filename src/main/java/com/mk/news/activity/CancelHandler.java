/*
 * Handles a cancelled dialog: mode 0 closes the IntroActivity passed as target, and any other mode
 * cancels the CancellableTask passed as target, so the target's type must match the mode.
 */
package com.mk.news.activity;

import android.content.DialogInterface;

import task.CancellableTask;

public final class CancelHandler implements DialogInterface.OnCancelListener
{
	public final int mode;
	public final Object target;

	public CancelHandler(Object target, int mode)
	{
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		switch(mode)
		{
			case 0:
				((IntroActivity)target).finish();
				break;

			default:
				((CancellableTask)target).cancel();
				break;
		}
	}
}
