/*
 * Gathers helpers reached through static calls and interface callbacks: ByteString builders from
 * Base64, hex and UTF-8 text, and a code-to-subcode table parsed from JSON. It also builds a
 * default AppConfig kept in AppConfig.current and sends at most five crash reports. It opens an ad
 * overlay either through an AdActivity intent or through OverlayLauncher. An instance holds only a
 * mode, which get() uses to choose its value; the other instance methods ignore it.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RegistrarContainer;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.zzbgv;
import com.google.android.gms.internal.ads.zzbhe;
import com.google.android.gms.internal.ads.zzdxz;
import com.google.android.gms.internal.measurement.zzow;
import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpl;
import com.google.android.gms.internal.measurement.zzpr;
import com.google.android.gms.internal.measurement.zzqg;
import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.internal.measurement.zzqv;
import com.google.android.gms.internal.measurement.zzre;
import com.google.android.gms.internal.measurement.zzrh;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.components.ComponentRegistrar;

import ads.AppGlobals;
import bytes.Base64Table;
import bytes.ByteString;
import bytes.ByteUtils;
import bytes.Logger;
import client.AdSettings;
import collections.ArrayUtils;
import collections.ListUtils;
import collections.MapUtils;
import components.Component;
import components.ComponentContainerHook;
import connector.ConnectorError;
import connector.ConnectorRegistrar;
import core.AppConfig;
import core.CrashFileFilter;
import core.StorageUtils;
import crash.CrashDirs;
import crash.CrashFileLoader;
import detection.DetectorImpl;
import detector.Detector;
import detector.DetectorFactory;
import detector.DetectorParams;
import app.util.GsonFactory;
import hex.HexDecoder;
import http.HttpCallback;
import insets.InsetsControllerApi30;
import iteration.IntRangeIterator;
import legacy.InsetsControllerLegacy;
import pairs.IntPair;
import provider.ComponentProvider;
import ranges.RangeUtils;
import reports.CrashReport;
import sender.ReportSender;
import services.ServiceRegistrar;
import sorting.ReportComparator;
import text.Charsets;
import util.AdActivityLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Library code moved out of ShareHelper (now AnalyticsTracker), which keeps only the app's analytics wrapper
// (getInstance, logEvent). This file stays out of the build.
public final class ShareHelperInternals implements Supplier, ConnectorRegistrar, DetectorFactory, ComponentProvider, HttpCallback, ComponentContainerHook, ServiceRegistrar {
    /**
     * Shared instances, one per mode read by get(); modes 0 to 9 have their own branch there,
     * while MODE_10 and MODE_23 fall to the default branch.
     */
    public static final ShareHelper MODE_0 = new ShareHelper(0);


    public static final ShareHelper MODE_1 = new ShareHelper(1);


    public static final ShareHelper MODE_2 = new ShareHelper(2);


    public static final ShareHelper MODE_3 = new ShareHelper(3);


    public static final ShareHelper MODE_4 = new ShareHelper(4);


    public static final ShareHelper MODE_5 = new ShareHelper(5);


    public static final ShareHelper MODE_6 = new ShareHelper(6);


    public static final ShareHelper MODE_7 = new ShareHelper(7);


    public static final ShareHelper MODE_8 = new ShareHelper(8);


    public static final ShareHelper MODE_9 = new ShareHelper(9);


    public static final ShareHelper MODE_10 = new ShareHelper(10);




    public static final ShareHelper MODE_23 = new ShareHelper(23);


    /**
     * Fixed at construction. The View constructor sets 16, which, like every value above 9, takes
     * get()'s default branch.
     */
    public final int mode;

    public ShareHelper(View view) {
        mode = 16;
        // On API 30 and above the API 30 insets controller is built from the view and 18; older
        // versions get the legacy one with the same arguments.
        if (Build.VERSION.SDK_INT >= 30) {
            new InsetsControllerApi30(view, 18).view = view;
        } else {
            new InsetsControllerLegacy(view, 18);
        }
    }

    public ShareHelper(int mode) {
        this.mode = mode;
    }

    public static Path createLinePath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    
    /**
     * Decodes standard or URL-safe Base64, with plus or minus for 62 and slash or underscore for
     * 63, skipping whitespace anywhere. Any other character, or a final group of one character,
     * gives null. Example: "TWE=" drops its padding; T, W and E are 19, 22 and 4, and the
     * three-character tail yields the bytes 77 and 97.
     */
    public static ByteString decodeBase64(String base64) {
        byte[] alphabet = Base64Table.ALPHABET;
        int length = base64.length();
        // Trailing padding and whitespace are ignored.
        while (true) {
            if (length <= 0) {
                break;
            }
            char last = base64.charAt(length - 1);
            if (last != '=' && last != '\n' && last != '\r' && last != ' ' && last != '\t') {
                break;
            }
            length--;
        }
        // Computed in long so length times 6 cannot overflow. The size is exact unless whitespace
        // sits inside the text, in which case the array is trimmed at the end.
        byte[] out = new byte[(int) ((length * 6L) / 8L)];
        int outPos = 0;
        int buffer = 0;
        int charCount = 0;
        for (int index = 0; index < length; index++) {
            int charAt = base64.charAt(index);
            // A-Z map to 0-25, a-z to 26-51 and digits to 52-61; '[', '{' and ':' are the
            // characters just after 'Z', 'z' and '9'.
            if ('A' <= charAt && charAt < '[') {
                charAt -= 65;
            } else if ('a' <= charAt && charAt < '{') {
                charAt -= 71;
            } else if ('0' <= charAt && charAt < ':') {
                charAt += 4;
            } else if (charAt == 43 || charAt == 45) {
                charAt = 62;
            } else if (charAt == 47 || charAt == 95) {
                charAt = 63;
            } else if (charAt == 10 || charAt == 13 || charAt == 32 || charAt == 9) {
                continue;
            } else {
                return null;
            }
            // Each character adds six bits. The buffer is never cleared, because only bits 16 to
            // 23 are read when a group of four completes.
            buffer = (buffer << 6) | charAt;
            charCount++;
            // Every four characters yield three bytes.
            if (charCount % 4 == 0) {
                out[outPos] = (byte) (buffer >> 16);
                out[outPos + 1] = (byte) (buffer >> 8);
                out[outPos + 2] = (byte) buffer;
                outPos += 3;
            }
        }
        int tail = charCount % 4;
        // A single leftover character carries only six bits, too few for one byte, so the input is
        // rejected.
        if (tail == 1) {
            return null;
        }
        // Two leftover characters hold 12 bits and give one byte; three hold 18 bits and give two;
        // the extra low bits are dropped. Example: "TQ==" gives 19 and 16, buffer 1232, and the
        // byte 77.
        if (tail == 2) {
            out[outPos] = (byte) ((buffer << 12) >> 16);
            outPos++;
        } else if (tail == 3) {
            int shifted = buffer << 6;
            out[outPos] = (byte) (shifted >> 16);
            out[outPos + 1] = (byte) (shifted >> 8);
            outPos += 2;
        }
        if (outPos != out.length) {
            out = Arrays.copyOf(out, outPos);
        }
        return new ByteString(out);
    }

    
    /**
     * Each pair of characters becomes one byte, with the first digit as the high four bits. An odd
     * length is logged and returns null; the characters themselves go to HexDecoder.digitValue
     * unchecked here.
     */
    public static ByteString decodeHex(String hex) {
        if (hex.length() % 2 == 0) {
            byte[] bytes = new byte[hex.length() / 2];
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] = (byte) ((HexDecoder.digitValue(hex.charAt(index * 2)) << 4) + HexDecoder.digitValue(hex.charAt((index * 2) + 1)));
            }
            return new ByteString(bytes);
        }
        Logger.error("Unexpected hex string: ".concat(hex));
        return null;
    }

    /**
     * Checks the full range 0 to data.length with ByteUtils.checkBounds, then wraps that range in
     * a new ByteString. A null array throws when data.length is read.
     */
    public static ByteString fromBytes(byte[] data) {
        ByteString empty = ByteString.EMPTY;
        int length = data.length;
        ByteUtils.checkBounds(data.length, 0, length);
        return new ByteString(ArrayUtils.copyOfRange(0, data, length));
    }

    /**
     * Keeps the source string in utf8 alongside its UTF-8 bytes.
     */
    public static ByteString fromUtf8(String u8) {
        byte[] bytes = u8.getBytes(Charsets.UTF_8);
        ByteString byteString = new ByteString(bytes);
        byteString.utf8 = u8;
        return byteString;
    }

    
    /**
     * Both maps have their codes as keys with null values, the same form parseCodes gives a code
     * that lists no subcodes.
     */
    public static AppConfig createDefaultConfig() {
        HashMap primaryCodes = MapUtils.hashMapOf(new IntPair[] {new IntPair(Integer.valueOf(2), null), new IntPair(Integer.valueOf(4), null), new IntPair(Integer.valueOf(9), null), new IntPair(Integer.valueOf(17), null), new IntPair(Integer.valueOf(341), null)});
        HashMap secondaryCodes = MapUtils.hashMapOf(new IntPair[] {new IntPair(Integer.valueOf(102), null), new IntPair(Integer.valueOf(190), null), new IntPair(Integer.valueOf(412), null)});
        return new AppConfig(null, primaryCodes, secondaryCodes, null, null, null);
    }

    // Maps each non-zero "code" of the "items" array to its non-zero "subcodes", or null when there are none.
    public static HashMap parseCodes(JSONObject definition) {
        // A missing or empty items array returns null, not an empty map. Example: items [{code 5,
        // subcodes [0, 7]}, {code 0}, "x"] gives {5: {7}}; zero codes, zero subcodes and entries
        // that are not objects are skipped.
        JSONArray items = definition.optJSONArray("items");
        if (items != null && items.length() != 0) {
            HashMap codes = new HashMap<>();
            int length = items.length();
            for (int index = 0; index < length; index++) {
                JSONObject item = items.optJSONObject(index);
                if (item != null) {
                    int code = item.optInt("code");
                    if (code != 0) {
                        JSONArray subcodesJson = item.optJSONArray("subcodes");
                        HashSet subcodes;
                        // A subcodes array holding only zeros still yields an empty set rather
                        // than null, so it differs from a missing array.
                        if (subcodesJson != null && subcodesJson.length() > 0) {
                            subcodes = new HashSet<>();
                            int subcodeCount = subcodesJson.length();
                            for (int subIndex = 0; subIndex < subcodeCount; subIndex++) {
                                int subcode = subcodesJson.optInt(subIndex);
                                if (subcode != 0) {
                                    subcodes.add(subcode);
                                }
                            }
                        } else {
                            subcodes = null;
                        }
                        // For a repeated code the later item's subcodes win, because put replaces
                        // the earlier entry.
                        codes.put(code, subcodes);
                    }
                }
            }
            return codes;
        }
        return null;
    }

    /**
     * Does nothing when StorageUtils.isDisabled is true. Otherwise it loads each file the filter
     * accepts, keeps the valid reports and sorts them with ReportComparator(2). It sends the first
     * five at most as a JSON array under crash_reports and passes the whole sorted list to the
     * ReportSender.
     */
    public static void sendCrashReports() {
        if (StorageUtils.isDisabled()) {
            return;
        }
        File[] listFiles;
        File reportsDir = CrashDirs.getReportsDir();
        // A missing directory, or a null result from listFiles, counts as no files, and
        // sendReports is still called with an empty array.
        if (reportsDir == null) {
            listFiles = new File[0];
        } else {
            File[] matched = reportsDir.listFiles(new CrashFileFilter(1));
            listFiles = matched == null ? new File[0] : matched;
        }
        int length = listFiles.length;
        ArrayList reports = new ArrayList(length);
        for (int index = 0; index < length; index++) {
            reports.add(CrashFileLoader.load(listFiles[index]));
        }
        ArrayList validReports = new ArrayList();
        Iterator it = reports.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((CrashReport) next).isValid()) {
                validReports.add(next);
            }
        }
        List sorted = ListUtils.sortedWith(validReports, new ReportComparator(2));
        JSONArray reportsJson = new JSONArray();
        // Indices run from 0 up to the smaller of the count and 5; with eight valid reports only
        // the first five sorted ones are put in the array.
        Iterator indices = RangeUtils.until(0, Math.min(sorted.size(), 5)).iterator();
        while (indices.hasNext()) {
            reportsJson.put(sorted.get(((IntRangeIterator) indices).nextInt()));
        }
        CrashDirs.sendReports("crash_reports", reportsJson, new ReportSender(1, sorted));
    }


    /**
     * Unless v is 4 and c is null, the parcel goes in a bundle inside an intent for AdActivity. In
     * that other case, b.onAdClicked and F.zzdu are called when they are set, and OverlayLauncher
     * opens the overlay directly.
     */
    public static final void openOverlay(Context context, AdOverlayInfoParcel parcel, boolean callOnOverlayOpened, zzdxz tracker) {
        if (parcel.v != 4 || parcel.c != null) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
            intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", parcel.x.d);
            intent.putExtra("shouldCallOnOverlayOpened", callOnOverlayOpened);
            Bundle bundle = new Bundle(1);
            bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", parcel);
            intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
            // A context that is not an Activity gets an extra intent flag before the launch.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            zzbgv flag = zzbhe.zzoC;
            // When the AdSettings flag zzoC is true, tracker and B go to launchWithTracking;
            // otherwise the plain launch is used.
            if (((Boolean) AdSettings.INSTANCE.flags.zzd(flag)).booleanValue()) {
                AdActivityLauncher adActivityLauncher = AppGlobals.INSTANCE.activityLauncher;
                AdActivityLauncher.launchWithTracking(context, intent, tracker, parcel.B);
                return;
            }
            AdActivityLauncher adActivityLauncher2 = AppGlobals.INSTANCE.activityLauncher;
            AdActivityLauncher.launch(context, intent);
            return;
        }
        if (parcel.b != null) {
            parcel.b.onAdClicked();
        }
        if (parcel.F != null) {
            parcel.F.zzdu();
        }
        Activity activity = parcel.d.zzj();
        Context launchContext = context;
        AdOverlayInfoParcel adOverlayInfoParcel = parcel;
        // The launch uses the activity from d.zzj() only when a is set, a.u is true and that
        // activity is not null; in all other cases it uses the caller's context.
        if (adOverlayInfoParcel.a != null) {
            if (adOverlayInfoParcel.a.u && activity != null) {
                launchContext = activity;
            }
        }
        OverlayLauncher overlayLauncher = AppGlobals.INSTANCE.overlayLauncher;
        OverlayLauncher.launch(launchContext, parcel.a, parcel.t, parcel.a != null ? parcel.a.t : null, tracker, parcel.B);
    }

    @Override 
    public long now() {
        return System.currentTimeMillis();
    }

    @Override 
    public Detector create(DetectorParams params) {
        return new DetectorImpl(params.context, params.name, params.callback, params.useNoBackupDirectory);
    }

    @Override 
    public Object createComponent(RegistrarContainer container) {
        return AnalyticsConnectorRegistrar.zza(container);
    }

    /**
     * Builds the default config into AppConfig.current on a call that finds it null, then returns
     * whatever that static field holds.
     */
    public synchronized AppConfig getConfig() {
        if (AppConfig.current == null) {
            AppConfig.current = createDefaultConfig();
        }
        AppConfig appConfig = AppConfig.current;
        return appConfig;
    }

    @Override 
    public Object throwUnchecked(ConnectorError error) {
        // Never returns normally: the error itself is thrown. The outer throw is only there for
        // the compiler, because sneakyThrow always throws.
        throw sneakyThrow(error);
    }

    // Rethrows the error without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and any
        // Throwable, checked or not, leaves without a throws clause.
        throw (T) thrown;
    }

    /**
     * Keeps the registrar's order. A component with a name is rebuilt with the same fields except
     * that its factory becomes a GsonFactory made from the name, the original component and 8.
     * Components without a name pass through unchanged.
     */
    public List wrapComponents(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        List<Component> componentList = componentRegistrar.getComponents();
        for (Component component : componentList) {
            String str = component.name;
            if (str != null) {
                GsonFactory gsonFactory = new GsonFactory(str, component, 8);
                component = new Component(str, component.providedInterfaces, component.dependencies, component.instantiation, component.type, gsonFactory, component.publishedEvents);
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    @Override 
    public Object get() {
        // Modes 0 to 8 each return one static zz call, with mode 2's result cast to int. Mode 9
        // returns a Boolean of zzqg.zza(), and every other mode returns a Boolean of zzre.zza().
        switch (mode) {
            case 0: {
                List flags = FlagRegistry.flags;
                return zzpr.zzc();
            }
            case 1: {
                List flags = FlagRegistry.flags;
                return zzrh.zza();
            }
            case 2: {
                List flags = FlagRegistry.flags;
                return (int) zzpc.zzam();
            }
            case 3: {
                List flags = FlagRegistry.flags;
                return zzqp.zzi();
            }
            case 4: {
                List flags = FlagRegistry.flags;
                return zzqp.zzc();
            }
            case 5: {
                List flags = FlagRegistry.flags;
                return zzpl.zzb();
            }
            case 6: {
                List flags = FlagRegistry.flags;
                return zzow.zza();
            }
            case 7: {
                List flags = FlagRegistry.flags;
                return zzqv.zza();
            }
            case 8: {
                List flags = FlagRegistry.flags;
                return zzpc.zza();
            }
            case 9: {
                boolean enabled = zzqg.zza();
                return new Boolean(enabled);
            }
            default: {
                boolean enabled = zzre.zza();
                return new Boolean(enabled);
            }
        }
    }
}
