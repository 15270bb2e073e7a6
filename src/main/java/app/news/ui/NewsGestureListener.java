/*
 * Gesture callbacks whose behavior depends on mode. In mode 1 they drive a TouchControlViewPager
 * page viewer, and in mode 0 they handle taps on a newspaper page fragment. Other modes use the
 * default behavior, except on a single tap. The target is cast inside each callback, so it must
 * match the mode: mode 0 needs a PaperPageFragment and any other mode reaching a cast needs a
 * TouchControlViewPager. In mode 1 a show-press sets the pager's tapPending flag and turns swiping
 * off, the next down event undoes both, and scroll events route on that flag.
 */
package app.news.ui;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mk.news.activity.PhotoViewerActivity;
import com.mk.news.view.TouchControlViewPager;

import app.util.NewsUtils;
import listener.PhotoTapListener;
import viewer.CardPageView;

public final class NewsGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final Object target;
    public final int mode;

    public NewsGestureListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Mode 1 reports double taps as not handled; every other mode defers to the default listener.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {

        boolean rlt;
        switch (mode) {
            case 1:
                rlt = false;
                break;

            default:
                rlt = super.onDoubleTap(e);
                break;
        }
        return rlt;
    }

    @Override
    public boolean onDown(MotionEvent e) {

        boolean rlt;
        switch (mode) {
            case 1:
                // A new press cancels any pending tap and turns swiping back on, which undoes what
                // onShowPress set.
                TouchControlViewPager v = ((TouchControlViewPager) target);

                // 탭 모션 작동 중지
                v.tapPending = false;
                v.swipeEnabled = true;

                rlt = false;
                break;

            default:
                rlt = super.onDown(e);
                break;
        }
        return rlt;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        boolean rlt;
        switch (mode) {
            case 1:
                // Stays false when fling is turned off on the pager, so the gesture is not
                // consumed.
                rlt = false;

                TouchControlViewPager v = ((TouchControlViewPager) target);
                //check the swipe control
                if (v.flingEnabled) {
                    // e1 is started point
                    // e2 is ended point

                    // in case of the first fling, flingDistance value is not initialized yet
                    if (v.flingDistance == 0) {
                        // 절반의 거리 이상 넘어가면서 빠르게 넘어가는 터치 (실제 페이지 이동용)
                        v.flingDistance = v.getWidth() / 2;
                    }

                    // The required travel is cached at half the pager width on first use, so a
                    // 1080-pixel-wide pager needs more than 540 pixels. Any exception from the
                    // adapter checks is logged, and the fling still counts as handled.
                    try {
                        // Moves the page only when the fling is faster than 2000 px/s
                        // horizontally, a next or previous page exists, and the adapter's canLeavePage check
                        // allows the move.
                        if (e1.getX() - e2.getX() > v.flingDistance && Math.abs(velocityX) > 2000.0F
                                && v.getCurrentItem() < v.adapter.getCount() - 1 && v.adapter.canLeavePage(v, v.getCurrentItem(), false)) {
                            // right_to_left

                            v.setCurrentItem(v.getCurrentItem() + 1, true);
                        } else if (e2.getX() - e1.getX() > v.flingDistance && Math.abs(velocityX) > 2000.0F
                                && v.getCurrentItem() > 0 && v.adapter.canLeavePage(v, v.getCurrentItem(), true)) {
                            // left_to_right

                            v.setCurrentItem(v.getCurrentItem() - 1, true);
                        }
                    } catch (Exception ex) {
                        Log.d("<<< Sample Reader >>>", ex.toString(), ex);
                    }
                    // Returned whenever fling is enabled, even when no page change took place.
                    rlt = true;
                }
                break;

            default:
                rlt = super.onFling(e1, e2, velocityX, velocityY);
                break;
        }
        return rlt;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        boolean rlt;
        switch (mode) {
            case 1:
                // Mode 1 always consumes scroll events.
                rlt = true;

                TouchControlViewPager v = ((TouchControlViewPager) target);
                // During a pending tap, a scroll only refreshes the page rect, and only when a
                // listener is set. Otherwise the scroll goes to the current page, which is fetched
                // through instantiateItem and cast to CardPageView; any exception there is
                // ignored.
                if (v.tapPending) {
                    // in case of tap motion

                    if (v.stateActionListener != null) {
                        v.getCurrPageRect();
                    }
                } else {
                    try {
                        ((CardPageView) v.adapter.instantiateItem(v, v.getCurrentItem())).handleScroll(e1, e2);
                    } catch (Exception ex) {
                    }
                }
                break;

            default:
                rlt = super.onScroll(e1, e2, distanceX, distanceY);
                break;
        }

        return rlt;
    }

    @Override
    public void onShowPress(MotionEvent e) {

        switch (mode) {
            case 1:
                TouchControlViewPager v = ((TouchControlViewPager) target);
                // Tap mode starts only when gestures are enabled on the pager and the press uses a
                // single pointer.
                if (!v.gesturesDisabled) {
                    if (e.getPointerCount() == 1) {
                        // 탭 활성화
                        v.tapPending = true;
                        v.swipeEnabled = false;

                        if (v.stateActionListener != null) {
                            v.getCurrPageRect();
                        }
                    }
                }
                break;

            default:
                super.onShowPress(e);
                break;
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {

        boolean rlt;
        switch (mode) {
            // Hit-tests the tap point against the page's article list, using the page bounds and
            // scale. A non-negative index stores that article as selected and opens it, and a miss
            // does nothing.
            case 0:
                rlt = false;

                // action to tapping or clicking
                PaperPageFragment v = (PaperPageFragment) target;

                int itemIdx = NewsUtils.findCoordHitIndex(v.newsList, v.getPageBounds(), v.getPageScale(), e.getX(), e.getY());
                if (itemIdx >= 0) {
                    v.selectedIndex = itemIdx;
                    v.selectArticle();
                }
                break;

            default:
                // toggle the photo viewer overlay on a single tap
                PhotoTapListener listener = ((TouchControlViewPager) target).stateActionListener;
                if (listener != null) {
                    // A single tap toggles the overlay between visible and invisible.
                    PhotoViewerActivity activity = listener.activity;
                    if (activity.bottomArea.getVisibility() == View.VISIBLE) {
                        activity.bottomArea.setVisibility(View.INVISIBLE);
                    } else {
                        activity.bottomArea.setVisibility(View.VISIBLE);
                    }
                }
                // Single taps are reported as not consumed in every mode.
                rlt = false;
                break;
        }
        return rlt;
    }
}
