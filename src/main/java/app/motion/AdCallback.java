package app.motion;

import com.google.android.gms.ads.AdView;

import app.news.ui.PaperTabFragment;

import app.core.ReadyListener;

/**
 * The ReadyListener of PaperTabFragment's ad: onReady hands the loaded banner to the fragment,
 * which is the delegate. The library roles that shared this class are kept, out of the build,
 * in AdCallbackInternals.
 */
public final class AdCallback implements ReadyListener {
    public final Object delegate;

    public AdCallback(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onReady(AdView adView) {
        ((PaperTabFragment) this.delegate).adView = adView;
    }

}
