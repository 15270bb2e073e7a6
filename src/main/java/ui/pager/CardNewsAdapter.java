/*
 * Shows one image page per entry in images, which callers assign directly; a null list means zero
 * pages. instantiateItem inflates a page and starts loading its image through ImageLoader only
 * when NewsUtils.isValidUrl accepts the URL.
 */
package ui.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.mk.news.R;
import com.mk.news.data.ImageInfo;

import app.analytics.ImageLoader;
import app.news.util.NewsUtils;

import java.util.ArrayList;

public final class CardNewsAdapter extends PagerAdapter {
    /**
     * Raw list of ImageInfo entries; getCount reads its size on every call, so after replacing or
     * editing it the pager has to be told through notifyDataSetChanged.
     */
    public ArrayList images;
    public final LayoutInflater inflater;

    public CardNewsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void destroyItem(ViewGroup viewPager, int i, Object obj) {
        // Removes the page view that instantiateItem added.
        viewPager.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        if (this.images == null) {
            return 0;
        }
        return this.images.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        // Inflated without attaching so the item root itself is returned. isViewFromObject matches by that
        // identity, and addView below attaches it.
        View view = this.inflater.inflate(R.layout.fragment_item_image, viewGroup, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_photo);
        View progressView = view.findViewById(R.id.progress);
        // A null list or a null entry skips loading, leaving the image empty with the spinner
        // hidden.
        ImageInfo imageInfo = this.images == null ? null : (ImageInfo) this.images.get(i);
        if (imageInfo != null && NewsUtils.isValidUrl(imageInfo.getImage_url())) {
            ImageLoader.loadImage(progressView, imageView, imageInfo.getImage_url(), null, null);
        } else {
            // The spinner is hidden but keeps its space.
            progressView.setVisibility(View.INVISIBLE);
        }
        viewGroup.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
