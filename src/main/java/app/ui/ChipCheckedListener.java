/*
 * Forwards each checked-state change, with the same button and state, to the listener held in
 * chip.t; when chip.t is null the change is dropped.
 */
package app.ui;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener
    implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        CompoundButton.OnCheckedChangeListener listener = chip.t;
        if(listener != null)
            listener.onCheckedChanged(compoundbutton, flag);
    }
}
