/*
 * Binds scrapped articles from newsList to RecyclerView rows. Each row is tagged with its NewsData
 * and sends clicks to the ScrapActivity, so a click handler can find the article from the clicked
 * view's tag. The activity assigns newsList, selectedItems and editMode directly, and rows show
 * those values only when they are next bound.
 */
package adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mk.news.R;
import com.mk.news.activity.ScrapActivity;
import com.mk.news.data.NewsData;

import app.analytics.ImageLoader;
import app.news.util.NewsTextFormatter;
import app.news.util.NewsUtils;

import java.util.ArrayList;

/**
 * The scrap list's rows (newsList, newest first). A row carries its article as its tag and sends
 * taps to the activity; in edit mode its check box shows, selected while the article is in
 * selectedItems.
 */
public final class ScrapAdapter extends RecyclerView.Adapter<ScrapAdapter.RowHolder>
{
	public final ScrapActivity activity;
	public ArrayList<NewsData> newsList;
	public ArrayList<NewsData> selectedItems;
	public boolean editMode;

	public ScrapAdapter(ScrapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public RowHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scrap_news, parent, false);
		// Every row shares the activity as its click listener, so the tag set in onBindViewHolder
		// is what tells one row's article from another's.
		v.setOnClickListener(activity);
		return new RowHolder(v);
	}

	@Override
	public void onBindViewHolder(RowHolder holder, int position)
	{
		NewsData news = newsList.get(position);
		// The tag is set on every bind because a recycled view still carries the previous
		// article's tag.
		holder.itemView.setTag(news);

		holder.checkbox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// A null selectedItems means nothing is selected; contains matches articles with equals.
		holder.checkbox.setSelected(selectedItems != null && selectedItems.contains(news));

		String title = news.getTitle();
		// Titles are HTML; a null title clears the text instead of being passed to fromHtml.
		holder.titleView.setText(title == null ? null : Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
		holder.dateView.setText(NewsTextFormatter.formatNewsDate(450, news));

		// Both branches set the thumbnail's visibility, so a recycled row never keeps the
		// visibility left by an earlier article.
		if (NewsUtils.isValidUrl(news.getThumb()))
		{
			holder.thumbView.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(null, holder.thumbView, news.getThumb(), null, null);
		}
		else
		{
			holder.thumbView.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount()
	{
		// Reports zero rows until newsList has been assigned.
		return newsList == null ? 0 : newsList.size();
	}

	public static final class RowHolder extends RecyclerView.ViewHolder
	{
		public final View checkbox;
		public final ImageView thumbView;
		public final TextView titleView;
		public final TextView dateView;

		public RowHolder(View v)
		{
			super(v);
			checkbox = v.findViewById(R.id.checkbox);
			thumbView = v.findViewById(R.id.image_thumb);
			titleView = v.findViewById(R.id.text_title);
			dateView = v.findViewById(R.id.text_date);
		}
	}
}
