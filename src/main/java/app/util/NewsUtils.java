package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.a0_2;
import androidx.recyclerview.widget.n0_2;
import androidx.recyclerview.widget.z0_2;

import app.delegate.PairData;

import com.google.android.gms.internal.ads.zzfiw;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.mk.news.data.ImageInfo;
import com.mk.news.data.NewsData;
import com.mk.news.manager.DatabaseProvider;
import com.mk.news.paper.PaperInfo;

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

public abstract class NewsUtils {

    public static String paperDir = null;

    /**
     * Reads one object from the current reader position into a JSONObject, recursing into nested
     * values.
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
                // Every JSON number is read as a double, so integers come back as, for example,
                // 3.0, and longs above 2^53 lose precision.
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
     * Writes an object recursively through the given writer. Key order follows JSONObject.keys().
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
                    // JSONObject.NULL and other values cannot be written. The JSONException is
                    // rethrown as an IOException, and the writer is left partly written.
                    throw new JSONException("unable to write field: " + value);
                }
            }
            jsonWriter.endObject();
        } catch (JSONException e) {
            throw new IOException((Throwable) e);
        }
    }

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
     * Any failure to read the key, whether it is missing or holds a non-object, replaces that
     * value with a new empty object.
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
     * Converts a JSONObject to a Bundle, recursing into nested objects and arrays of objects. Keys
     * whose values are JSON null or of unsupported types are left out. Returns null for null.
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
                    JSONArray array = (JSONArray) obj;
                    if (array.length() != 0) {
                        int length = array.length();
                        Object firstValue = null;
                        int i = 0;
                        // The element type of the array is taken from its first non-null element.
                        // Later elements are read as that type: opt* fills in NaN or false on a
                        // mismatch, and optString gives text.
                        while (firstValue == null && i < length) {
                            firstValue = !array.isNull(i) ? array.opt(i) : null;
                            i++;
                        }
                        // An array that is all nulls is skipped with a warning, and so is an empty
                        // array, with no warning. In both cases the key is missing from the
                        // bundle.
                        if (firstValue == null) {
                            String keyText = String.valueOf(key);
                            int logLevel = LogTags.logLevel;
                            Logs.warn("Expected JSONArray with at least 1 non-null element for key:".concat(keyText));
                        } else if (firstValue instanceof JSONObject) {
                            Bundle[] bundles = new Bundle[length];
                            for (int index = 0; index < length; index++) {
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
     * Returns null for a null value or on a write error, never a partial string.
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
                // Map entries with non-String keys are dropped without notice. Values of unknown
                // types are written as JSON null, as in the final branch.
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
     * Walks every key except the last one. The last key is left for the caller to read from the
     * object that is returned. Returns null as soon as a level is missing, and returns json itself
     * when keys has one element or fewer.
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

    public static void applyTypeface(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (drawable != null) {
            // The drawable is mutated so the tint does not spread to other users of the shared
            // drawable. It is set back only when mutate() returned a different instance.
            drawable = drawable.mutate();
            if (colorStateList == null || !colorStateList.isStateful()) {
                drawable.setTintList(colorStateList);
            } else {
                int[] drawableState = textInputLayout.getDrawableState();
                int[] drawableState2 = checkableImageButton.getDrawableState();
                int length = drawableState.length;
                // The tint color is resolved against the layout's drawable state followed by the
                // button's own state. A fixed color is then applied, so the drawable does not
                // re-resolve it on later state changes.
                int[] copyOf = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
                System.arraycopy(drawableState2, 0, copyOf, length, drawableState2.length);
                drawable.setTintList(ColorStateList.valueOf(colorStateList.getColorForState(copyOf, colorStateList.getDefaultColor())));
            }
            if (mode != null) {
                drawable.setTintMode(mode);
            }
        }
        if (checkableImageButton.getDrawable() != drawable) {
            checkableImageButton.setImageDrawable(drawable);
        }
    }

    public static void checkRadix(int radix) {
        // Accepts radix 2 through 36 inclusive.
        if (2 > radix || radix >= 37) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new dc.d_2(2, 36, 1));
        }
    }

    public static int computeScrollOffset(z0_2 state, androidx.emoji2.text.g helper, View startChild, View endChild, n0_2 layoutManager, boolean smoothScrollbar) {
        if (layoutManager.v() == 0 || state.b() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            // Without a smooth scrollbar the offset is measured in items: the number of positions
            // spanned by the two children, inclusive.
            return Math.abs(n0_2.H(startChild) - n0_2.H(endChild)) + 1;
        }
        return Math.min(helper.l(), helper.b(endChild) - helper.e(startChild));
    }

    public static int computeScrollRange(z0_2 state, androidx.emoji2.text.g helper, View startChild, View endChild, n0_2 layoutManager, boolean smoothScrollbar, boolean reverseLayout) {
        if (layoutManager.v() == 0 || state.b() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        int min = Math.min(n0_2.H(startChild), n0_2.H(endChild));
        int max = Math.max(n0_2.H(startChild), n0_2.H(endChild));
        // The number of items before the visible span. In reverse layout they are counted from the
        // end: with 100 items and max=59, the result is 40.
        int itemsBefore = reverseLayout ? Math.max(0, (state.b() - max) - 1) : Math.max(0, min);
        if (!smoothScrollbar) {
            return itemsBefore;
        }
        // Items before the span are scaled by the average pixel size per item and then shifted by
        // how far the first child is scrolled past the start. With 10 items before, 5 visible
        // items spanning 500 px and a shift of -20, the result is 980.
        return Math.round((((float) itemsBefore) * (((float) Math.abs(helper.b(endChild) - helper.e(startChild))) / ((float) (Math.abs(n0_2.H(startChild) - n0_2.H(endChild)) + 1)))) + ((float) (helper.k() - helper.e(startChild))));
    }

    public static int computeScrollExtent(z0_2 state, androidx.emoji2.text.g helper, View startChild, View endChild, n0_2 layoutManager, boolean smoothScrollbar) {
        if (layoutManager.v() == 0 || state.b() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            return state.b();
        }
        // The extent is scaled by average item size times item count. With 500 px over 5 items and
        // 100 items, the result is 10000.
        return (int) ((((float) (helper.b(endChild) - helper.e(startChild))) / ((float) (Math.abs(n0_2.H(startChild) - n0_2.H(endChild)) + 1))) * ((float) state.b()));
    }

    /**
     * There is no case for 4. It and any unknown value fall back to CENTER, the same as 4 would
     * give.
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

    public static final boolean charsEqualIgnoreCase(char c, char c2, boolean ignoreCase) {
        if (c == c2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperCase = Character.toUpperCase(c);
        char upperCase2 = Character.toUpperCase(c2);
        // The lower-case check after the upper-case one catches letters whose upper-case forms
        // differ but whose lower-case forms are the same.
        return upperCase == upperCase2 || Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2);
    }

    public static w8.b_2 buildGsonComponent(String name, com.google.gson.h_2 gson) {
        w8.a_2 builder = w8.b_2.a(PairData.class);
        builder.e = 1;
        builder.a(w8.i.a(Context.class));
        builder.f = new GsonFactory(name, gson, 6);
        return builder.b();
    }

    public static ArrayList queryPapers(a0_2 activity, String date) {
        ArrayList papers = null;
        // Rows for one date, ordered by page number. The result is null when there are no rows or
        // the query fails, never an empty list.
        try (Cursor query = activity.getContentResolver().query(DatabaseProvider.paperInfoUri, (String[]) null, "paper_date = ?", new String[]{String.valueOf(date)}, "page_number")) {
            if (query != null && query.moveToFirst()) {
                // getColumnIndex returns -1 for a missing column, and reading a value then throws;
                // the catch below handles it, logging it and returning null.
                int columnIndex = query.getColumnIndex("page_number");
                int columnIndex2 = query.getColumnIndex("section_id");
                int columnIndex3 = query.getColumnIndex("category_id");
                int columnIndex4 = query.getColumnIndex("section_name");
                int columnIndex5 = query.getColumnIndex("url_xml");
                int columnIndex6 = query.getColumnIndex("image");
                int columnIndex7 = query.getColumnIndex("news_thumb");
                int columnIndex8 = query.getColumnIndex("url_pdf");
                int columnIndex9 = query.getColumnIndex("page_size");
                papers = new ArrayList();
                do {
                    PaperInfo paperInfo = new PaperInfo();
                    paperInfo.a = query.getInt(columnIndex);
                    paperInfo.b = query.getString(columnIndex2);
                    paperInfo.c = query.getString(columnIndex3);
                    paperInfo.d = query.getString(columnIndex4);
                    paperInfo.e = query.getString(columnIndex5);
                    paperInfo.f = query.getString(columnIndex6);
                    paperInfo.r = query.getString(columnIndex7);
                    paperInfo.s = query.getString(columnIndex8);
                    paperInfo.t = query.getString(columnIndex9);
                    papers.add(paperInfo);
                } while (query.moveToNext());
            }
        } catch (Exception e) {
            Log.d("<<< Paper App >>>", e.toString(), e);
        }
        return papers;
    }

    public static String getPaperDir(Activity activity) {
        if (activity == null) {
            return null;
        }
        // The path is cached on the first call with a non-null activity and reused after that. A
        // null activity gives null and does not fill the cache.
        if (paperDir == null) {
            paperDir = activity.getFilesDir().getAbsolutePath() + "/paper/";
        }
        return paperDir;
    }

    public static void replacePapers(a0_2 activity, String date, ArrayList papers) {
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            // Deletes every row for the date and then inserts the new list. These are separate
            // calls, so a failure between them leaves the date with no rows. A null list fails
            // after the delete.
            contentResolver.delete(DatabaseProvider.paperInfoUri, "paper_date = ?", new String[]{String.valueOf(date)});
            ArrayList valuesList = new ArrayList();
            Iterator it = papers.iterator();
            while (it.hasNext()) {
                PaperInfo paperInfo = (PaperInfo) it.next();
                ContentValues contentValues = new ContentValues();
                contentValues.put("paper_date", date);
                contentValues.put("page_number", Integer.valueOf(paperInfo.a));
                contentValues.put("section_id", paperInfo.b);
                contentValues.put("category_id", paperInfo.c);
                contentValues.put("section_name", paperInfo.d);
                contentValues.put("url_xml", paperInfo.e);
                contentValues.put("image", paperInfo.f);
                contentValues.put("news_thumb", paperInfo.r);
                contentValues.put("url_pdf", paperInfo.s);
                contentValues.put("page_size", paperInfo.t);
                valuesList.add(contentValues);
            }
            contentResolver.bulkInsert(DatabaseProvider.paperInfoUri, (ContentValues[]) valuesList.toArray(new ContentValues[0]));
        } catch (Exception e) {
            Log.d("<<< Paper App >>>", e.toString(), e);
        }
    }

    /**
     * Returns the position among entries that have coordinates of the last one whose rectangle or
     * polygon holds the touch, or -1. A null bounds means no offset.
     */
    public static int findCoordHitIndex(ArrayList newsList, RectF bounds, float scale, float touchX, float touchY) {
        int hitIndex = -1;
        if (newsList == null || newsList.isEmpty()) {
            return -1;
        }
        float left = bounds != null ? bounds.left : 0.0f;
        float top = bounds != null ? bounds.top : 0.0f;
        // The touch point is moved into page space by taking off the view offset and dividing by
        // scale. With left=100, scale=2 and touchX=300, x becomes 100. A scale of zero gives
        // infinity or NaN, and then nothing matches.
        PointF point = new PointF((touchX - left) / scale, (touchY - top) / scale);
        int index = 0;
        Iterator it = newsList.iterator();
        while (it.hasNext()) {
            NewsData news = (NewsData) it.next();
            // entries without coordinates are not counted
            if (news.getCoords() == null) {
                continue;
            }
            Iterator coordsIterator = news.getCoords().iterator();
            while (coordsIterator.hasNext()) {
                int[] coords = (int[]) coordsIterator.next();
                if (coords == null) {
                    continue;
                }
                // Exactly four values are read as a rectangle of left, top, right, bottom.
                // parseCoords puts the pairs in order so contains() works. RectF.contains is false
                // for an empty or inverted rect.
                if (coords.length == 4) {
                    if (new RectF((float) coords[0], (float) coords[1], (float) coords[2], (float) coords[3]).contains(point.x, point.y)) {
                        hitIndex = index;
                        break;
                    }
                } else if (coords.length > 4) {
                    float x = point.x;
                    float y = point.y;
                    ArrayList polygon = new ArrayList();
                    for (int i = 0; i < coords.length / 2; i++) {
                        polygon.add(new PointF((float) coords[i * 2], (float) coords[(i * 2) + 1]));
                    }
                    int size = polygon.size();
                    // The scan starts with the last vertex as the previous one, so the closing
                    // edge from the last point back to the first is tested too.
                    int previous = size - 1;
                    boolean inside = false;
                    // ray casting: toggle on every edge crossed left of the point
                    for (int current = 0; current < size; current++) {
                        PointF currentPoint = (PointF) polygon.get(current);
                        PointF previousPoint = (PointF) polygon.get(previous);
                        float currentY = currentPoint.y;
                        // Half-open crossing test: an edge counts only when one end is strictly
                        // below y and the other is at or above it. A vertex lying exactly on the
                        // ray's line is counted once, not twice. The test also skips horizontal
                        // edges, so the division below never has a zero denominator.
                        if ((currentY < y && previousPoint.y >= y) || (previousPoint.y < y && currentY >= y)) {
                            // The ratio is how far along the edge, from the current vertex toward
                            // the previous one, the scanline at y cuts it. For a vertex at y=0, a
                            // vertex at y=10 and y=4 the ratio is 0.4.
                            float ratio = (y - currentY) / (previousPoint.y - currentY);
                            // This compares the x of the crossing with the touch x. Each crossing
                            // left of the point flips inside, so an odd count means the point is
                            // inside the polygon.
                            if ((previousPoint.x - currentPoint.x) * ratio + currentPoint.x < x) {
                                inside = !inside;
                            }
                        }
                        previous = current;
                    }
                    if (inside) {
                        hitIndex = index;
                        break;
                    }
                }
            }
            // The index counts every entry with coordinates, hit or not, and the break only leaves
            // the inner loop. So hitIndex ends up as the last matching entry with coordinates,
            // counted in that filtered numbering, not its position in newsList.
            index++;
        }
        return hitIndex;
    }

    public static final boolean isWhitespaceChar(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * A null input throws NullPointerException.
     */
    public static ArrayList parseImages(String images) {
        // Entries are separated by a doubled form feed, and the url and description by a doubled
        // backspace, which matches serializeImages. String.split drops trailing empty strings, so
        // the trailing separator written by serializeImages adds no empty entry.
        String[] entries = images.split("\f\f");
        if (entries.length == 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (String entry : entries) {
            String[] parts = entry.split("\b\b");
            if (parts.length != 0) {
                ImageInfo imageInfo = new ImageInfo();
                // An entry with no description keeps only its url. A null description written by
                // serializeImages comes back as the text "null".
                imageInfo.setImage_url(parts[0]);
                if (parts.length > 1) {
                    imageInfo.setImage_desc(parts[1]);
                }
                arrayList.add(imageInfo);
            }
        }
        return arrayList;
    }

    /**
     * Returns null for null or empty input, never an empty string. Every entry, including the last
     * one, ends with the entry separator.
     */
    public static String serializeImages(ArrayList arrayList) {
        if (arrayList == null || arrayList.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ImageInfo imageInfo = (ImageInfo) it.next();
            sb.append(imageInfo.getImage_url());
            sb.append("\b\b");
            sb.append(imageInfo.getImage_desc());
            sb.append("\f\f");
        }
        return sb.toString();
    }

    /**
     * Parses a comma-separated list of integers. "30,40,10,20" becomes [10,20,30,40].
     */
    public static int[] parseCoords(String str) {
        if (str == null) {
            return null;
        }
        String[] split = str.split(",");
        int length = split.length;
        int[] coords = new int[length];
        for (int i = 0; i < length; i++) {
            // Throws NumberFormatException on any non-integer field, including blanks or spaces
            // around the commas.
            int parseInt = Integer.parseInt(split[i]);
            if (i % 2 == 0) {
                coords[i] = (int) (((float) parseInt) * 1.0f);
            } else {
                coords[i] = (int) (((float) parseInt) * 1.0f);
            }
        }
        // Only rectangles are normalized so that left <= right and top <= bottom. Polygon point
        // order is left as given.
        if (length == 4) {
            int left = coords[0];
            int right = coords[2];
            if (left > right) {
                coords[0] = right;
                coords[2] = left;
            }
            int top = coords[1];
            int bottom = coords[3];
            if (top > bottom) {
                coords[1] = bottom;
                coords[3] = top;
            }
        }
        return coords;
    }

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

    public static void applyTint(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList) {
        Drawable drawable = checkableImageButton.getDrawable();
        // Applies only for a stateful tint list. Otherwise the drawable keeps the tint it already
        // has.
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

    public static void setLightStatusBar(Window window, boolean isLight) {
        if (Build.VERSION.SDK_INT >= 35) {
            WindowFlags.applyApi35(window, isLight);
        } else if (Build.VERSION.SDK_INT >= 30) {
            WindowFlags.applyApi30(window, isLight);
        } else {
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // Before API 30, light mode clears the mask bits 1792 and dark mode sets them.
            decorView.setSystemUiVisibility(isLight ? systemUiVisibility & -1793 : systemUiVisibility | 1792);
        }
    }

    public static void updateClickState(CheckableImageButton button, View.OnLongClickListener onLongClickListener) {
        boolean hasOnClickListeners = button.hasOnClickListeners();
        boolean longClickable = onLongClickListener != null;
        boolean focusable = hasOnClickListeners || longClickable;
        button.setFocusable(focusable);
        button.setClickable(hasOnClickListeners);
        button.setPressable(hasOnClickListeners);
        button.setLongClickable(longClickable);
        // 1 marks the button as important for accessibility and 2 as not important. Only buttons
        // that can take focus are exposed.
        button.setImportantForAccessibility(!focusable ? 2 : 1);
    }

    public static int hashInt(int value) {
        // The two constants are the MurmurHash3 32-bit mixing constants c1 and c2, applied with a
        // 15-bit rotate.
        return Integer.rotateLeft(value * -862048943, 15) * 461845907;
    }

    public static List toStringList(JSONArray array, ArrayList list) throws JSONException {
        if (list == null) {
            list = new ArrayList();
        }
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // getString throws when an element is missing, and turns non-string values into
                // text.
                list.add(array.getString(i));
            }
        }
        return list;
    }

    public static ArrayList readStringList(JsonReader jsonReader) throws IOException {
        ArrayList arrayList = new ArrayList();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // nextString also accepts number tokens, but throws on null, objects and booleans.
            arrayList.add(jsonReader.nextString());
        }
        jsonReader.endArray();
        return arrayList;
    }

    public abstract void onPageSelected(int i);

    public abstract void onTypefaceLoaded(Typeface typeface, boolean cached);

}
