/*
 * Supplies three direction-dependent values for b3.c_2: an animator that translates the view by a
 * given offset, the view's measured size plus the margin on the matching side, and an integer code
 * derived from direction.
 */
package ui.behavior;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

/**
 * Slides a view towards the edge selected by direction (0: bottom, 1: left, otherwise right).
 */
public final class SlideDirectionHelper extends b3.c_2 {
    public final int direction;

    public SlideDirectionHelper(int direction) {
        this.direction = direction;
    }

    @Override // b3.c_2
    public final ViewPropertyAnimator v(View view, int offset) {
        switch (this.direction) {
            case 0:
                return view.animate().translationY(offset);
            case 1:
                // Left slides negate the offset, so the same positive offset moves the view the
                // opposite way from the default case.
                return view.animate().translationX(-offset);
            default:
                return view.animate().translationX(offset);
        }
    }

    @Override // b3.c_2
    public final int s(View view, ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.direction) {
            case 0:
                // For example a view measured 120 px tall with a 16 px bottom margin gives 136.
                return view.getMeasuredHeight() + marginLayoutParams.bottomMargin;
            case 1:
                return view.getMeasuredWidth() + marginLayoutParams.leftMargin;
            default:
                return view.getMeasuredWidth() + marginLayoutParams.rightMargin;
        }
    }

    @Override // b3.c_2
    public final int u() {
        // The code returned is not direction itself: 0 gives 1, 1 gives 2 and anything else gives
        // 0.
        switch (this.direction) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }
}
