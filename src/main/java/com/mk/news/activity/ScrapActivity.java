/*
 * Lists the saved news items, with an edit mode for deleting them. onCreate wires the buttons and
 * recycler view, leaves edit mode and starts a NewsLoadTask, whose onResult fills the adapter, the
 * count and the empty view. In normal mode, tapping a row opens the news viewer at that item with
 * request code 33, and a RESULT_OK answer reloads the list. In edit mode, taps toggle the row in
 * the adapter's selection, which the delete button passes to ScrapDeleteListener after a
 * confirmation dialog.
 */
package com.mk.news.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ScrapAdapter;
import app.news.util.NewsUtils;

import com.mk.news.R;
import com.mk.news.data.NewsData;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ScrapActivity extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Viewer start position used when the tapped item is not found in the adapter's list.
	 */
	private static final int DEFAULT_INDEX = 0;
	
	public ScrapAdapter adapter;
	
	public View editButton;
	public View deleteButton;
	public View completeButton;
	public TextView countText;
	public View progressView;
	public View emptyView;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scrap);
		
		NewsUtils.setInsetsListener(findViewById(R.id.root_view));

		findViewById(R.id.btn_back).setOnClickListener(this);

		editButton = findViewById(R.id.btn_edit);
		editButton.setOnClickListener(this);

		deleteButton = findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);

		completeButton = findViewById(R.id.btn_complete);
		completeButton.setOnClickListener(this);

		countText = findViewById(R.id.text_count);

		progressView = findViewById(R.id.progress);
		emptyView = findViewById(R.id.empty);

		RecyclerView recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setAdapter(adapter = new ScrapAdapter(this));
		recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		DividerItemDecoration divider = new DividerItemDecoration(this, RecyclerView.VERTICAL);
		recyclerView.addItemDecoration(divider);

		// Needs the buttons and adapter assigned above, because it sets their state and calls
		// notifyDataSetChanged.
		setEditMode(false);

		progressView.setVisibility(View.VISIBLE);
		NewsLoadTask newsLoadTask = new NewsLoadTask(this, () -> this);
		newsLoadTask.execute(null);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if(id == R.id.btn_back)
		{
			finish();
		}
		else if(id == R.id.item_news)
		{
			if(adapter.editMode)
			{
				NewsData news = (NewsData)v.getTag();
				if(news != null)
				{
					View checkbox = v.findViewById(R.id.checkbox);
					if(checkbox != null)
					{
						ArrayList<NewsData> list = adapter.selectedItems;
						// The selection list is created on first use and stored back on the
						// adapter.
						if(list == null)
						{
							list = adapter.selectedItems = new ArrayList<>();
						}
						// Tapping a selected row again unselects it; contains and remove rely on
						// NewsData equality.
						if(list.contains(news))
						{
							checkbox.setSelected(false);
							list.remove(news);
						}
						else
						{
							checkbox.setSelected(true);
							list.add(news);
						}
					}
				}
			}
			else
			{
				NewsData news = (NewsData)v.getTag();
				if(news != null)
				{
					int index = DEFAULT_INDEX;

					ArrayList<NewsData> newsList = adapter.newsList;
					if(newsList != null && !newsList.isEmpty())
					{
						// Finds the tapped item with isSameNews; with items A, B and C and a tap
						// on B, index becomes 1.
						for(int i = 0; i < newsList.size(); ++i)
						{
							if(news.isSameNews(newsList.get(i)))
							{
								index = i;
								break;
							}
						}
					}
					else
					{
						// With no loaded list, the viewer gets a one-item list holding the tapped
						// news.
						newsList = new ArrayList<>();
						newsList.add(news);
					}

					// Request code 33 ties the viewer's answer to onActivityResult.
					NewsUtils.openNewsView(this, 450, newsList, index, 33);
				}
			}
		}
		else if(id == R.id.btn_edit)
		{
			setEditMode(true);
		}
		else if(id == R.id.btn_complete)
		{
			setEditMode(false);
		}
		else if(id == R.id.btn_delete)
		{
			ArrayList<NewsData> list = adapter.selectedItems;
			// An empty or absent selection shows a notice instead of the delete confirmation.
			if(list != null && !list.isEmpty())
			{
				DialogInterface.OnClickListener deleteListener = new ScrapDeleteListener(this, list);
				NewsUtils.showNoticeDialog(this, R.string.msg_news_delete_request, android.R.string.ok, deleteListener, android.R.string.cancel);
			}
			else
			{
				String title = getString(R.string.label_notice);
				String message = getString(R.string.msg_news_select);
				// No notice is shown once the activity is finishing.
				if(!isFinishing())
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					if(title != null)
					{
						builder.setTitle(title);
					}
					Dialog dialog = builder.setCancelable(false).setMessage(message)
							.setPositiveButton(android.R.string.ok, null).create();
					dialog.show();
					// the notice closes by itself after three seconds
					new Handler().postDelayed(dialog::dismiss, 3 * 1000L);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The article viewer opened from a row answers RESULT_OK when a scrap was added or removed
		// there, so the list is reloaded as after a delete.
		if(requestCode == 33 && resultCode == RESULT_OK)
		{
			progressView.setVisibility(View.VISIBLE);
			new NewsLoadTask(this, () -> this).execute(null);
		}
	}

	/**
	 * Switches between browsing and edit mode: edit mode shows delete and complete and hides edit,
	 * and browsing does the reverse. Switching either way clears the current selection in place
	 * and redraws all rows.
	 */
	public final void setEditMode(boolean mode)
	{
		deleteButton.setVisibility(mode ? View.VISIBLE : View.INVISIBLE);
		completeButton.setVisibility(mode ? View.VISIBLE : View.INVISIBLE);
		editButton.setVisibility(mode ? View.INVISIBLE : View.VISIBLE);

		adapter.editMode = mode;
		ArrayList<NewsData> list = adapter.selectedItems;
		if(list != null)
		{
			list.clear();
		}
		adapter.notifyDataSetChanged();
	}
}
