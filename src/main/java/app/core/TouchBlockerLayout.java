/*
 * A FrameLayout that consumes every touch reaching its own onTouchEvent, so touches that no child
 * handles stop here.
 */
package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class TouchBlockerLayout extends FrameLayout {
    public TouchBlockerLayout(Context context) {
        super(context);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        return true;  // 모든 터치 이벤트 소비 → 터치 차단
    }
}
