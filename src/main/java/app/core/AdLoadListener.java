package app.core;

import android.widget.ImageView;

import adevents.AdEventListener;
import adevents.AdLoadError;
import adview.LoaderState;
import app.analytics.AdViewHolder;
import app.news.util.NewsUtils;

/**
 * Logs ad load outcomes and reveals the ad image when an ad arrives.
 */
public final class AdLoadListener extends AdEventListener {
    public final AdViewHolder state;

    public AdLoadListener(AdViewHolder state) {
        this.state = state;
    }

    @Override
    public final void onAdFailedToLoad(AdLoadError adError) {
        LoaderState loader = (LoaderState)this.state.loader;
        NewsUtils.logDebug("### onAdFailedToLoad : %s - %s", new Object[]{loader.getAdUnitId(), adError.message});
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        NewsUtils.logDebug("### onAdLoaded()");
        ImageView imageView = (ImageView)this.state.adImage;
        // The value 0 is View.VISIBLE, so a hidden image is shown once the ad has loaded.
        if (imageView != null && imageView.getVisibility() != 0) {
            ((ImageView)this.state.adImage).setVisibility(0);
        }

    }
}
