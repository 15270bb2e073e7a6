package app.core;

import adview.LoaderState;

/**
 * Receives the ad loader once the first layout pass has started loading.
 */
public interface ReadyListener {
    void onReady(LoaderState loader);
}
