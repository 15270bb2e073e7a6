/*
 * Exposes a Chip to accessibility services as virtual views, with id 0 for the chip and id 1 for
 * its close icon. The helper is built on the second constructor argument but reads all state from
 * the first. Focus on id 1 sets chip.x, which selects the pressed-and-enabled or the default state
 * of the drawable's close icon.
 */
package app.ui;

import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.google.android.material.chip.Chip;
import com.mk.news.R;

import java.util.ArrayList;

import nodeinfo.NodeAction;
import nodeinfo.NodeInfo;
import touchhelper.VirtualViewHelper;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip1, Chip chip2) {
        super(chip2);
        chip = chip1;
    }

    @Override
    public final void collectVirtualViewIds(ArrayList arraylist) {
        // Id 0 is always listed; id 1 is considered only when chip.c() returns true.
        arraylist.add(Integer.valueOf(0));
        if(chip.c()) {
            // The close icon is a separate virtual view when it is shown and clickable
            ChipBackgroundDrawable drawable = chip.e;
            boolean flag = drawable != null && drawable.closeIconVisible && chip.s != null;
            if(flag)
                arraylist.add(Integer.valueOf(1));
            return;
        }
    }

    @Override
    public final void populateVirtualViewNode(int i, NodeInfo nodeInfo) {
        AccessibilityNodeInfo info = nodeInfo.info;
        if(i == 1) {
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            if(closeIconContentDescription != null) {
                info.setContentDescription(closeIconContentDescription);
            } else {
                // With no description set, the chip text is formatted into the close-icon string
                // and the result is trimmed; an empty string stands in for null or empty text.
                CharSequence text = chip.getText();
                info.setContentDescription(chip.getContext()
                        .getString(R.string.mtrl_chip_close_icon_content_description,
                        !TextUtils.isEmpty(text) ? text : "").trim());
            }
            info.setBoundsInParent(Chip.a(chip));
            nodeInfo.addAction(NodeAction.CLICK);
            info.setEnabled(chip.isEnabled());
            nodeInfo.setClassName(Button.class.getName());
            return;
        }
        // Every id other than 1, including 0, gets an empty description and the bounds in Chip.H.
        info.setContentDescription("");
        info.setBoundsInParent(Chip.H);
    }

    @Override
    public final void onVirtualViewFocusChanged(int i, boolean flag) {
        if(i == 1)
            chip.x = flag;
        ChipBackgroundDrawable drawable = chip.e;
        boolean closeIconActive = chip.x;
        // refreshDrawableState runs only when the drawable has a close icon and setCloseIconState
        // returns true.
        if(drawable.closeIcon != null
                ? drawable.setCloseIconState(closeIconActive
                        ? new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}
                        : ChipBackgroundDrawable.DEFAULT_STATE)
                : false) {
            chip.refreshDrawableState();
            return;
        } else {
            return;
        }
    }
}
