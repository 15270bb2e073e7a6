/*
 * Reacts when accessibility touch exploration is switched on by calling into the behavior object,
 * which is cast according to behaviorType. Switching exploration off does nothing in either
 * branch.
 */
package ui.behavior;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

/**
 * Touch exploration listener shared by the two hide-on-scroll behaviors; behaviorType selects which one.
 */
public final class HideOnTouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    /**
     * 0 selects HideBottomViewOnScrollBehavior and any other value selects
     * HideViewOnScrollBehavior, so behavior must be an instance of the matching class or the cast
     * throws ClassCastException.
     */
    public final int behaviorType;
    public final b0.a_2 behavior;
    public final View view;

    public HideOnTouchExplorationListener(b0.a_2 behavior, View view, int behaviorType) {
        this.behaviorType = behaviorType;
        this.behavior = behavior;
        this.view = view;
    }

    @Override // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean enabled) {
        switch (this.behaviorType) {
            case 0: {
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) this.behavior;
                View view = this.view;
                // Only when exploration turns on and the behavior's j field equals 1 is r called
                // with the stored view; any other j value is left alone.
                if (enabled) {
                    int currentState = hideBottomViewOnScrollBehavior.j;
                    if (currentState == 1) {
                        hideBottomViewOnScrollBehavior.r(view);
                    }
                }
                return;
            }
            default: {
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) this.behavior;
                View view = this.view;
                // Same rule as the first branch, except that s is called instead of r.
                if (enabled) {
                    int currentState = hideViewOnScrollBehavior.j;
                    if (currentState == 1) {
                        hideViewOnScrollBehavior.s(view);
                    }
                }
                return;
            }
        }
    }
}
