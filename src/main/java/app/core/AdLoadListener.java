/*
 * Listener for one AdViewHolder's banner. A failed load logs the banner's ad unit id with the
 * error message, and a successful load reveals the holder's ad image if it was hidden.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.analytics.AdViewHolder;
import app.news.util.NewsUtils;

public final class AdLoadListener extends AdListener {
    public final AdViewHolder holder;

    public AdLoadListener(AdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        AdView banner = this.holder.banner;
        NewsUtils.logDebug("### onAdFailedToLoad : %s - %s", banner.getAdUnitId(), adError.getMessage());
    }

    @Override
    public final void onAdLoaded() {
        // The base AdListener callback runs first; holder.adImage may be null, so it is checked
        // before use.
        super.onAdLoaded();
        NewsUtils.logDebug("### onAdLoaded()");
        ImageView imageView = this.holder.adImage;
        // A hidden image is shown once the ad has loaded.
        if (imageView != null && imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        }

    }
}
