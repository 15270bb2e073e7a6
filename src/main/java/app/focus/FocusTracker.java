/*
 * Attaches one focus-change watcher per activity and normalizes keyed string values into a result
 * map. attachFocusListener looks up or creates a FocusWatcher in the shared static
 * FocusWatcher.watchers map. The first time that watcher starts, it registers the watcher as a
 * global focus change listener on the activity's root view tree. Each step is skipped for targets
 * listed in InstrumentationGuard.disabledTargets, and throwables go to InstrumentationGuard.handle
 * instead of propagating. normalizeValue applies a per-key rewrite and stores the outcome under
 * the key.
 */
package app.focus;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import instrumentation.InstrumentationGuard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lists.ListUtils;

import strings.StringMatch;
import strings.StringOps;

import views.ViewLookup;

public final class FocusTracker {
    public static boolean sEnabled;
    public static final FocusTracker INSTANCE = new FocusTracker();

    public static void attachFocusListener(final Activity activity) {
        // Watchers are keyed by the activity's hashCode, so repeated calls for the same activity
        // reuse the stored watcher instead of creating another.
        int hashCode = activity.hashCode();
        // Instrumentation skips targets that failed before
        boolean guarded = InstrumentationGuard.disabledTargets.contains(FocusWatcher.class);
        Map watchers = null;
        if (!guarded) {
            try {
                watchers = FocusWatcher.watchers;
            } catch (Throwable e) {
                InstrumentationGuard.handle(FocusWatcher.class, e);
            }
        }
        // A disabled FocusWatcher class has no watchers to attach.
        if (watchers == null) {
            return;
        }
        Integer key = hashCode;
        Object existing = watchers.get(key);
        if (existing == null) {
            existing = new FocusWatcher(activity);
            watchers.put(key, existing);
        }
        final FocusWatcher watcher = (FocusWatcher) existing;
        Set disabledTargets = InstrumentationGuard.disabledTargets;
        if (!disabledTargets.contains(FocusWatcher.class)) {
            try {
                if (!disabledTargets.contains(watcher)) {
                    try {
                        // getAndSet returns the previous flag, so registration runs at most once
                        // per watcher; the flag stays set even when no root view or live observer
                        // is found, so later calls do not retry.
                        if (!watcher.started.getAndSet(true)) {
                            View rootView = ViewLookup.findRootView((Activity) watcher.activityRef.get());
                            if (rootView != null) {
                                ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                                // Adding a listener to a ViewTreeObserver that is no longer alive
                                // throws IllegalStateException, hence the check.
                                if (viewTreeObserver.isAlive()) {
                                    viewTreeObserver.addOnGlobalFocusChangeListener(watcher);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        InstrumentationGuard.handle(watcher, e);
                    }
                }
            } catch (Throwable e) {
                InstrumentationGuard.handle(FocusWatcher.class, e);
            }
        }
    }

    public static final void normalizeValue(final HashMap result, final String key, final String value) {
        HashMap watchers = FocusWatcher.watchers;
        String newVal = value;
        // Cases that break out of label48 skip the letter filter below; r4 and r5 use a plain
        // break, which only leaves the switch and so falls into that filter.
        label48:
        {
            switch (key) {
                case "r3":
                    // Example: "mz" or "gex" becomes "m", while "zz" and "gx" become "f".
                    if (!StringMatch.startsWith(value, "m", false) && !StringMatch.startsWith(value, "b", false) && !StringMatch.startsWith(value, "ge", false)) {
                        newVal = "f";
                        break label48;
                    }

                    newVal = "m";
                    break label48;
                case "r4":
                    break;
                case "r5":
                    break;
                case "r6":
                    // Values without a dash are kept unchanged.
                    if (!StringOps.contains(value, "-")) {
                        break label48;
                    }
                    Pattern dashPattern = Pattern.compile("-");
                    StringOps.checkLimit(0);
                    Matcher matcher = dashPattern.matcher(value);
                    Collection parts;
                    if (!matcher.find()) {
                        parts = ListUtils.listOf(value.toString());
                    } else {
                        ArrayList list = new ArrayList<>(10);
                        int start = 0;
                        do {
                            list.add(value.subSequence(start, matcher.start()).toString());
                            start = matcher.end();
                        } while (matcher.find());
                        list.add(value.subSequence(start, value.length()).toString());
                        parts = list;
                    }
                    // Keeps the text before the first dash: "en-US" yields "en", and "-x" yields
                    // an empty string.
                    newVal = ((String[]) parts.toArray(new String[0]))[0];
                    break label48;
                default:
                    break label48;
            }

            // Removes every run of characters outside lowercase a to z: for r4 or r5, "Ab-1c"
            // becomes "bc".
            Pattern nonLetters = Pattern.compile("[^a-z]+");
            newVal = nonLetters.matcher(value).replaceAll("");
        }
        result.put(key, newVal);
    }
}
