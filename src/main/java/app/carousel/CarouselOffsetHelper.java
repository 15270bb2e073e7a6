/*
 * Holds a mode and a carousel layout manager and turns them into an offset: mode 0 always gives 0,
 * and any other mode gives the manager's n when D0() is true and 0 otherwise.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOffsetHelper {
    public final int kind;
    public int mode;
    public CarouselLayoutManager layoutManager;

    public CarouselOffsetHelper(CarouselLayoutManager carouselLayoutManager, int mode) {
        // kind is set opposite to mode: mode 1 gives kind 0, and mode 0 or any other value gives
        // kind 1.
        this(mode == 1 ? 0 : 1);
        this.mode = mode;
        this.layoutManager = carouselLayoutManager;
    }

    public final int getOffset() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                if (carouselLayoutManager.D0()) {
                    return carouselLayoutManager.n;
                }
                return 0;
        }
    }

    public CarouselOffsetHelper(int kind) {
        this.kind = kind;
    }
}
