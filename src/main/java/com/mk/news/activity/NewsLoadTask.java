/*
 * Runs one of two background jobs, picked by the constructor. The scrap-screen constructor loads
 * the saved news list through a weak reference to the activity. Its onResult shows the list
 * through the supplier: it hides the progress view, toggles the empty view, hands the list to the
 * adapter and sets the count. The intro constructor posts the push token to the unregister
 * endpoint and, on a non-empty reply, registers the token with the server; its result is ignored.
 */
package com.mk.news.activity;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import app.core.BaseTask;
import app.core.Network;
import app.push.FcmUtilities;
import app.news.util.NewsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.function.Supplier;

import com.mk.news.data.NewsData;

import okhttp3.FormBody;

public final class NewsLoadTask extends BaseTask
{
	private static final int NEWS_LOADER = 0;
	private static final int PUSH_USER_DATA = 1;

	public final int mode;
	/**
	 * A WeakReference to the ScrapActivity in loader mode, and the IntroActivity itself in push
	 * mode.
	 */
	public final Object ref;
	public final Object data;

	public NewsLoadTask(ScrapActivity activity, Supplier<ScrapActivity> data)
	{
		super();

		mode = NEWS_LOADER;
		this.ref = new WeakReference<ScrapActivity>(activity);
		this.data = data;
	}

	public NewsLoadTask(IntroActivity activity, String token)
	{
		super();

		mode = PUSH_USER_DATA;
		this.ref = activity;
		this.data = token;
	}

	@Override
	public final Object compute(Object param)
	{
		switch(mode)
		{
			case NEWS_LOADER:
				WeakReference<Context> reference = (WeakReference<Context>)ref;
	        	if(reference.get() != null)
	        	{
	        		ArrayList<NewsData> list = NewsUtils.loadNewsList(reference.get());
	        		
	        		if(list != null)
	        		{
	        			// ArrayList.clone gives a shallow copy, so the adapter gets its own list
	        			// object.
	        			return list.clone();
	        		}

	        		// BaseTask delivers no null result, so an empty scrap table comes back as an
	        		// empty list.
	        		return new ArrayList<NewsData>();
				}

		        // The activity has been collected, so nothing is loaded and onResult receives
		        // null.
		        return null;

			default:
				IntroActivity activity = (IntroActivity)ref;
				String token = (String)data;

				NewsUtils.logDebug("FCMUtilities - unregistLegacyServer :: " + token);

				String androidId = Settings.Secure.getString(activity.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				// ANDROID_ID can come back null; an empty string keeps both form fields present.
				if(androidId == null)
				{
					androidId = "";
				}

				FormBody body = new FormBody.Builder().add("regID", token).add("appName", "PaperApp")
						.add("appFlag", "Android").add("userID", androidId).add("uuid", androidId).build();

				byte[] responseBody = null;
				try
				{
					responseBody = Network.download("https://push.paper.example/unregister", body);
					NewsUtils.logDebug("FCMUtilities - responseBody :: " + new String(responseBody));
				}
				catch(Exception e)
				{
					Log.d("<<< Paper App >>>", e.toString(), e);
				}

				// A download that threw leaves responseBody null, so registration runs only after
				// a non-empty reply.
				if(responseBody != null && responseBody.length != 0)
				{
					FcmUtilities.registerTokenToServer(activity, 1, token);
				}

				return null;
		}
	}
	
	@Override
	public void onResult(Object result)
	{
		switch(mode)
		{
			case NEWS_LOADER:
				ArrayList<NewsData> newsList = (ArrayList<NewsData>)result;

		        Supplier<ScrapActivity> screen = (Supplier<ScrapActivity>)data;
		        if(screen != null)
		        {
		        	ScrapActivity activity = screen.get();
		        	activity.progressView.setVisibility(View.INVISIBLE);
		        	if((newsList == null ? 0 : newsList.size()) == 0)
		        	{
		        		activity.emptyView.setVisibility(View.VISIBLE);
		        	}
		        	else
		        	{
		        		activity.emptyView.setVisibility(View.INVISIBLE);
		        	}
		        	activity.adapter.newsList = newsList;
		        	activity.adapter.notifyDataSetChanged();
		        	
		        	// The count label is cleared for an empty or null list and otherwise shows the
		        	// size, for example "12" for twelve items.
		        	activity.countText.setText((newsList == null ? 0 : newsList.size()) == 0 ? null
		        			: String.valueOf(newsList.size()));
		        }

		        break;

			default:
				break;
		}
	}
}
