/*
 * Reads and writes one View property picked by kind, letting animation code drive alpha, scale or
 * rotation through the ViewFinder getValue and setValue pair.
 */
package app.motion;

import android.view.View;

import props.PropertyTarget;

import animation.ViewFinder;

public final class ViewProperty extends ViewFinder {
    public final int kind;

    public ViewProperty(int kind) {
        this.kind = kind;
    }

    @Override
    public final float getValue(PropertyTarget target) {
        // Kind 0 is alpha, 1 scaleX, 2 scaleY, 3 rotation and 4 rotationX; any other value,
        // negatives included, falls to rotationY.
        switch (this.kind) {
            case 0:
                return ((View) target).getAlpha();
            case 1:
                return ((View) target).getScaleX();
            case 2:
                return ((View) target).getScaleY();
            case 3:
                return ((View) target).getRotation();
            case 4:
                return ((View) target).getRotationX();
            default:
                return ((View) target).getRotationY();
        }
    }

    @Override
    public final void setValue(PropertyTarget target, float value) {
        // Uses the same kind mapping as getValue, so a value read and written back reaches the
        // same property; the target must be a View or the cast throws.
        switch (this.kind) {
            case 0:
                ((View) target).setAlpha(value);
                return;
            case 1:
                ((View) target).setScaleX(value);
                return;
            case 2:
                ((View) target).setScaleY(value);
                return;
            case 3:
                ((View) target).setRotation(value);
                return;
            case 4:
                ((View) target).setRotationX(value);
                return;
            default:
                ((View) target).setRotationY(value);
                return;
        }
    }
}
