package app.callback;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout info for an image load: once the bitmap is in, ImageBinding sizes target to the image's
 * aspect ratio within container's width (portrait images only).
 */
public final class ImageLoadCallback {
    /** The screen that asked for the image. */
    public final Object owner;
    public final ViewGroup container;
    public final View target;

    /**
     * All three are stored as given; none is checked for null.
     */
    public ImageLoadCallback(Object owner, ViewGroup container, View target) {
        this.owner = owner;
        this.container = container;
        this.target = target;
    }
}
