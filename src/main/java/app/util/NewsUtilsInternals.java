/*
 * Converts between JSON streams, org.json trees and Bundles, and also holds small view and text
 * helpers. readJsonObject and readJsonArray call each other to build trees from a JsonReader.
 * writeJsonObject, writeJsonArray and writeJsonValue recurse the other way onto a JsonWriter, and
 * toJsonString collects that output in a StringWriter. toBundle turns a JSONObject tree into
 * nested Bundles and typed arrays. The other static helpers tint CheckableImageButton drawables,
 * compute scrollbar offset, range and extent, map integers to ImageView scale types and set
 * status-bar appearance; the two abstract methods are left to subclasses.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.n0_2;
import androidx.recyclerview.widget.z0_2;

import app.delegate.PairData;

import com.google.android.gms.internal.ads.zzfiw;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logconfig.LogTags;
import logging.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tracing.TraceLog;
import windowcompat.WindowFlags;

// Library code moved out of app.util.NewsUtils, which keeps only the app's paper, coordinate
// and image-list helpers. This file stays out of the build.
public abstract class NewsUtilsInternals {

    /**
     * Reads one object, recursing into nested arrays and objects. Every number becomes a Double,
     * so 3 is stored as 3.0. Any other token, such as a JSON null, makes the whole call return
     * null at that point without consuming the rest of the object.
     */
    public static JSONObject readJsonObject(JsonReader jsonReader) throws IOException, JSONException {
        JSONObject object = new JSONObject();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();
            JsonToken peek = jsonReader.peek();
            if (JsonToken.BEGIN_ARRAY.equals(peek)) {
                object.put(key, readJsonArray(jsonReader));
            } else if (JsonToken.BEGIN_OBJECT.equals(peek)) {
                object.put(key, readJsonObject(jsonReader));
            } else if (JsonToken.BOOLEAN.equals(peek)) {
                object.put(key, jsonReader.nextBoolean());
            } else if (JsonToken.NUMBER.equals(peek)) {
                object.put(key, jsonReader.nextDouble());
            } else if (JsonToken.STRING.equals(peek)) {
                object.put(key, jsonReader.nextString());
            } else {
                TraceLog.log("unexpected json token: " + peek);
                return null;
            }
        }
        jsonReader.endObject();
        return object;
    }

    /**
     * Works like readJsonObject but for arrays: numbers are likewise stored as Double, and an
     * unexpected token likewise returns null.
     */
    public static JSONArray readJsonArray(JsonReader jsonReader) throws IOException, JSONException {
        JSONArray array = new JSONArray();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            JsonToken peek = jsonReader.peek();
            if (JsonToken.BEGIN_ARRAY.equals(peek)) {
                array.put((Object) readJsonArray(jsonReader));
            } else if (JsonToken.BEGIN_OBJECT.equals(peek)) {
                array.put((Object) readJsonObject(jsonReader));
            } else if (JsonToken.BOOLEAN.equals(peek)) {
                array.put(jsonReader.nextBoolean());
            } else if (JsonToken.NUMBER.equals(peek)) {
                array.put(jsonReader.nextDouble());
            } else if (JsonToken.STRING.equals(peek)) {
                array.put((Object) jsonReader.nextString());
            } else {
                TraceLog.log("unexpected json token: " + peek);
                return null;
            }
        }
        jsonReader.endArray();
        return array;
    }

    /**
     * Writes each key and value, recursing for nested objects and arrays. A value of any other
     * type, including JSONObject.NULL, raises a JSONException that leaves as an IOException,
     * possibly after part of the object has already been written.
     */
    public static void writeJsonObject(JsonWriter jsonWriter, JSONObject object) throws IOException {
        try {
            jsonWriter.beginObject();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof String) {
                    jsonWriter.name(key).value((String) value);
                } else if (value instanceof Number) {
                    jsonWriter.name(key).value((Number) value);
                } else if (value instanceof Boolean) {
                    jsonWriter.name(key).value(((Boolean) value).booleanValue());
                } else if (value instanceof JSONObject) {
                    writeJsonObject(jsonWriter.name(key), (JSONObject) value);
                } else if (value instanceof JSONArray) {
                    writeJsonArray(jsonWriter.name(key), (JSONArray) value);
                } else {
                    throw new JSONException("unable to write field: " + value);
                }
            }
            jsonWriter.endObject();
        } catch (JSONException e) {
            throw new IOException((Throwable) e);
        }
    }

    /**
     * The array counterpart of writeJsonObject, with the same type checks and the same wrapping of
     * JSONException in IOException.
     */
    public static void writeJsonArray(JsonWriter jsonWriter, JSONArray array) throws IOException {
        try {
            jsonWriter.beginArray();
            for (int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                if (value instanceof String) {
                    jsonWriter.value((String) value);
                } else if (value instanceof Number) {
                    jsonWriter.value((Number) value);
                } else if (value instanceof Boolean) {
                    jsonWriter.value(((Boolean) value).booleanValue());
                } else if (value instanceof JSONObject) {
                    writeJsonObject(jsonWriter, (JSONObject) value);
                } else if (value instanceof JSONArray) {
                    writeJsonArray(jsonWriter, (JSONArray) value);
                } else {
                    throw new JSONException("unable to write field: " + value);
                }
            }
            jsonWriter.endArray();
        } catch (JSONException e) {
            throw new IOException((Throwable) e);
        }
    }

    /**
     * getJSONObject throws for a missing key and also for a key holding a non-object value. In
     * both cases a new empty object is stored under key and returned, so a non-object value is
     * overwritten.
     */
    public static JSONObject getOrCreateJsonObject(String key, JSONObject parent) throws JSONException {
        try {
            return parent.getJSONObject(key);
        } catch (JSONException e) {
            JSONObject child = new JSONObject();
            parent.put(key, child);
            return child;
        }
    }

    /**
     * Returns null for null input. Copies each key by runtime type: booleans, doubles, ints, longs
     * and strings directly, objects as nested Bundles, and arrays as typed arrays. Unsupported
     * values, including JSONObject.NULL, are logged and left out.
     */
    public static Bundle toBundle(JSONObject json) {
        if (json == null) {
            return null;
        }
        Iterator<String> keys = json.keys();
        Bundle bundle = new Bundle();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object obj = json.opt(key);
            if (obj != null) {
                if (obj instanceof Boolean) {
                    bundle.putBoolean(key, ((Boolean) obj).booleanValue());
                } else if (obj instanceof Double) {
                    bundle.putDouble(key, ((Double) obj).doubleValue());
                } else if (obj instanceof Integer) {
                    bundle.putInt(key, ((Integer) obj).intValue());
                } else if (obj instanceof Long) {
                    bundle.putLong(key, ((Long) obj).longValue());
                } else if (obj instanceof String) {
                    bundle.putString(key, (String) obj);
                } else if (obj instanceof JSONArray) {
                    // An empty array leaves the key out. The first non-null element sets the type
                    // for every element. For [null, 2, "x"] that element is 2, so a double array
                    // is stored with NaN for the null and for the string.
                    JSONArray array = (JSONArray) obj;
                    if (array.length() != 0) {
                        int length = array.length();
                        Object firstValue = null;
                        int i = 0;
                        while (firstValue == null && i < length) {
                            firstValue = !array.isNull(i) ? array.opt(i) : null;
                            i++;
                        }
                        // An array that holds only nulls is logged and left out.
                        if (firstValue == null) {
                            String keyText = String.valueOf(key);
                            int logLevel = LogTags.logLevel;
                            Logs.warn("Expected JSONArray with at least 1 non-null element for key:".concat(keyText));
                        } else if (firstValue instanceof JSONObject) {
                            Bundle[] bundles = new Bundle[length];
                            for (int index = 0; index < length; index++) {
                                // Null elements stay null in the Bundle array. Elements that are
                                // not objects also become null, because optJSONObject gives null
                                // and toBundle returns null for it.
                                bundles[index] = !array.isNull(index) ? toBundle(array.optJSONObject(index)) : null;
                            }
                            bundle.putParcelableArray(key, bundles);
                        } else if (firstValue instanceof Number) {
                            double[] doubles = new double[array.length()];
                            for (int index = 0; index < length; index++) {
                                doubles[index] = array.optDouble(index);
                            }
                            bundle.putDoubleArray(key, doubles);
                        } else if (firstValue instanceof CharSequence) {
                            String[] strings = new String[length];
                            for (int index = 0; index < length; index++) {
                                strings[index] = !array.isNull(index) ? array.optString(index) : null;
                            }
                            bundle.putStringArray(key, strings);
                        } else if (firstValue instanceof Boolean) {
                            boolean[] booleans = new boolean[length];
                            for (int index = 0; index < length; index++) {
                                // Elements that cannot be read as booleans, including nulls,
                                // become false.
                                booleans[index] = array.optBoolean(index);
                            }
                            bundle.putBooleanArray(key, booleans);
                        } else {
                            String message = "JSONArray with unsupported type " + firstValue.getClass().getCanonicalName() + " for key:" + key;
                            int logLevel = LogTags.logLevel;
                            Logs.warn(message);
                        }
                    }
                } else if (obj instanceof JSONObject) {
                    bundle.putBundle(key, toBundle((JSONObject) obj));
                } else {
                    String keyText = String.valueOf(key);
                    int logLevel = LogTags.logLevel;
                    Logs.warn("Unsupported type for key:".concat(keyText));
                }
            }
        }
        return bundle;
    }

    /**
     * Returns null for a null value, and also when writing fails, after logging the IOException;
     * otherwise returns the JSON text collected in the StringWriter.
     */
    public static String toJsonString(zzfiw value) {
        if (value == null) {
            return null;
        }
        StringWriter stringWriter = new StringWriter();
        try {
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            writeJsonValue(jsonWriter, value);
            jsonWriter.close();
        } catch (IOException e) {
            int logLevel = LogTags.logLevel;
            Logs.error("Error when writing JSON.", e);
            return null;
        }
        return stringWriter.toString();
    }

    /**
     * Writes any supported value recursively. For a zzfiw it writes its zzd object, maps write
     * only their String-keyed entries, and lists write each item in order. Null and any other type
     * are written as JSON null instead of failing.
     */
    public static void writeJsonValue(JsonWriter jsonWriter, Object obj) throws IOException {
        if (obj == null) {
            jsonWriter.nullValue();
        } else if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
        } else if (obj instanceof Boolean) {
            jsonWriter.value(((Boolean) obj).booleanValue());
        } else if (obj instanceof String) {
            jsonWriter.value((String) obj);
        } else if (obj instanceof zzfiw) {
            writeJsonObject(jsonWriter, ((zzfiw) obj).zzd);
        } else if (obj instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                Object key = entry.getKey();
                if (key instanceof String) {
                    writeJsonValue(jsonWriter.name((String) key), entry.getValue());
                }
            }
            jsonWriter.endObject();
        } else if (obj instanceof List) {
            jsonWriter.beginArray();
            for (Object item : (List) obj) {
                writeJsonValue(jsonWriter, item);
            }
            jsonWriter.endArray();
        } else {
            jsonWriter.nullValue();
        }
    }

    /**
     * Walks every key except the last, so {"a","b","c"} returns json.a.b, the object expected to
     * hold "c". A missing step gives null, and a single key returns json unchanged.
     */
    public static JSONObject getNestedJsonObject(JSONObject json, String[] keys) {
        for (int i = 0; i < keys.length - 1; i++) {
            if (json == null) {
                return null;
            }
            json = json.optJSONObject(keys[i]);
        }
        return json;
    }

    /**
     * Tints a mutated drawable, so the change does not reach other users of the same drawable
     * state. A stateful list is resolved to one color for the combined drawable states. A
     * stateless or null list is applied as it is, and mode is applied only when it is non-null.
     */
    public static void applyTypeface(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (drawable != null) {
            drawable = drawable.mutate();
            if (colorStateList == null || !colorStateList.isStateful()) {
                drawable.setTintList(colorStateList);
            } else {
                int[] drawableState = textInputLayout.getDrawableState();
                int[] drawableState2 = checkableImageButton.getDrawableState();
                int length = drawableState.length;
                // The layout's states come first and the button's follow; lengths 2 and 3 give a
                // 5-entry array.
                int[] copyOf = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
                System.arraycopy(drawableState2, 0, copyOf, length, drawableState2.length);
                drawable.setTintList(ColorStateList.valueOf(colorStateList.getColorForState(copyOf, colorStateList.getDefaultColor())));
            }
            if (mode != null) {
                drawable.setTintMode(mode);
            }
        }
        // The drawable is set back only when mutate returned a different instance.
        if (checkableImageButton.getDrawable() != drawable) {
            checkableImageButton.setImageDrawable(drawable);
        }
    }

    /**
     * Accepts radixes 2 through 36 inclusive; 1 or 37 throws IllegalArgumentException.
     */
    public static void checkRadix(int radix) {
        if (2 > radix || radix >= 37) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new dc.d_2(2, 36, 1));
        }
    }

    /**
     * Returns 0 when layoutManager.v() or state.b() is 0, or when either child is null. Without
     * smoothing, the result is the distance between the children's H values plus one, so 3 and 7
     * give 5. With smoothing, it is helper.b(endChild) minus helper.e(startChild), capped at
     * helper.l().
     */
    public static int computeScrollOffset(z0_2 state, androidx.emoji2.text.g helper, View startChild, View endChild, n0_2 layoutManager, boolean smoothScrollbar) {
        if (layoutManager.v() == 0 || state.b() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            return Math.abs(n0_2.H(startChild) - n0_2.H(endChild)) + 1;
        }
        return Math.min(helper.l(), helper.b(endChild) - helper.e(startChild));
    }

    /**
     * Has the same early returns. itemsBefore comes from the children's H values: with state.b()
     * of 20 and H values 3 and 7, it is 3 normally and 20 - 7 - 1 = 12 in reverse layout, floored
     * at 0.
     */
    public static int computeScrollRange(z0_2 state, androidx.emoji2.text.g helper, View startChild, View endChild, n0_2 layoutManager, boolean smoothScrollbar, boolean reverseLayout) {
        if (layoutManager.v() == 0 || state.b() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        int min = Math.min(n0_2.H(startChild), n0_2.H(endChild));
        int max = Math.max(n0_2.H(startChild), n0_2.H(endChild));
        int itemsBefore = reverseLayout ? Math.max(0, (state.b() - max) - 1) : Math.max(0, min);
        if (!smoothScrollbar) {
            return itemsBefore;
        }
        // With smoothing, itemsBefore is scaled by the span helper.b(endChild) -
        // helper.e(startChild) divided by the H distance plus one, and then helper.k() -
        // helper.e(startChild) is added. A span of 500 over 5 with itemsBefore 3 gives 300 plus
        // that offset, rounded.
        return Math.round((((float) itemsBefore) * (((float) Math.abs(helper.b(endChild) - helper.e(startChild))) / ((float) (Math.abs(n0_2.H(startChild) - n0_2.H(endChild)) + 1)))) + ((float) (helper.k() - helper.e(startChild))));
    }

    /**
     * Has the same early returns as computeScrollOffset. Without smoothing it returns state.b()
     * itself. With smoothing it returns the span divided by the H distance plus one, times
     * state.b(): a span of 500 over 5 with state.b() of 20 gives 2000, truncated toward zero.
     */
    public static int computeScrollExtent(z0_2 state, androidx.emoji2.text.g helper, View startChild, View endChild, n0_2 layoutManager, boolean smoothScrollbar) {
        if (layoutManager.v() == 0 || state.b() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            return state.b();
        }
        return (int) ((((float) (helper.b(endChild) - helper.e(startChild))) / ((float) (Math.abs(n0_2.H(startChild) - n0_2.H(endChild)) + 1))) * ((float) state.b()));
    }

    /**
     * Maps 0, 1, 2, 3, 5 and 6 to FIT_XY, FIT_START, FIT_CENTER, FIT_END, CENTER_CROP and
     * CENTER_INSIDE; 4 and every other value give CENTER.
     */
    public static ImageView.ScaleType toScaleType(int scaleType) {
        if (scaleType == 0) {
            return ImageView.ScaleType.FIT_XY;
        }
        if (scaleType == 1) {
            return ImageView.ScaleType.FIT_START;
        }
        if (scaleType == 2) {
            return ImageView.ScaleType.FIT_CENTER;
        }
        if (scaleType == 3) {
            return ImageView.ScaleType.FIT_END;
        }
        if (scaleType == 5) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        if (scaleType != 6) {
            return ImageView.ScaleType.CENTER;
        }
        return ImageView.ScaleType.CENTER_INSIDE;
    }

    public static w8.b_2 buildPairComponent(String first, String second) {
        PairData pairData = new PairData(first, second);
        w8.a_2 builder = w8.b_2.a(PairData.class);
        builder.e = 1;
        builder.f = new com.google.android.material.button.a_2(pairData, 20);
        return builder.b();
    }

    /**
     * Equal chars match at once. With ignoreCase, chars also match when their upper-case forms
     * match, or when the lower-case forms of those upper-case forms match, which covers letters
     * whose case mapping is not one-to-one.
     */
    public static final boolean charsEqualIgnoreCase(char c, char c2, boolean ignoreCase) {
        if (c == c2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperCase = Character.toUpperCase(c);
        char upperCase2 = Character.toUpperCase(c2);
        return upperCase == upperCase2 || Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2);
    }

    public static w8.b_2 buildGsonComponent(String name, com.google.gson.h_2 gson) {
        w8.a_2 builder = w8.b_2.a(PairData.class);
        builder.e = 1;
        builder.a(w8.i.a(Context.class));
        builder.f = new GsonFactory(name, gson, 6);
        return builder.b();
    }

    /**
     * Accepts both Character.isWhitespace and Character.isSpaceChar, so no-break spaces, which
     * isWhitespace rejects, also count.
     */
    public static final boolean isWhitespaceChar(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Copies the reader in 8192-char chunks until read returns a negative count, then returns the
     * text. The reader is left open.
     */
    public static final String readAll(Reader reader) throws IOException {
        StringWriter stringWriter = new StringWriter();
        char[] buffer = new char[8192];
        while (true) {
            int read = reader.read(buffer);
            if (read < 0) {
                return stringWriter.toString();
            }
            stringWriter.write(buffer, 0, read);
        }
    }

    /**
     * Acts only when the button has a drawable and the list is stateful, resolving one color from
     * the layout's states followed by the button's. Unlike applyTypeface, it leaves stateless
     * lists and tint modes alone and always sets the mutated drawable back.
     */
    public static void applyTint(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (checkableImageButton.getDrawable() != null && colorStateList != null && colorStateList.isStateful()) {
            int[] drawableState = textInputLayout.getDrawableState();
            int[] drawableState2 = checkableImageButton.getDrawableState();
            int length = drawableState.length;
            int[] copyOf = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
            System.arraycopy(drawableState2, 0, copyOf, length, drawableState2.length);
            int colorForState = colorStateList.getColorForState(copyOf, colorStateList.getDefaultColor());
            Drawable mutate = drawable.mutate();
            mutate.setTintList(ColorStateList.valueOf(colorForState));
            checkableImageButton.setImageDrawable(mutate);
        }
    }

    /**
     * API 35 and up, and API 30 to 34, go through WindowFlags. Older versions clear the bits of
     * 1792 from the decor view's system UI visibility when isLight (-1793 is its complement) and
     * set them otherwise.
     */
    public static void setLightStatusBar(Window window, boolean isLight) {
        if (Build.VERSION.SDK_INT >= 35) {
            WindowFlags.applyApi35(window, isLight);
        } else if (Build.VERSION.SDK_INT >= 30) {
            WindowFlags.applyApi30(window, isLight);
        } else {
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(isLight ? systemUiVisibility & -1793 : systemUiVisibility | 1792);
        }
    }

    /**
     * The button is focusable when either kind of listener exists. Clickable and pressable follow
     * only the click listeners already on the button, long-clickable follows only the given
     * long-click listener, and accessibility importance changes with focusable.
     */
    public static void updateClickState(CheckableImageButton button, View.OnLongClickListener onLongClickListener) {
        boolean hasOnClickListeners = button.hasOnClickListeners();
        boolean longClickable = onLongClickListener != null;
        boolean focusable = hasOnClickListeners || longClickable;
        button.setFocusable(focusable);
        button.setClickable(hasOnClickListeners);
        button.setPressable(hasOnClickListeners);
        button.setLongClickable(longClickable);
        button.setImportantForAccessibility(!focusable ? 2 : 1);
    }

    /**
     * Multiplies, rotates left by 15 bits and multiplies again. Int overflow wraps, so every input
     * gives a defined result.
     */
    public static int hashInt(int value) {
        return Integer.rotateLeft(value * -862048943, 15) * 461845907;
    }

    /**
     * Appends each array element to list as a string, creating the list when it is null. A null
     * array returns the list unchanged. An element that fails throws JSONException after the
     * earlier elements have already been added.
     */
    public static List toStringList(JSONArray array, ArrayList list) throws JSONException {
        if (list == null) {
            list = new ArrayList();
        }
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }

    /**
     * Reads an array of strings into a new list; the reader must be positioned at the start of the
     * array.
     */
    public static ArrayList readStringList(JsonReader jsonReader) throws IOException {
        ArrayList arrayList = new ArrayList();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            arrayList.add(jsonReader.nextString());
        }
        jsonReader.endArray();
        return arrayList;
    }

    public abstract void onPageSelected(int i);

    public abstract void onTypefaceLoaded(Typeface typeface, boolean cached);

}
