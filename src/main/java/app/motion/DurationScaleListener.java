/*
 * Copies each animator duration-scale change into the AnimationState stored as the value of the
 * given ImageLoadCallback; a value of any other type fails the cast.
 */
package app.motion;

import android.animation.ValueAnimator;

import shared.ImageLoadCallback;

public final class DurationScaleListener implements ValueAnimator.DurationScaleChangeListener {
    public final ImageLoadCallback state;

    public DurationScaleListener(ImageLoadCallback imageLoadCallback) {
        this.state = imageLoadCallback;
    }

    @Override
    public final void onChanged(float f) {
        ((AnimationState) this.state.value).durationScale = f;
    }
}
