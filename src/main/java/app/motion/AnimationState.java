/*
 * Bundles mutable animation state: callbacks kept in both an IndexedMap and an ArrayList, a
 * running flag, a duration scale and two ImageLoadCallback references.
 */
package app.motion;

import androidx.activity.d_2;

import java.util.ArrayList;

import shared.ImageLoadCallback;

import collections.IndexedMap;

public final class AnimationState {
    public static final ThreadLocal current = new ThreadLocal<>();
    public ImageLoadCallback owner;
    public final IndexedMap frameCallbacks = new IndexedMap(0);
    public final ArrayList callbackList = new ArrayList();
    public final AdCallback frameRunnable = new AdCallback(this);
    public final d_2 postTask = new d_2(this, 17);
    public boolean isRunning = false;
    /**
     * Starts at 1.0; DurationScaleListener.onChanged overwrites it whenever the animator duration
     * scale changes.
     */
    public float durationScale = 1.0f;
    public final ImageLoadCallback callback;

    public AnimationState(ImageLoadCallback callback) {
        this.callback = callback;
    }
}
