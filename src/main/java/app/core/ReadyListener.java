/*
 * Callback that receives the banner AdView after GlobalLayoutCallback binds it and requests a
 * load.
 */
package app.core;

import com.google.android.gms.ads.AdView;

public interface ReadyListener {
    void onReady(AdView loader);
}
