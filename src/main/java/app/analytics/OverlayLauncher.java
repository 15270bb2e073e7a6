/*
 * Bundles unrelated helpers behind one final class whose instances differ only by kind, with get()
 * and getValue() switching on that number to decide what they build or read. The static side keeps
 * a deadline-ordered queue of TimeoutNode objects: scheduleTimeout adds to it and awaitTimeout
 * takes from it, both through TimeoutNode's shared queue and condition. Other static helpers turn
 * paths into FileSinks, delete emoji spans around the caret, load an image into an ImageView, and
 * launch ad overlay intents, where openLauncherOverlay builds an intent that startIntentActivity
 * then starts. encodeQrCode runs a whole QR encoding pipeline, from mode choice through error
 * correction blocks and mask scoring to a scaled BitMatrix.
 */
package app.analytics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.ImageView;

import app.ads.AppGlobals;
import app.ads.config.AdSettings;
import app.ads.log.LogUtil;
import app.ads.overlay.OpenListener;
import app.ads.overlay.ResultListener;
import app.ads.util.AdActivityLauncher;
import app.ads.util.LogTags;
import app.auth.TokenCache;
import app.barcode.BarcodeWriter;
import app.barcode.EncodeHint;
import app.barcode.WriterException;
import app.barcode.common.BitArray;
import app.barcode.common.BitMatrix;
import app.barcode.common.EciCharset;
import app.barcode.encoder.EncodedBlock;
import app.barcode.encoder.Encoder;
import app.barcode.field.GaloisField;
import app.barcode.model.Mode;
import app.barcode.model.Version;
import app.checks.Checks;
import app.collections.ArrayUtil;
import app.enums.EnumOrdinals;
import app.format.BarcodeFormats;
import app.image.FadingDrawable;
import app.analytics.ImageLoader;
import app.image.ImageRequest;
import app.image.ImageUtils;
import app.image.ImageViewTask;
import app.input.InputConnection;
import app.io.Buffer;
import app.io.FileSink;
import app.io.FileSystem;
import app.io.Logger;
import app.io.TimeoutNode;
import app.io.internal.FileSystems;
import app.lifecycle.Lifecycle;
import app.lifecycle.Stoppable;
import app.matrix.ByteMatrix;
import app.parse.Parser;
import app.priority.Priority;
import app.reward.TypedAmount;
import app.scheduling.BackoffConfig;
import app.scheduling.Constraint;
import app.scheduling.PriorityJobConfig;
import app.services.ServiceRegistrar;
import app.state.Resettable;
import app.thread.WatchdogThread;
import app.tracking.EventLog;
import app.tracking.SdkState;

import com.google.android.gms.ads.internal.overlay.zzc;
import com.google.android.gms.internal.ads.zzbgv;
import com.google.android.gms.internal.ads.zzbhe;
import com.google.android.gms.internal.ads.zzdxz;
import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpl;
import com.google.android.gms.internal.measurement.zzqd;
import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.internal.measurement.zzqs;
import com.google.android.gms.internal.measurement.zzrb;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class OverlayLauncher implements Supplier, BarcodeWriter, TypedAmount, Lifecycle, Stoppable, Parser, Resettable, ServiceRegistrar {
    /**
     * Shared instances for the kinds used elsewhere; since kind is final and is the only instance
     * field, the number passed here fixes how an instance behaves for its whole life.
     */
    public static final OverlayLauncher INSTANCE_19 = new OverlayLauncher(19);
    public static final OverlayLauncher INSTANCE_8 = new OverlayLauncher(8);
    public static final OverlayLauncher INSTANCE_3 = new OverlayLauncher(3);
    public static final OverlayLauncher INSTANCE_7 = new OverlayLauncher(7);
    public static final OverlayLauncher INSTANCE_4 = new OverlayLauncher(4);
    public static final OverlayLauncher INSTANCE_2 = new OverlayLauncher(2);
    public static final OverlayLauncher INSTANCE_9 = new OverlayLauncher(9);
    public static final OverlayLauncher INSTANCE_1 = new OverlayLauncher(1);
    public static final OverlayLauncher INSTANCE_0 = new OverlayLauncher(0);
    public static final OverlayLauncher INSTANCE_5 = new OverlayLauncher(5);
    public static final OverlayLauncher INSTANCE_6 = new OverlayLauncher(6);
    /**
     * In get(), 14 builds an executor and every other value builds the scheduler config; in
     * getValue(), 0 to 8 each read their own flag and any other value, such as 9 or 19, reads the
     * default one.
     */
    public final int kind;
    public static OverlayLauncher sharedInstance;
    public static OverlayLauncher alternateInstance;

    public OverlayLauncher(int kind) {
        this.kind = kind;
    }

    /**
     * Inserts a node into the shared timeout queue, first starting the watchdog thread when
     * TimeoutNode.watchdog is still null, so later calls reuse the thread started by the first
     * one.
     */
    public static final void scheduleTimeout(TimeoutNode timeoutNode) {
        androidx.appcompat.app.g timeoutQueue = TimeoutNode.queue;
        if (TimeoutNode.watchdog == null) {
            TimeoutNode.watchdog = new TimeoutNode();
            WatchdogThread thread = new WatchdogThread("Okio Watchdog");
            // The thread is a daemon, so a pending timeout does not keep the process alive when
            // every other thread has finished.
            thread.setDaemon(true);
            thread.start();
        }
        // Deadlines are absolute values on the System.nanoTime() scale, so the heap can order
        // nodes without reference to when each was added.
        long nanoTime = System.nanoTime();
        long timeoutNanos = timeoutNode.timeoutNanos;
        boolean hasDeadline = timeoutNode.hasDeadline;
        // With both a relative timeout and a deadline the earlier one wins: a timeout of 5e9 ns
        // and a now() lying 3e9 ns past the current nanoTime give a deadline of nanoTime + 3e9.
        if (timeoutNanos != 0 && hasDeadline) {
            timeoutNode.deadline = Math.min(timeoutNanos, timeoutNode.now() - nanoTime) + nanoTime;
        } else if (timeoutNanos != 0) {
            timeoutNode.deadline = timeoutNanos + nanoTime;
        } else if (hasDeadline) {
            // With only a deadline, now() is taken directly as the absolute deadline and no
            // relative timeout is added.
            timeoutNode.deadline = timeoutNode.now();
        } else {
            // A node with neither a timeout nor a deadline must not be scheduled; this fails
            // before the queue is touched, so the heap stays unchanged.
            throw new AssertionError();
        }
        androidx.appcompat.app.g queue = TimeoutNode.queue;
        // The incremented count is the slot handed to c, so stored nodes start at index 1 and slot
        // 0 stays unused, which is why awaitTimeout reads element 1 as the head.
        int count = queue.a + 1;
        queue.a = count;
        TimeoutNode[] items = (TimeoutNode[]) queue.b;
        // Grow the heap storage once it is full
        if (count == items.length) {
            // Without this step, storing at index count would run past the end; e.g. a 16-slot
            // array reaching count 16 is copied into a 32-slot one before the store.
            TimeoutNode[] grownItems = new TimeoutNode[count * 2];
            ArrayUtil.copy(items, 0, grownItems, 0, items.length);
            queue.b = grownItems;
        }
        queue.c(count, timeoutNode);
        // The node now at the top of the heap has the earliest deadline
        if (timeoutNode.heapIndex == 1) {
            // The signal wakes a thread waiting in awaitTimeout, so it recomputes its wait against
            // the new, earlier head rather than sleeping until the old one.
            TimeoutNode.condition.signal();
        }
    }

    /**
     * Returns the expired head node, the watchdog node itself when the queue has stayed empty long
     * enough, or null when the caller should call again.
     */
    public static TimeoutNode awaitTimeout() throws InterruptedException {
        androidx.appcompat.app.g timeoutQueue = TimeoutNode.queue;
        TimeoutNode timeoutNode = ((TimeoutNode[]) timeoutQueue.b)[1];
        // Empty queue: wait up to IDLE_TIMEOUT_MILLIS for scheduleTimeout to signal a new node.
        if (timeoutNode == null) {
            long nanoTime = System.nanoTime();
            TimeoutNode.condition.await(TimeoutNode.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            // The watchdog node is returned only if the queue is still empty and at least
            // TimeoutNode.threshold nanoseconds passed, so an early or spurious wakeup gives null
            // instead.
            if (((TimeoutNode[]) timeoutQueue.b)[1] == null && System.nanoTime() - nanoTime >= TimeoutNode.threshold) {
                return TimeoutNode.watchdog;
            }
            return null;
        }
        // The head is not yet due: sleep until its deadline or a signal, then return null so the
        // caller re-reads the head, which may have changed meanwhile.
        long waitNanos = timeoutNode.deadline - System.nanoTime();
        if (waitNanos > 0) {
            TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        // The head is due: it leaves the queue through d and is marked with state 2 before being
        // returned.
        timeoutQueue.d(timeoutNode);
        timeoutNode.state = 2;
        return timeoutNode;
    }

    public static FileSink fromPath(String path) {
        // getClass() on the path throws NullPointerException for a null path before any buffer is
        // made.
        path.getClass();
        FileSystem fileSystem = FileSystems.systemFileSystem;
        Buffer buffer = new Buffer();
        // The path reaches FileSystems.fromBuffer as UTF-8 bytes in a fresh Buffer, with false as
        // the second argument.
        buffer.writeUtf8(path);
        return FileSystems.fromBuffer(buffer, false);
    }

    public static FileSink fromFile(File file) {
        String separator = FileSink.separator;
        // File.toString() gives the path as the File holds it, relative or absolute, so fromPath
        // sees it without canonicalisation.
        String path = file.toString();
        path.getClass();
        return fromPath(path);
    }

    /**
     * Deletes text around a collapsed caret, widened to cover every overlapping span of type y_2,
     * and returns true only when such a span was found and the range deleted; a null editable,
     * negative lengths, no selection or a non-empty selection return false with no change.
     */
    public static boolean deleteEmojiSpans(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Selection reports -1 when there is no selection, and the method acts only on a
            // caret, never on a selected range.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (inCodePoints) {
                    int remaining = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    // Walk back by code points; -1 marks an unpaired surrogate
                    backward: {
                        // Example: text "a", U+1F600 as a surrogate pair, then "b", caret at 3,
                        // beforeLength 1: index 2 is a low surrogate so pendingLowSurrogate is
                        // set, index 1 is its high half, the pair counts once and selectionStart
                        // ends at 1.
                        if (selectionStart >= 0 && textLength >= selectionStart && remaining >= 0) {
                            invalidBackward: while (true) {
                                boolean pendingLowSurrogate = false;
                                while (true) {
                                    if (remaining == 0) {
                                        break backward;
                                    }
                                    // Running past the start before the count is used up clamps to
                                    // 0, unless half a pair was pending, which counts as an
                                    // unpaired surrogate.
                                    if (--selectionStart < 0) {
                                        if (pendingLowSurrogate) {
                                            break invalidBackward;
                                        }
                                        selectionStart = 0;
                                        break backward;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (pendingLowSurrogate) {
                                        // A low surrogate whose preceding char is not a high
                                        // surrogate is unpaired, and the whole call then returns
                                        // false.
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidBackward;
                                        }
                                        remaining--;
                                        // This break leaves only the inner loop; the outer loop
                                        // restarts it with pendingLowSurrogate cleared for the
                                        // next code point.
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remaining--;
                                        continue;
                                    }
                                    // Walking backward, a high surrogate met first has no low half
                                    // after it in the counted text, so it is treated as unpaired.
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidBackward;
                                    }
                                    pendingLowSurrogate = true;
                                }
                            }
                        }
                        // Reached through break invalidBackward or when the start checks fail; -1
                        // makes the call return false below.
                        selectionStart = -1;
                    }
                    int remainingAfter = Math.max(afterLength, 0);
                    end = editable.length();
                    // Walk forward by code points; -1 marks an unpaired surrogate
                    forward: {
                        // Mirror of the backward walk: a high surrogate is stepped over and must
                        // be followed by a low one before the code point counts; reaching the end
                        // of text leaves end at the text length.
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidForward: while (true) {
                                boolean pendingHighSurrogate = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        // end becomes the position just after the last counted
                                        // code point.
                                        end = selectionEnd;
                                        break forward;
                                    }
                                    if (selectionEnd >= end) {
                                        if (pendingHighSurrogate) {
                                            break invalidForward;
                                        }
                                        break forward;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (pendingHighSurrogate) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidForward;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidForward;
                                    }
                                    // The high half is stepped over now, so the next char read
                                    // must be its low half.
                                    selectionEnd++;
                                    pendingHighSurrogate = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    // An unpaired surrogate on either side cancels the whole deletion, even if the
                    // other side walked cleanly.
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // Plain char offsets clamped to the text: caret 5 with beforeLength 10 gives
                    // start 0, and caret 5 with afterLength 10 in 8 chars gives end 8.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Only spans of type y_2 overlapping the range matter; with none found the method
                // deletes nothing and returns false.
                androidx.emoji2.text.y_2[] spans = editable.getSpans(selectionStart, end, androidx.emoji2.text.y_2.class);
                if (spans != null && spans.length > 0) {
                    for (androidx.emoji2.text.y_2 span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // The range grows to the union of all found spans, so no span is left half
                        // deleted; a detached span reports -1, which the clamps below absorb.
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    int deleteStart = Math.max(selectionStart, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // The delete sits between beginBatchEdit and endBatchEdit on the given
                    // connection, so it is sent as one batch.
                    inputConnection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    inputConnection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    public static void logEvent(EventLog eventLog, String name, String message, Object... args) {
        // A null name throws NullPointerException here, before the shared SdkState.lock is taken.
        name.getClass();
        synchronized (SdkState.lock) {
        }
    }

    public static void logError(EventLog eventLog, String name, String message) {
        // A null name throws NullPointerException before the shared SdkState.lock is taken.
        name.getClass();
        synchronized (SdkState.lock) {
        }
    }

    /**
     * The image request's into(ImageView), inlined into the direct load (no callback) of
     * loadImage. loadImage is the app's own code and moved to ImageLoader, which calls Picasso's
     * RequestCreator.into(ImageView) there instead.
     */
    static void intoImageView(ImageRequest request3, ImageView imageView) {
                ImageLoader loader = request3.loader;
                long nanoTime = System.nanoTime();
                // ImageUtils.checkMain runs before any view access, and the start time used for
                // the request is taken just before it.
                ImageUtils.checkMain();
                // A null target is reported through Checks.failArgument, and nothing is loaded or
                // cleared.
                if (imageView == null) {
                    Checks.failArgument("Target must not be null.");
                } else if ((Uri) request3.data.uri != null) {
                    // The request is built with the start time; the key made from it is both what
                    // getCached looks up and what a queued task carries.
                    androidx.appcompat.widget.e0_2 builtRequest = request3.createRequest(nanoTime);
                    String key = ImageUtils.createKey(builtRequest);
                    Bitmap cached = loader.getCached(key);
                    if (cached != null) {
                        // On a cache hit, any load still queued for this view is cancelled before
                        // the cached bitmap is shown.
                        loader.cancelRequest(imageView);
                        Context context = loader.context;
                        int fadeDuration = FadingDrawable.FADE_DURATION;
                        Drawable drawable = imageView.getDrawable();
                        // A running animation on the old drawable is stopped because that drawable
                        // is handed into the new FadingDrawable together with the cached bitmap.
                        if (drawable instanceof Animatable) {
                            ((Animatable) drawable).stop();
                        }
                        imageView.setImageDrawable(new FadingDrawable(context, cached, drawable, 1));
                        return;
                    }
                    int fadeDuration = FadingDrawable.FADE_DURATION;
                    // Cache miss: the view is cleared and an ImageViewTask carrying the view,
                    // built request and key is queued on the loader.
                    imageView.setImageDrawable(null);
                    if (imageView.getDrawable() instanceof Animatable) {
                        ((Animatable) imageView.getDrawable()).start();
                    }
                    loader.enqueue(new ImageViewTask(loader, imageView, builtRequest, key, 0));
                } else {
                    // No URI to load: any request pending for this view is cancelled and the view
                    // is left empty.
                    loader.cancelRequest(imageView);
                    int fadeDuration = FadingDrawable.FADE_DURATION;
                    imageView.setImageDrawable(null);
                    if (imageView.getDrawable() instanceof Animatable) {
                        ((Animatable) imageView.getDrawable()).start();
                    }
                }
    }

    /**
     * Starts the intent either as a URL through the launcher's launchUrl or as an ordinary
     * activity, and reports the outcome to whichever listeners are non-null.
     */
    public static final boolean startIntentActivity(Context context, Intent intent, OpenListener openListener, ResultListener resultListener, boolean openAsUrl, zzdxz adTracker, String trackingTag, Bundle bundle) {
        int result;
        if (openAsUrl) {
            Uri data = intent.getData();
            try {
                // launchUrl returns an int code; 6 is used instead when no activity can handle the
                // URL, and the extra bundle is passed through only on this path.
                result = AppGlobals.instance.activityLauncher.launchUrl(context, data, bundle);
                // onOpened fires whenever launchUrl returns without throwing, whatever code it
                // gave.
                if (openListener != null) {
                    openListener.onOpened();
                }
            } catch (ActivityNotFoundException e) {
                String message = e.getMessage();
                int level = LogTags.level;
                LogUtil.warn(message);
                result = 6;
            }
            if (resultListener != null) {
                resultListener.onResultCode(result);
            }
            // Only code 5 counts as success, so any other code, including the 6 from a missing
            // handler, gives false even when onOpened has already fired.
            return result == 5;
        }
        try {
            String intentUri = intent.toURI();
            // The capacity adds 21, the length of "Launching an intent: ", so the builder is sized
            // for the whole message up front.
            int capacity = String.valueOf(intentUri).length() + 21;
            LogTags.debug(new StringBuilder(capacity).append("Launching an intent: ").append(intentUri).toString());
            zzbgv zzoC = zzbhe.zzoC;
            // A boolean AdSettings value picks between the tracked start, which also receives the
            // tracker and tag, and a plain start.
            if ((Boolean) AdSettings.instance.settings.zzd(zzoC)) {
                AdActivityLauncher adActivityLauncher = AppGlobals.instance.activityLauncher;
                AdActivityLauncher.startActivityTracked(context, intent, adTracker, trackingTag);
            } else {
                AdActivityLauncher adActivityLauncher2 = AppGlobals.instance.activityLauncher;
                AdActivityLauncher.startActivity(context, intent);
            }
            // Listeners run only after the start call returned; an ActivityNotFoundException skips
            // onOpened and reports onLaunched(false) instead.
            if (openListener != null) {
                openListener.onOpened();
            }
            if (resultListener != null) {
                resultListener.onLaunched(true);
            }
            return true;
        } catch (ActivityNotFoundException e2) {
            String message = e2.getMessage();
            int level = LogTags.level;
            LogUtil.warn(message);
            if (resultListener != null) {
                resultListener.onLaunched(false);
            }
            return false;
        }
    }

    /**
     * Builds a VIEW intent from the overlay data unless the data already carries one, then passes
     * it to startIntentActivity along with the data's u flag and v bundle.
     */
    public static final boolean openLauncherOverlay(Context context, zzc overlayData, OpenListener openListener, ResultListener resultListener, zzdxz adTracker, String trackingTag) {
        int flags = 0;
        // Without overlay data there is nothing to launch: the call logs, returns false and tells
        // no listener.
        if (overlayData == null) {
            int level = LogTags.level;
            LogUtil.warn("No intent data for launcher overlay.");
            return false;
        }
        zzbhe.zza(context);
        Intent intent = overlayData.s;
        // A ready-made intent takes priority, and none of the URL, type, package, component or
        // flag fields are read in that case.
        if (intent != null) {
            return startIntentActivity(context, intent, openListener, resultListener, overlayData.u, adTracker, trackingTag, overlayData.v);
        }
        Intent viewIntent = new Intent();
        String url = overlayData.b;
        // The string in b is required as the data URI; null or empty ends the call with false
        // before any listener is told.
        if (TextUtils.isEmpty(url)) {
            int level = LogTags.level;
            LogUtil.warn("Open GMSG did not contain a URL.");
            return false;
        }
        String mimeType = overlayData.c;
        // setDataAndType is used when a type is present because setData alone would clear any
        // type; both forms parse the same URL.
        if (!TextUtils.isEmpty(mimeType)) {
            viewIntent.setDataAndType(Uri.parse(url), mimeType);
        } else {
            viewIntent.setData(Uri.parse(url));
        }
        viewIntent.setAction("android.intent.action.VIEW");
        String packageName = overlayData.d;
        if (!TextUtils.isEmpty(packageName)) {
            // Setting a package limits which app may resolve the intent.
            viewIntent.setPackage(packageName);
        }
        String componentName = overlayData.e;
        if (!TextUtils.isEmpty(componentName)) {
            // The component string has the form pkg/cls; limit 2 keeps later slashes in the class
            // part, so "a/b/c" gives "a" and "b/c", and a string with no slash fails the launch.
            String[] parts = componentName.split("/", 2);
            if (parts.length < 2) {
                int level = LogTags.level;
                LogUtil.warn("Could not parse component name from open GMSG: ".concat(componentName));
                return false;
            }
            viewIntent.setClassName(parts[0], parts[1]);
        }
        String flagsText = overlayData.f;
        if (!TextUtils.isEmpty(flagsText)) {
            try {
                // A non-numeric value leaves flags at 0, so addFlags adds nothing and the launch
                // continues.
                flags = Integer.parseInt(flagsText);
            } catch (NumberFormatException e) {
                int level = LogTags.level;
                LogUtil.warn("Could not parse intent flags.");
            }
            viewIntent.addFlags(flags);
        }
        zzbgv zzfw = zzbhe.zzfw;
        AdSettings adSettings = AdSettings.instance;
        // Two AdSettings values decide the last touch: the first adds the 268435456 flag bit and
        // the user opt-out extra, and only when it is off may the second let prepareIntent adjust
        // the intent.
        if ((Boolean) adSettings.settings.zzd(zzfw)) {
            viewIntent.addFlags(268435456);
            viewIntent.putExtra("android.support.customtabs.extra.user_opt_out", true);
        } else {
            zzbgv zzfv = zzbhe.zzfv;
            if ((Boolean) adSettings.settings.zzd(zzfv)) {
                AdActivityLauncher adActivityLauncher = AppGlobals.instance.activityLauncher;
                AdActivityLauncher.prepareIntent(context, viewIntent);
            }
        }
        return startIntentActivity(context, viewIntent, openListener, resultListener, overlayData.u, adTracker, trackingTag, overlayData.v);
    }

    @Override
    public long getTime() {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, so wall-clock
        // changes do not affect it.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public Object get() {
        // Nothing is cached here: each call builds a new object for this kind.
        switch (this.kind) {
            case 14:
                // Kind 14 wraps a new single-thread executor, passing 1 as the wrapper's second
                // argument.
                return new ExecutorWrapper(Executors.newSingleThreadExecutor(), 1);
            default:
                // Every other kind builds a PriorityJobConfig: DEFAULT gets BackoffConfig(30000,
                // 86400000), HIGHEST gets BackoffConfig(1000, 86400000), both with an empty set,
                // and VERY_LOW gets BackoffConfig(86400000, 86400000) with only DEVICE_IDLE.
                SchedulerConfig schedulerConfig = new SchedulerConfig(27);
                HashMap hashMap = new HashMap<>();
                Set set = Collections.EMPTY_SET;
                if (set != null) {
                    BackoffConfig backoffConfig = new BackoffConfig(30000L, 86400000L, set);
                    hashMap.put(Priority.DEFAULT, backoffConfig);
                    if (set != null) {
                        BackoffConfig backoffConfig2 = new BackoffConfig(1000L, 86400000L, set);
                        hashMap.put(Priority.HIGHEST, backoffConfig2);
                        if (set != null) {
                            Constraint[] constraints = {Constraint.DEVICE_IDLE};
                            // The constraint set is wrapped as unmodifiable, so the config's set
                            // cannot be changed through it later.
                            Set unmodifiableSet = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(constraints)));
                            if (unmodifiableSet != null) {
                                BackoffConfig backoffConfig3 = new BackoffConfig(86400000L, 86400000L, unmodifiableSet);
                                hashMap.put(Priority.VERY_LOW, backoffConfig3);
                                // The map must hold an entry for every Priority value; with fewer,
                                // the error is logged and null is returned instead of a config.
                                if (hashMap.keySet().size() >= Priority.values().length) {
                                    new HashMap<>();
                                    return new PriorityJobConfig(schedulerConfig, hashMap);
                                }
                                Logger.error("Not all priorities have been configured");
                            } else {
                                Checks.failNull("Null flags");
                            }
                        } else {
                            Checks.failNull("Null flags");
                        }
                    } else {
                        Checks.failNull("Null flags");
                    }
                } else {
                    Checks.failNull("Null flags");
                }
                return null;
        }
    }

    @Override
    public int getAmount() {
        return 1;
    }

    @Override
    public String getType() {
        return "";
    }

    /**
     * Encodes contents into a QR symbol scaled onto a BitMatrix at least 200 by 200; only format
     * 12 is accepted, and hints may set error correction, margin, character set, GS1 and version.
     * Any exception, including WriterException when data does not fit, leaves unchecked through
     * sneakyThrow.
     */
    @Override
    public BitMatrix encodeQrCode(String contents, int format, EnumMap hints) {
        try {
            int[] alphanumericTable = Encoder.ALPHANUMERIC_TABLE;
            // Empty contents go to Checks.failArgument; if that call returns, the method ends with
            // null.
            if (!contents.isEmpty()) {
                if (format == 12) {
                    EncodeHint errorCorrectionHint = EncodeHint.ERROR_CORRECTION;
                    // 1 = L, 2 = M, 3 = Q, 4 = H
                    int errorCorrectionLevel;
                    if (hints.containsKey(errorCorrectionHint)) {
                        // The hint value's toString() picks the level, so any object whose name is
                        // L, M, Q or H works; without the hint the level is 1.
                        String levelName = hints.get(errorCorrectionHint).toString();
                        if (levelName != null) {
                            if (levelName.equals("L")) {
                                errorCorrectionLevel = 1;
                            } else if (levelName.equals("M")) {
                                errorCorrectionLevel = 2;
                            } else if (levelName.equals("Q")) {
                                errorCorrectionLevel = 3;
                            } else if (levelName.equals("H")) {
                                errorCorrectionLevel = 4;
                            } else {
                                Checks.failArgument("No enum constant com.google.zxing.qrcode.decoder.ErrorCorrectionLevel."
                                        .concat(levelName));
                                errorCorrectionLevel = 0;
                            }
                        } else {
                            Checks.failNull("Name is null");
                            errorCorrectionLevel = 0;
                        }
                    } else {
                        errorCorrectionLevel = 1;
                    }
                    EncodeHint marginHint = EncodeHint.MARGIN;
                    int margin;
                    if (hints.containsKey(marginHint)) {
                        // The margin defaults to 4 modules per side; a non-numeric hint throws
                        // NumberFormatException from parseInt.
                        margin = Integer.parseInt(hints.get(marginHint).toString());
                    } else {
                        margin = 4;
                    }
                    EncodeHint charsetHint = EncodeHint.CHARACTER_SET;
                    boolean hasCharset = hints.containsKey(charsetHint);
                    String charset;
                    if (hasCharset) {
                        charset = hints.get(charsetHint).toString();
                    } else {
                        // Without a charset hint byte data is written as ISO-8859-1, and no ECI
                        // header is added later because hasCharset stays false.
                        charset = "ISO-8859-1";
                    }
                    boolean isShiftJis = "Shift_JIS".equals(charset);
                    Mode byteMode = Mode.BYTE;
                    Mode mode;
                    chooseMode: {
                        notKanji: {
                            // Kanji is chosen only for Shift_JIS input of even byte length whose
                            // every lead byte lies in 129..159 or 224..235; any other byte, or an
                            // unsupported charset, falls through to the character scan.
                            if (isShiftJis) {
                                byte[] shiftJisBytes;
                                try {
                                    shiftJisBytes = contents.getBytes("Shift_JIS");
                                } catch (UnsupportedEncodingException e) {
                                    break notKanji;
                                }
                                int shiftJisLength = shiftJisBytes.length;
                                if (shiftJisLength % 2 == 0) {
                                    for (int index = 0; index < shiftJisLength; index += 2) {
                                        int leadByte = shiftJisBytes[index] & 0xff;
                                        if ((leadByte < 129 || leadByte > 159) && (leadByte < 224 || leadByte > 235)) {
                                            break notKanji;
                                        }
                                    }
                                    mode = Mode.KANJI;
                                    break chooseMode;
                                }
                            }
                        }
                        boolean hasAlphanumeric = false;
                        boolean hasNumeric = false;
                        // Digits alone give NUMERIC, digits mixed with table characters give
                        // ALPHANUMERIC, and any char at or above '`' or absent from the table
                        // picks byte mode at once; e.g. "12" is numeric and "ab" is byte.
                        for (int index = 0; index < contents.length(); index++) {
                            char charAt = contents.charAt(index);
                            if (charAt >= '0' && charAt <= '9') {
                                hasNumeric = true;
                                continue;
                            }
                            if ((charAt < '`' ? alphanumericTable[charAt] : -1) != -1) {
                                hasAlphanumeric = true;
                                continue;
                            }
                            mode = byteMode;
                            break chooseMode;
                        }
                        if (hasAlphanumeric) {
                            mode = Mode.ALPHANUMERIC;
                        } else if (hasNumeric) {
                            mode = Mode.NUMERIC;
                        } else {
                            mode = byteMode;
                        }
                    }
                    int[] characterCountBits = mode.characterCountBits;
                    BitArray headerBits = new BitArray();
                    // An ECI segment, the 4-bit value 7 and then the charset's first value in 8
                    // bits, comes before byte data only when the caller named a charset that
                    // EciCharset.byName knows.
                    if (mode == byteMode && hasCharset) {
                        EciCharset eciCharset = (EciCharset) EciCharset.byName.get(charset);
                        if (eciCharset != null) {
                            headerBits.appendBits(7, 4);
                            headerBits.appendBits(eciCharset.values[0], 8);
                        }
                    }
                    EncodeHint gs1Hint = EncodeHint.GS1_FORMAT;
                    // The GS1 hint adds the 4-bit value 5 before the mode indicator, and only when
                    // the hint reads true.
                    if (hints.containsKey(gs1Hint) && Boolean.valueOf(hints.get(gs1Hint).toString())) {
                        headerBits.appendBits(5, 4);
                    }
                    // The 4-bit mode indicator ends the header; the character count follows later,
                    // once the version that sets its width is known.
                    headerBits.appendBits(mode.bits, 4);
                    BitArray dataBits = new BitArray();
                    int ordinal = mode.ordinal();
                    // Ordinal 1 runs the digit packing, 2 the pair packing, 4 the raw byte copy
                    // and 6 the Shift_JIS packing; any other mode throws.
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 4) {
                                if (ordinal != 6) {
                                    throw new WriterException("Invalid mode: ".concat(String.valueOf(mode)));
                                }
                                // Kanji: each double-byte Shift_JIS character becomes 13 bits
                                byte[] kanjiBytes;
                                try {
                                    kanjiBytes = contents.getBytes("Shift_JIS");
                                } catch (UnsupportedEncodingException e) {
                                    throw new WriterException(e);
                                }
                                int kanjiLength = kanjiBytes.length;
                                for (int index = 0; index < kanjiLength; index += 2) {
                                    // Two bytes form one code: 0x935F is 37727, minus 33088 gives
                                    // 4639 (0x121F), packed as 0x12 * 192 + 0x1F = 3487.
                                    int code = (kanjiBytes[index] & 0xff) << 8 | kanjiBytes[index + 1] & 0xff;
                                    int base = 33088;
                                    int subtracted;
                                    // Codes in 33088..40956 subtract 33088 and codes in
                                    // 57408..60351 subtract 49472; any other code throws
                                    // WriterException.
                                    if (code < 33088 || code > 40956) {
                                        if (code < 57408 || code > 60351) {
                                            subtracted = -1;
                                        } else {
                                            base = 49472;
                                            subtracted = code - base;
                                        }
                                    } else {
                                        subtracted = code - base;
                                    }
                                    if (subtracted == -1) {
                                        throw new WriterException("Invalid byte sequence");
                                    }
                                    dataBits.appendBits((subtracted >> 8) * 192 + (subtracted & 0xff), 13);
                                }
                            } else {
                                byte[] rawBytes;
                                try {
                                    rawBytes = contents.getBytes(charset);
                                } catch (UnsupportedEncodingException e) {
                                    throw new WriterException(e);
                                }
                                // Each byte of the charset encoding becomes 8 bits, so the count
                                // written later in byte mode is the byte count, not the char
                                // count.
                                for (byte value : rawBytes) {
                                    dataBits.appendBits(value, 8);
                                }
                            }
                        } else {
                            int contentLength = contents.length();
                            int index = 0;
                            // Pairs pack as first * 45 + second into 11 bits and an odd final
                            // character into 6 bits, so three characters take 11 + 6 = 17 bits; a
                            // char outside the table throws.
                            while (index < contentLength) {
                                char first = contents.charAt(index);
                                int firstCode;
                                if (first < '`') {
                                    firstCode = alphanumericTable[first];
                                } else {
                                    firstCode = -1;
                                }
                                if (firstCode == -1) {
                                    throw new WriterException();
                                }
                                int nextIndex = index + 1;
                                if (nextIndex < contentLength) {
                                    char second = contents.charAt(nextIndex);
                                    int secondCode;
                                    if (second < '`') {
                                        secondCode = alphanumericTable[second];
                                    } else {
                                        secondCode = -1;
                                    }
                                    if (secondCode == -1) {
                                        throw new WriterException();
                                    }
                                    dataBits.appendBits(firstCode * 45 + secondCode, 11);
                                    index += 2;
                                    continue;
                                }
                                dataBits.appendBits(firstCode, 6);
                                index = nextIndex;
                            }
                        }
                    } else {
                        int contentLength = contents.length();
                        int index = 0;
                        // Groups of three digits take 10 bits, a pair 7 and a lone digit 4:
                        // "01234567" gives 12, 345 and 67, so 10 + 10 + 7 = 27 bits. Digits are
                        // not checked here because numeric mode is chosen only for all-digit
                        // contents.
                        while (index < contentLength) {
                            int digit = contents.charAt(index) - 48;
                            int thirdIndex = index + 2;
                            if (thirdIndex < contentLength) {
                                dataBits.appendBits((contents.charAt(index + 1) - 48) * 10 + digit * 100 + (contents.charAt(thirdIndex) - 48), 10);
                                index += 3;
                                continue;
                            }
                            if (++index < contentLength) {
                                dataBits.appendBits(digit * 10 + (contents.charAt(index) - 48), 7);
                                index = thirdIndex;
                                continue;
                            }
                            dataBits.appendBits(digit, 4);
                        }
                    }
                    EncodeHint versionHint = EncodeHint.QR_VERSION;
                    Version version;
                    if (!hints.containsKey(versionHint)) {
                        Version provisional = Version.getVersion(1);
                        int provisionalHeaderSize = headerBits.size;
                        int provisionalNumber = provisional.number;
                        // The first estimate uses version 1's count-field width, since the real
                        // version is not yet known; the smallest version that holds it is then
                        // re-checked with the width that version actually uses.
                        int provisionalBits = characterCountBits[provisionalNumber <= 9 ? 0 : provisionalNumber <= 26 ? 1 : 2] + provisionalHeaderSize + dataBits.size;
                        int candidateNumber = 1;
                        searchVersion: while (true) {
                            if (candidateNumber > 40) {
                                throw new WriterException("Data too big");
                            }
                            Version candidate = Version.getVersion(candidateNumber);
                            int candidateTotal = candidate.totalCodewords;
                            androidx.appcompat.app.g candidateBlocks = candidate.ecBlocks[EnumOrdinals.ordinal(errorCorrectionLevel)];
                            int candidateEcPerBlock = candidateBlocks.a;
                            androidx.recyclerview.widget.j0[] candidateGroups = (androidx.recyclerview.widget.j0[]) candidateBlocks.b;
                            int candidateBlockCount = 0;
                            for (androidx.recyclerview.widget.j0 group : candidateGroups) {
                                candidateBlockCount += group.b;
                            }
                            // Data capacity in bytes is total codewords minus blocks times EC
                            // codewords per block, and bits are rounded up with (bits + 7) / 8, so
                            // 153 bits need 20 bytes.
                            if (candidateTotal - candidateBlockCount * candidateEcPerBlock >= (provisionalBits + 7) / 8) {
                                int candidateHeaderSize = headerBits.size;
                                int foundNumber = candidate.number;
                                int bitsNeeded = characterCountBits[foundNumber <= 9 ? 0 : foundNumber <= 26 ? 1 : 2] + candidateHeaderSize + dataBits.size;
                                // The second pass starts again at version 1 with bitsNeeded, so
                                // the version it breaks out with is the smallest that fits using
                                // the count width found in the first pass.
                                for (int number = 1; number <= 40; number++) {
                                    version = Version.getVersion(number);
                                    int total = version.totalCodewords;
                                    androidx.appcompat.app.g blocks = version.ecBlocks[EnumOrdinals.ordinal(errorCorrectionLevel)];
                                    int ecPerBlock = blocks.a;
                                    androidx.recyclerview.widget.j0[] groups = (androidx.recyclerview.widget.j0[]) blocks.b;
                                    int blockCount = 0;
                                    for (androidx.recyclerview.widget.j0 group : groups) {
                                        blockCount += group.b;
                                    }
                                    if (total - blockCount * ecPerBlock >= (bitsNeeded + 7) / 8) {
                                        break searchVersion;
                                    }
                                }
                                throw new WriterException("Data too big");
                            }
                            candidateNumber++;
                        }
                    } else {
                        // A requested version is used as given and only checked for fit; it is
                        // never enlarged to make the data fit.
                        version = Version.getVersion(Integer.parseInt(hints.get(versionHint).toString()));
                        int requestedHeaderSize = headerBits.size;
                        int requestedNumber = version.number;
                        int requestedBits = characterCountBits[requestedNumber <= 9 ? 0 : requestedNumber <= 26 ? 1 : 2] + requestedHeaderSize + dataBits.size;
                        int requestedTotal = version.totalCodewords;
                        androidx.appcompat.app.g requestedBlocks = version.ecBlocks[EnumOrdinals.ordinal(errorCorrectionLevel)];
                        int requestedEcPerBlock = requestedBlocks.a;
                        androidx.recyclerview.widget.j0[] requestedGroups = (androidx.recyclerview.widget.j0[]) requestedBlocks.b;
                        int requestedBlockCount = 0;
                        for (androidx.recyclerview.widget.j0 group : requestedGroups) {
                            requestedBlockCount += group.b;
                        }
                        if (!(requestedTotal - requestedBlockCount * requestedEcPerBlock >= (requestedBits + 7) / 8)) {
                            throw new WriterException("Data too big for requested version");
                        }
                    }
                    int versionNumber = version.number;
                    int totalCodewords = version.totalCodewords;
                    BitArray headerAndData = new BitArray();
                    int headerSize = headerBits.size;
                    headerAndData.ensureCapacity(headerSize);
                    for (int bit = 0; bit < headerSize; bit++) {
                        headerAndData.appendBit(headerBits.get(bit));
                    }
                    int letterCount;
                    // The count field holds bytes in byte mode and characters otherwise; kanji
                    // counts chars, matching its two bytes per character.
                    if (mode == byteMode) {
                        letterCount = dataBits.getSizeInBytes();
                    } else {
                        letterCount = contents.length();
                    }
                    int countBitsLength = characterCountBits[versionNumber <= 9 ? 0 : versionNumber <= 26 ? 1 : 2];
                    // The count must fit its field: with an 8-bit field the limit is 256, so 256
                    // letters or more throw.
                    int letterLimit = 1 << countBitsLength;
                    if (letterCount >= letterLimit) {
                        throw new WriterException(letterCount + " is bigger than " + (letterLimit - 1));
                    }
                    headerAndData.appendBits(letterCount, countBitsLength);
                    int dataSize = dataBits.size;
                    headerAndData.ensureCapacity(headerAndData.size + dataSize);
                    for (int bit = 0; bit < dataSize; bit++) {
                        headerAndData.appendBit(dataBits.get(bit));
                    }
                    androidx.appcompat.app.g ecBlocks = version.ecBlocks[EnumOrdinals.ordinal(errorCorrectionLevel)];
                    int ecCodewordsPerBlock = ecBlocks.a;
                    androidx.recyclerview.widget.j0[] ecBlockGroups = (androidx.recyclerview.widget.j0[]) ecBlocks.b;
                    int ecBlockCount = 0;
                    for (androidx.recyclerview.widget.j0 group : ecBlockGroups) {
                        ecBlockCount += group.b;
                    }
                    // numDataBytes is the data share of the symbol and capacity its size in bits,
                    // so 62 data bytes give 496 bits.
                    int numDataBytes = totalCodewords - ecBlockCount * ecCodewordsPerBlock;
                    int capacity = numDataBytes << 3;
                    if (headerAndData.size > capacity) {
                        throw new WriterException("data bits cannot fit in the QR Code" + headerAndData.size + " > " + capacity);
                    }
                    // Terminator, byte alignment and pad bytes
                    for (int bit = 0; bit < 4 && headerAndData.size < capacity; bit++) {
                        headerAndData.appendBit(false);
                    }
                    // Up to four zero bits terminate the data, then zeros fill to a byte boundary:
                    // 163 bits become 167 after the terminator and 168 after alignment.
                    int partialBits = headerAndData.size & 7;
                    if (partialBits > 0) {
                        for (; partialBits < 8; partialBits++) {
                            headerAndData.appendBit(false);
                        }
                    }
                    int padBytes = numDataBytes - headerAndData.getSizeInBytes();
                    for (int pad = 0; pad < padBytes; pad++) {
                        // Pad bytes alternate 236 and 17, starting with 236, until numDataBytes is
                        // reached.
                        headerAndData.appendBits((pad & 1) == 0 ? 236 : 17, 8);
                    }
                    // After padding the bit count must equal capacity exactly, or the symbol would
                    // be built from mismatched sizes.
                    if (headerAndData.size != capacity) {
                        throw new WriterException("Bits size does not equal capacity");
                    }
                    int numRsBlocks = 0;
                    for (androidx.recyclerview.widget.j0 group : ecBlockGroups) {
                        numRsBlocks += group.b;
                    }
                    if (headerAndData.getSizeInBytes() != numDataBytes) {
                        throw new WriterException("Number of bits and data bytes does not match");
                    }
                    ArrayList blockList = new ArrayList<>(numRsBlocks);
                    int dataBytesOffset = 0;
                    int maxNumDataBytes = 0;
                    int maxNumEcBytes = 0;
                    for (int blockId = 0; blockId < numRsBlocks; blockId++) {
                        int[] numDataBytesInBlock = new int[1];
                        int[] numEcBytesInBlock = new int[1];
                        if (blockId >= numRsBlocks) {
                            throw new WriterException("Block ID too large");
                        }
                        // Blocks fall into two groups whose data sizes differ by one byte while EC
                        // sizes match: 134 codewords, 4 blocks and 62 data bytes give two blocks
                        // of 15 data and 18 EC bytes, then two of 16 and 18.
                        int numRsBlocksInGroup2 = totalCodewords % numRsBlocks;
                        int numRsBlocksInGroup1 = numRsBlocks - numRsBlocksInGroup2;
                        int numTotalBytesInGroup1 = totalCodewords / numRsBlocks;
                        int numDataBytesInGroup1 = numDataBytes / numRsBlocks;
                        int numDataBytesInGroup2 = numDataBytesInGroup1 + 1;
                        int numEcBytesInGroup1 = numTotalBytesInGroup1 - numDataBytesInGroup1;
                        int numEcBytesInGroup2 = numTotalBytesInGroup1 + 1 - numDataBytesInGroup2;
                        // These checks confirm the split agrees with the version's totals before
                        // any bytes are read from the bit stream.
                        if (numEcBytesInGroup1 != numEcBytesInGroup2) {
                            throw new WriterException("EC bytes mismatch");
                        }
                        if (numRsBlocks != numRsBlocksInGroup1 + numRsBlocksInGroup2) {
                            throw new WriterException("RS blocks mismatch");
                        }
                        if (totalCodewords != (numDataBytesInGroup2 + numEcBytesInGroup2) * numRsBlocksInGroup2
                                + (numDataBytesInGroup1 + numEcBytesInGroup1) * numRsBlocksInGroup1) {
                            throw new WriterException("Total bytes mismatch");
                        }
                        if (blockId < numRsBlocksInGroup1) {
                            numDataBytesInBlock[0] = numDataBytesInGroup1;
                            numEcBytesInBlock[0] = numEcBytesInGroup1;
                        } else {
                            numDataBytesInBlock[0] = numDataBytesInGroup2;
                            numEcBytesInBlock[0] = numEcBytesInGroup2;
                        }
                        int blockDataSize = numDataBytesInBlock[0];
                        byte[] blockData = new byte[blockDataSize];
                        // Data bytes are read bit by bit, most significant first, from the running
                        // offset, so blocks take consecutive stretches of the bit stream.
                        int bitOffset = dataBytesOffset << 3;
                        for (int byteIndex = 0; byteIndex < blockDataSize; byteIndex++) {
                            int value = 0;
                            for (int bit = 0; bit < 8; bit++) {
                                if (headerAndData.get(bitOffset)) {
                                    value |= 1 << 7 - bit;
                                }
                                bitOffset++;
                            }
                            blockData[byteIndex] = (byte) value;
                        }
                        int blockEcSize = numEcBytesInBlock[0];
                        // toEncode holds the block data followed by empty slots; after v returns,
                        // the slots after the data are copied out as the block's EC bytes.
                        int[] toEncode = new int[blockDataSize + blockEcSize];
                        for (int byteIndex = 0; byteIndex < blockDataSize; byteIndex++) {
                            toEncode[byteIndex] = blockData[byteIndex] & 0xff;
                        }
                        new androidx.appcompat.app.v_2(GaloisField.QR_CODE_FIELD_256).v(blockEcSize, toEncode);
                        byte[] blockEc = new byte[blockEcSize];
                        for (int byteIndex = 0; byteIndex < blockEcSize; byteIndex++) {
                            blockEc[byteIndex] = (byte) toEncode[blockDataSize + byteIndex];
                        }
                        blockList.add(new EncodedBlock(blockData, blockEc));
                        maxNumDataBytes = Math.max(maxNumDataBytes, blockDataSize);
                        maxNumEcBytes = Math.max(maxNumEcBytes, blockEcSize);
                        dataBytesOffset += numDataBytesInBlock[0];
                    }
                    // Together the blocks must consume exactly numDataBytes, or some data would be
                    // dropped or read twice.
                    if (numDataBytes != dataBytesOffset) {
                        throw new WriterException("Data bytes does not match offset");
                    }
                    // Interleave data bytes, then error correction bytes, across all blocks
                    BitArray interleaved = new BitArray();
                    // A block shorter than maxNumDataBytes is skipped at its last index, so the
                    // shorter group-one blocks drop out of the final data round.
                    for (int byteIndex = 0; byteIndex < maxNumDataBytes; byteIndex++) {
                        int blockTotal = blockList.size();
                        int blockIndex = 0;
                        while (blockIndex < blockTotal) {
                            Object block = blockList.get(blockIndex);
                            blockIndex++;
                            byte[] blockDataBytes = ((EncodedBlock) block).dataBytes;
                            if (byteIndex < blockDataBytes.length) {
                                interleaved.appendBits(blockDataBytes[byteIndex], 8);
                            }
                        }
                    }
                    for (int byteIndex = 0; byteIndex < maxNumEcBytes; byteIndex++) {
                        int blockTotal = blockList.size();
                        int blockIndex = 0;
                        while (blockIndex < blockTotal) {
                            Object block = blockList.get(blockIndex);
                            blockIndex++;
                            byte[] blockEcBytes = ((EncodedBlock) block).errorCorrectionBytes;
                            if (byteIndex < blockEcBytes.length) {
                                interleaved.appendBits(blockEcBytes[byteIndex], 8);
                            }
                        }
                    }
                    if (totalCodewords != interleaved.getSizeInBytes()) {
                        throw new WriterException("Interleaving error: " + totalCodewords + " and " + interleaved.getSizeInBytes() + " differ.");
                    }
                    // The side is 4 modules per version plus 17, e.g. 21 for version 1 and 177 for
                    // version 40.
                    int dimension = versionNumber * 4 + 17;
                    ByteMatrix matrix = new ByteMatrix(dimension, dimension);
                    int height = matrix.height;
                    int width = matrix.width;
                    int minPenalty = Integer.MAX_VALUE;
                    int bestMaskPattern = -1;
                    // Pick the mask pattern with the lowest penalty score
                    for (int maskPattern = 0; maskPattern < 8; maskPattern++) {
                        // Each of the 8 masks rebuilds the same matrix in place, which is why
                        // buildMatrix runs once more afterwards to leave the winning mask in it.
                        Encoder.buildMatrix(interleaved, errorCorrectionLevel, version, maskPattern, matrix);
                        // The penalty sums run lengths along rows and columns, 3 per 2x2
                        // single-colour square, 40 per finder-like pattern and a dark/light
                        // balance term.
                        int rowPenalty = Encoder.rowColumnPenalty(matrix, true);
                        int runPenalty = Encoder.rowColumnPenalty(matrix, false) + rowPenalty;
                        byte[][] rows = (byte[][]) matrix.bytes;
                        int sameColorBlocks = 0;
                        for (int y = 0; y < height - 1; y++) {
                            byte[] row = rows[y];
                            int next;
                            for (int x = 0; x < width - 1; x = next) {
                                byte cell = row[x];
                                next = x + 1;
                                if (cell == row[next]) {
                                    byte[] rowBelow = rows[y + 1];
                                    if (cell == rowBelow[x] && cell == rowBelow[next]) {
                                        sameColorBlocks++;
                                    }
                                }
                            }
                        }
                        int blockPenalty = sameColorBlocks * 3 + runPenalty;
                        int finderLikePatterns = 0;
                        for (int y = 0; y < height; y++) {
                            for (int x = 0; x < width; x++) {
                                byte[] row = rows[y];
                                int rowPatternEnd = x + 6;
                                // A 1011101 run counts when the four cells before it, or failing
                                // that the four after, hold no dark module; the windows are
                                // clipped at the matrix edges.
                                if (rowPatternEnd < width && (row[x] == 1 && row[x + 1] == 0 && row[x + 2] == 1
                                        && row[x + 3] == 1 && row[x + 4] == 1 && row[x + 5] == 0 && row[rowPatternEnd] == 1)) {
                                    boolean whiteBefore = true;
                                    for (int k = Math.max(x - 4, 0); k < Math.min(x, row.length); k++) {
                                        if (row[k] == 1) {
                                            whiteBefore = false;
                                            break;
                                        }
                                    }
                                    if (!whiteBefore) {
                                        boolean whiteAfter = true;
                                        for (int k = Math.max(x + 7, 0); k < Math.min(x + 11, row.length); k++) {
                                            if (row[k] == 1) {
                                                whiteAfter = false;
                                                break;
                                            }
                                        }
                                        if (whiteAfter) {
                                            finderLikePatterns++;
                                        }
                                    } else {
                                        finderLikePatterns++;
                                    }
                                }
                                int columnPatternEnd = y + 6;
                                // The same 1011101 test runs down each column, checking four cells
                                // above and then four below.
                                if (columnPatternEnd < height && rows[y][x] == 1 && rows[y + 1][x] == 0 && rows[y + 2][x] == 1
                                        && rows[y + 3][x] == 1 && rows[y + 4][x] == 1 && rows[y + 5][x] == 0
                                        && rows[columnPatternEnd][x] == 1) {
                                    boolean whiteAbove = true;
                                    for (int k = Math.max(y - 4, 0); k < Math.min(y, rows.length); k++) {
                                        if (rows[k][x] == 1) {
                                            whiteAbove = false;
                                            break;
                                        }
                                    }
                                    if (!whiteAbove) {
                                        boolean whiteBelow = true;
                                        for (int k = Math.max(y + 7, 0); k < Math.min(y + 11, rows.length); k++) {
                                            if (rows[k][x] == 1) {
                                                whiteBelow = false;
                                                break;
                                            }
                                        }
                                        if (!whiteBelow) {
                                            continue;
                                        }
                                    }
                                    finderLikePatterns++;
                                }
                            }
                        }
                        int finderPenalty = finderLikePatterns * 40 + blockPenalty;
                        int darkCells = 0;
                        for (int y = 0; y < height; y++) {
                            byte[] row = rows[y];
                            for (int x = 0; x < width; x++) {
                                if (row[x] == 1) {
                                    darkCells++;
                                }
                            }
                        }
                        int totalCells = height * width;
                        // Balance term: how far the dark share is from half, in 10% steps, times
                        // 10; 250 dark of 441 cells gives |500 - 441| * 10 / 441 = 1, so 10.
                        int penalty = Math.abs((darkCells << 1) - totalCells) * 10 / totalCells * 10 + finderPenalty;
                        // Strict less-than keeps the lowest-numbered mask on a tie.
                        if (penalty < minPenalty) {
                            minPenalty = penalty;
                            bestMaskPattern = maskPattern;
                        }
                    }
                    Encoder.buildMatrix(interleaved, errorCorrectionLevel, version, bestMaskPattern, matrix);
                    // The margin counts once per side, so it is doubled; the scale is the largest
                    // whole multiple that fits the symbol plus margins into an output of at least
                    // 200.
                    int quietZone = margin << 1;
                    int qrWidth = width + quietZone;
                    int qrHeight = quietZone + height;
                    int outputWidth = Math.max(200, qrWidth);
                    int outputHeight = Math.max(200, qrHeight);
                    int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
                    // Padding centres the symbol itself, so the margin only limits the scale:
                    // width 21 with margin 4 gives 29, 200 / 29 = 6, and left padding (200 - 126)
                    // / 2 = 37.
                    int leftPadding = (outputWidth - width * multiple) / 2;
                    int topPadding = (outputHeight - height * multiple) / 2;
                    BitMatrix output = new BitMatrix(outputWidth, outputHeight);
                    int inputY = 0;
                    int outputY = topPadding;
                    while (inputY < height) {
                        int outputX = leftPadding;
                        int inputX = 0;
                        while (inputX < width) {
                            // Each dark module becomes a multiple-by-multiple square, and light
                            // modules leave the output cells unset.
                            if (matrix.get(inputX, inputY) == 1) {
                                output.setRegion(outputX, outputY, multiple, multiple);
                            }
                            inputX++;
                            outputX += multiple;
                        }
                        inputY++;
                        outputY += multiple;
                    }
                    return output;
                }
                Checks.failArgument("Can only encode QR_CODE, but got ".concat(BarcodeFormats.name(format)));
            } else {
                Checks.failArgument("Found empty contents");
            }
            return null;
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves unchanged; sneakyThrow throws itself, so
            // this throw is never reached but gives the catch block a complete exit for Java's
            // flow rules.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Marks the key's token as removed by storing the ACCESS_TOKEN_REMOVED string, so a later
     * lookup finds that value rather than no entry.
     */
    public void clearAccessToken(String key) {
        synchronized (this) {
            // A null key throws NullPointerException while the instance lock is held, before
            // TokenCache is touched.
            key.getClass();
            synchronized (SdkState.lock) {
            }
            // Taking the same monitor again is allowed because Java monitors are reentrant.
            synchronized (this) {
                TokenCache.tokens.put(key, "ACCESS_TOKEN_REMOVED");
            }
        }
    }

    @Override
    public Object getValue() {
        // Each call reads the flag again for this kind rather than caching it; kind 8 and the
        // default box booleans, and kind 7 narrows its value to int.
        switch (this.kind) {
            case 0: {
                List all = FeatureFlags.all;
                return zzrb.zzb();
            }
            case 1: {
                List all = FeatureFlags.all;
                return zzqp.zzg();
            }
            case 2: {
                List all = FeatureFlags.all;
                return zzqp.zzb();
            }
            case 3: {
                List all = FeatureFlags.all;
                return zzqp.zzh();
            }
            case 4: {
                List all = FeatureFlags.all;
                return zzqp.zzf();
            }
            case 5: {
                List all = FeatureFlags.all;
                return zzpl.zza();
            }
            case 6: {
                List all = FeatureFlags.all;
                return zzqp.zze();
            }
            case 7: {
                List all = FeatureFlags.all;
                // The cast narrows whatever zzpc.zzan() returns to int before it is boxed as an
                // Integer.
                return (int) zzpc.zzan();
            }
            case 8: {
                boolean enabled = zzqd.zza();
                // new Boolean makes a distinct object on each call, so callers must compare with
                // equals rather than identity against Boolean.TRUE.
                return new Boolean(enabled);
            }
            default: {
                boolean enabled = zzqs.zza();
                return new Boolean(enabled);
            }
        }
    }

    // Rethrows checked exceptions such as WriterException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as its own type with no
        // checked-exception declaration needed.
        throw (T) thrown;
    }
}
