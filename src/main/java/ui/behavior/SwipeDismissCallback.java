/*
 * Handles horizontal dragging of a view for SwipeDismissBehavior and decides on release whether it
 * is dismissed. x records the pointer id and the view's left edge as startX; d clamps each
 * horizontal move relative to startX, e keeps the top where it is, z fades the view with distance,
 * and A chooses a settling position and whether the view counts as dismissed. J accepts a pointer
 * only when none is active or it is the active one, and only if the behavior's r accepts the view.
 */
package ui.behavior;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import m3.e_2;

public final class SwipeDismissCallback extends e_2 {
    /**
     * -1 means no pointer is active; x sets it and A resets it.
     */
    public int activePointerId;
    public final SwipeDismissBehavior swipeBehavior;
    public int startX;

    public SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.swipeBehavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    @Override // m3.e_2
    public final int d(View view, int left) {
        // Limits horizontal movement to the side(s) allowed by the swipe direction.
        boolean isRtl = view.getLayoutDirection() == 1;
        int swipeDirection = this.swipeBehavior.d;
        int origin = this.startX;
        int minLeft;
        int maxLeft;
        // Direction 0 allows movement toward the end side only, 1 toward the start side only, and
        // any other value both sides, each up to one view width from startX; right-to-left layout
        // mirrors 0 and 1.
        if (swipeDirection == 0) {
            if (isRtl) {
                minLeft = origin - view.getWidth();
                maxLeft = this.startX;
            } else {
                minLeft = origin;
                maxLeft = view.getWidth() + this.startX;
            }
        } else if (swipeDirection != 1) {
            minLeft = origin - view.getWidth();
            maxLeft = this.startX + view.getWidth();
        } else if (isRtl) {
            minLeft = origin;
            maxLeft = view.getWidth() + this.startX;
        } else {
            minLeft = origin - view.getWidth();
            maxLeft = this.startX;
        }
        // Example: startX 0, width 300, direction 0 in left-to-right layout gives the range 0 to
        // 300, so a requested left of -50 becomes 0 and 400 becomes 300.
        return Math.min(Math.max(minLeft, left), maxLeft);
    }

    @Override // m3.e_2
    public final int e(View view, int top) {
        return view.getTop();
    }

    @Override // m3.e_2
    public final int q(View view) {
        return view.getWidth();
    }

    @Override // m3.e_2
    public final void x(View view, int activePointerId) {
        this.activePointerId = activePointerId;
        // d, z and A all measure from startX, which is set here.
        this.startX = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
            // c is true only for the duration of the requestDisallowInterceptTouchEvent call and
            // is false again right after it.
            swipeDismissBehavior.c = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.c = false;
        }
    }

    @Override // m3.e_2
    public final void y(int state) {
    }

    @Override // m3.e_2
    public final void z(View view, int left, int top) {
        // Fades the view out between the start and end swipe distances.
        float width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        // e and f multiply the width. Example: width 200, e 0.1 and f 0.6 give 20 and 120; a
        // distance of 70 gives fraction (70 - 20) / 100 = 0.5 and alpha 0.5.
        float startDistance = swipeDismissBehavior.e * width;
        float endDistance = view.getWidth() * swipeDismissBehavior.f;
        float distance = Math.abs(left - this.startX);
        if (distance <= startDistance) {
            view.setAlpha(1.0f);
            return;
        }
        if (distance >= endDistance) {
            view.setAlpha(0.0f);
            return;
        }
        float fraction = (distance - startDistance) / (endDistance - startDistance);
        view.setAlpha(Math.min(Math.max(0.0f, 1.0f - fraction), 1.0f));
    }

    @Override // m3.e_2
    public final void A(View view, float xVelocity, float yVelocity) {
        int left;
        boolean shouldDismiss;
        this.activePointerId = -1;
        int width = view.getWidth();
        boolean dismissed = false;
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        if (xVelocity != 0.0f) {
            // A fling dismisses only in the allowed direction (2 allows both).
            boolean isRtl = view.getLayoutDirection() == 1;
            int swipeDirection = swipeDismissBehavior.d;
            if (swipeDirection == 2) {
                shouldDismiss = true;
            } else if (swipeDirection == 0) {
                shouldDismiss = isRtl ? xVelocity < 0.0f : xVelocity > 0.0f;
            } else if (swipeDirection == 1) {
                shouldDismiss = isRtl ? xVelocity > 0.0f : xVelocity < 0.0f;
            } else {
                // Any other swipeDirection value never dismisses on a fling, whatever its speed.
                shouldDismiss = false;
            }
        } else {
            // Without a fling, the view must have been dragged at least half its width.
            int dragged = view.getLeft() - this.startX;
            // Example: width 301 gives Math.round(150.5) = 151, so the view must have moved at
            // least 151 px either way.
            int threshold = Math.round(view.getWidth() * 0.5f);
            shouldDismiss = Math.abs(dragged) >= threshold;
        }
        if (shouldDismiss) {
            // A leftward fling sends the view one width left of startX; otherwise the side is
            // chosen by whether the view now sits at or right of startX.
            if (xVelocity < 0.0f) {
                left = this.startX - width;
            } else {
                int currentLeft = view.getLeft();
                int origin = this.startX;
                if (currentLeft >= origin) {
                    left = origin + width;
                } else {
                    left = this.startX - width;
                }
            }
            dismissed = true;
        } else {
            // Not dismissed, so the view is sent back to startX.
            left = this.startX;
        }
        // jc.e_2 is posted only when a.q returns true for the target position. A view already
        // there settles at once, so its dismissal is told here.
        if (swipeDismissBehavior.a.q(left, view.getTop())) {
            view.postOnAnimation(new jc.e_2(swipeDismissBehavior, view, dismissed));
        } else if (dismissed && swipeDismissBehavior.b != null) {
            swipeDismissBehavior.b.onDismiss(view);
        }
    }

    @Override // m3.e_2
    public final boolean J(View view, int pointerId) {
        int activePointerId = this.activePointerId;
        return (activePointerId == -1 || activePointerId == pointerId) && this.swipeBehavior.r(view);
    }
}
