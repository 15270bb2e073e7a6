/*
 * Pages through newsList for NewsViewActivity, building one NewsDetailFragment per entry with the
 * current contentType and category in its arguments. Callers set newsList, category, contentType
 * and dirty directly; getCount and getNewsAt treat a null list as empty, and dirty decides whether
 * a data change rebuilds pages already shown.
 */
package ui.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mk.news.activity.NewsViewActivity;
import com.mk.news.data.NewsData;

import java.util.ArrayList;

import app.news.ui.NewsDetailFragment;

public final class NewsContentAdapter extends FragmentStatePagerAdapter {
    public final NewsViewActivity activity;
    /**
     * category and contentType are read only when a page is built, so changing them affects pages
     * created afterwards unless dirty forces existing pages to be rebuilt.
     */
    public String category;
    public int contentType;
    /**
     * While dirty is true, every getItemPosition call reports POSITION_NONE, so all pages are rebuilt on each
     * data change until dirty is cleared.
     */
    public boolean dirty = false;
    public ArrayList newsList;

    public NewsContentAdapter(FragmentManager fragmentManager, NewsViewActivity newsViewActivity) {
        super(fragmentManager);
        this.activity = newsViewActivity;
    }

    @Override
    public final int getCount() {
        if (this.newsList == null) {
            return 0;
        }
        return this.newsList.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate its pages, POSITION_UNCHANGED keeps them.
        return this.dirty ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public final Fragment getItem(int i) {
        // A null or empty list yields a bare Fragment; with either, getCount is 0, so the pager
        // asks for no positions.
        if (this.newsList != null && !this.newsList.isEmpty()) {
            int type = this.contentType;
            String category = this.category;
            NewsData newsData = (NewsData) this.newsList.get(i);
            NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("extra_type", type);
            bundle.putString("extra_category", category);
            bundle.putParcelable("extra_content", newsData);
            newsDetailFragment.setArguments(bundle);
            newsDetailFragment.activity = this.activity;
            return newsDetailFragment;
        }
        return new Fragment();
    }

    public final NewsData getNewsAt(int i) {
        // Positions at or past the end return null, so with 3 items i = 3 gives null; a negative i
        // is not caught here and reaches ArrayList.get.
        if (this.newsList == null || this.newsList.size() <= i) {
            return null;
        }
        return (NewsData) this.newsList.get(i);
    }
}
