/*
 * Gives a Chip's view the outline of its background drawable, which is used for shadow and
 * clipping; with no drawable, alpha 0 leaves the view casting no shadow.
 */
package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip1) {
        chip = chip1;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ChipBackgroundDrawable drawable = chip.e;
        if(drawable != null) {
            drawable.getOutline(outline);
            return;
        }
        // No drawable yet: keep the outline fully transparent
        outline.setAlpha(0.0F);
    }
}
