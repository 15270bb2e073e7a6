/*
 * Registered as a global layout listener. The holder's loaded flag makes it act once, and it does
 * not unregister itself, so later layout passes return at the first check.
 */
package app.core;

import android.app.Activity;
import android.view.ViewTreeObserver;

import app.analytics.AdViewHolder;

import java.util.Map;

/**
 * Binds and loads the ad the first time layout completes, then hands the banner to the callback.
 */
public final class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Activity activity;
    public final AdViewHolder holder;
    public final Map options;
    public final ReadyListener callback;
    public final int adType;

    public GlobalLayoutCallback(AdViewHolder holder, Activity activity, int adType, Map options, ReadyListener callback){
        this.holder = holder;
        this.activity = activity;
        this.adType = adType;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public final void onGlobalLayout(){
        if (holder.loaded) {
            return;
        }

        // The flag is set before bind and load so that a layout pass they trigger returns early
        // instead of binding twice.
        holder.loaded = true;
        holder.bind(activity, adType);

        // 광고 호출
        holder.load(options);
        callback.onReady(holder.banner);
    }
}
