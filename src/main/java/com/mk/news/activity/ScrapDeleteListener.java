/*
 * Handles confirmation of deleting the selected scraps. It deletes them in one call, and only if
 * that succeeds does it show a success toast, clear the selection and reload the list with a new
 * NewsLoadTask.
 */
package com.mk.news.activity;

import android.content.DialogInterface;
import android.view.View;

import app.news.util.NewsUtils;

import com.mk.news.R;
import com.mk.news.data.NewsData;

import java.util.ArrayList;

public final class ScrapDeleteListener implements DialogInterface.OnClickListener
{
	public final ScrapActivity activity;
	public final ArrayList items;

	public ScrapDeleteListener(ScrapActivity activity, ArrayList items)
	{
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		ArrayList list = items;
		if(list != null && !list.isEmpty())
		{
			// toArray with a NewsData[0] sizes a new array to the selection; for example, three
			// selected items give a three-element array.
			NewsData[] toDelete = (NewsData[])list.toArray(new NewsData[0]);

			ScrapActivity activity = this.activity;
			if(NewsUtils.deleteNews(activity, toDelete))
			{
				NewsUtils.showToast(activity, R.string.msg_scrap_del_success);

				ArrayList selected = activity.adapter.selectedItems;
				if(selected != null)
				{
					selected.clear();
				}

				activity.progressView.setVisibility(View.VISIBLE);
				NewsLoadTask newsLoadTask = new NewsLoadTask(activity, () -> activity);
				newsLoadTask.execute(null);
			}
			if(activity.adapter.getItemCount() == 0)
			{
				activity.emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
}
