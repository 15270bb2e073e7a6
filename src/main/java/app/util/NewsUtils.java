/*
 * Reads and rewrites one date's page rows through the app's content provider, and caches the
 * app-private paper directory path. It also hit-tests a touch against article rectangles and
 * polygons, and converts image lists and coordinate strings to and from their text forms.
 * queryPapers reads back, in page_number order, the same columns that replacePapers writes for a
 * date. Touch tests take coordinate arrays like those parseCoords builds. parseImages reads the
 * "\f\f" and "\b\b" layout that serializeImages writes.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.mk.news.data.ImageInfo;
import com.mk.news.data.NewsData;
import com.mk.news.manager.DatabaseProvider;
import com.mk.news.paper.PaperInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Paper database, paper directory, article coordinate and image-list string helpers. The
 * library code that shared this class is kept, out of the build, in NewsUtilsInternals.
 */
public abstract class NewsUtils {

    /**
     * Static cache filled on the first getPaperDir call with a non-null activity, then shared by
     * every caller in the process and never recomputed.
     */
    public static String paperDir = null;

    /**
     * Returns one PaperInfo per row for the date, ordered by page_number. Returns null rather than
     * an empty list when the cursor is null, has no rows, or the query throws.
     */
    public static ArrayList queryPapers(FragmentActivity activity, String date) {
        ArrayList papers = null;
        // The try-with-resources closes the cursor on every path, and String.valueOf turns a null
        // date into the text "null".
        try (Cursor query = activity.getContentResolver().query(DatabaseProvider.paperInfoUri, (String[]) null, "paper_date = ?", new String[]{String.valueOf(date)}, "page_number")) {
            if (query != null && query.moveToFirst()) {
                // Indexes are looked up once before the loop; a missing column gives -1, and the
                // getter that then throws lands in the catch below.
                int columnIndex = query.getColumnIndex("page_number");
                int columnIndex2 = query.getColumnIndex("section_id");
                int columnIndex3 = query.getColumnIndex("category_id");
                int columnIndex4 = query.getColumnIndex("section_name");
                int columnIndex5 = query.getColumnIndex("url_xml");
                int columnIndex6 = query.getColumnIndex("image");
                int columnIndex7 = query.getColumnIndex("news_thumb");
                int columnIndex8 = query.getColumnIndex("url_pdf");
                int columnIndex9 = query.getColumnIndex("page_size");
                // The list exists only once a first row is present, so an exception in the loop
                // returns the rows read so far.
                papers = new ArrayList();
                do {
                    PaperInfo paperInfo = new PaperInfo();
                    paperInfo.pageNumber = query.getInt(columnIndex);
                    paperInfo.section = query.getString(columnIndex2);
                    paperInfo.category = query.getString(columnIndex3);
                    paperInfo.sectionName = query.getString(columnIndex4);
                    paperInfo.newsUrl = query.getString(columnIndex5);
                    paperInfo.imageUrl = query.getString(columnIndex6);
                    paperInfo.newsThumbUrl = query.getString(columnIndex7);
                    paperInfo.pdfUrl = query.getString(columnIndex8);
                    paperInfo.paperSize = query.getString(columnIndex9);
                    papers.add(paperInfo);
                } while (query.moveToNext());
            }
        } catch (Exception e) {
            // Errors are only logged; callers see them as a null or shorter list.
            Log.d("<<< Paper App >>>", e.toString(), e);
        }
        return papers;
    }

    /**
     * A null activity returns null without touching the cache. With files dir "/x/files" the
     * result is "/x/files/paper/", and the trailing slash lets callers append a file name
     * directly.
     */
    public static String getPaperDir(Activity activity) {
        if (activity == null) {
            return null;
        }
        if (paperDir == null) {
            paperDir = activity.getFilesDir().getAbsolutePath() + "/paper/";
        }
        return paperDir;
    }

    /**
     * Deletes the date's rows before inserting, so if anything after the delete throws, that date
     * is left with no rows; exceptions are logged and swallowed.
     */
    public static void replacePapers(FragmentActivity activity, String date, ArrayList papers) {
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            contentResolver.delete(DatabaseProvider.paperInfoUri, "paper_date = ?", new String[]{String.valueOf(date)});
            ArrayList valuesList = new ArrayList();
            Iterator it = papers.iterator();
            while (it.hasNext()) {
                PaperInfo paperInfo = (PaperInfo) it.next();
                ContentValues contentValues = new ContentValues();
                // Each row gets the same date, so a later queryPapers for that date finds them
                // all.
                contentValues.put("paper_date", date);
                contentValues.put("page_number", Integer.valueOf(paperInfo.pageNumber));
                contentValues.put("section_id", paperInfo.section);
                contentValues.put("category_id", paperInfo.category);
                contentValues.put("section_name", paperInfo.sectionName);
                contentValues.put("url_xml", paperInfo.newsUrl);
                contentValues.put("image", paperInfo.imageUrl);
                contentValues.put("news_thumb", paperInfo.newsThumbUrl);
                contentValues.put("url_pdf", paperInfo.pdfUrl);
                contentValues.put("page_size", paperInfo.paperSize);
                valuesList.add(contentValues);
            }
            // An empty papers list inserts nothing and leaves the date empty.
            contentResolver.bulkInsert(DatabaseProvider.paperInfoUri, (ContentValues[]) valuesList.toArray(new ContentValues[0]));
        } catch (Exception e) {
            Log.d("<<< Paper App >>>", e.toString(), e);
        }
    }

    /**
     * Returns the position in newsList of the last entry whose rectangle or polygon holds the
     * touch, or -1. A null bounds means no offset.
     */
    public static int findCoordHitIndex(ArrayList newsList, RectF bounds, float scale, float touchX, float touchY) {
        int hitIndex = -1;
        if (newsList == null || newsList.isEmpty()) {
            return -1;
        }
        // A null bounds counts as an offset of zero.
        float left = bounds != null ? bounds.left : 0.0f;
        float top = bounds != null ? bounds.top : 0.0f;
        // Moves the touch into unscaled page space. With bounds left 100, top 50, scale 2 and a
        // touch at (300, 250), the point is (100, 100).
        PointF point = new PointF((touchX - left) / scale, (touchY - top) / scale);
        int index = 0;
        Iterator it = newsList.iterator();
        while (it.hasNext()) {
            NewsData news = (NewsData) it.next();
            // entries without coordinates keep their place in the count
            if (news.getCoords() == null) {
                index++;
                continue;
            }
            Iterator coordsIterator = news.getCoords().iterator();
            while (coordsIterator.hasNext()) {
                int[] coords = (int[]) coordsIterator.next();
                // Null arrays and arrays shorter than four values match nothing.
                if (coords == null) {
                    continue;
                }
                // Four values are left, top, right, bottom; RectF.contains needs left below right
                // and top below bottom, which parseCoords ensures by swapping.
                if (coords.length == 4) {
                    if (new RectF((float) coords[0], (float) coords[1], (float) coords[2], (float) coords[3]).contains(point.x, point.y)) {
                        hitIndex = index;
                        break;
                    }
                } else if (coords.length > 4) {
                    float x = point.x;
                    float y = point.y;
                    ArrayList polygon = new ArrayList();
                    // Values are read as x,y pairs; an odd last value is dropped.
                    for (int i = 0; i < coords.length / 2; i++) {
                        polygon.add(new PointF((float) coords[i * 2], (float) coords[(i * 2) + 1]));
                    }
                    int size = polygon.size();
                    // Starting previous at the last vertex makes the first edge close the polygon.
                    int previous = size - 1;
                    boolean inside = false;
                    // ray casting: toggle on every edge crossed left of the point
                    for (int current = 0; current < size; current++) {
                        PointF currentPoint = (PointF) polygon.get(current);
                        PointF previousPoint = (PointF) polygon.get(previous);
                        float currentY = currentPoint.y;
                        // The half-open test counts a vertex lying exactly on the line y for only
                        // one of its two edges.
                        if ((currentY < y && previousPoint.y >= y) || (previousPoint.y < y && currentY >= y)) {
                            // The test above guarantees the two y values differ, so this never
                            // divides by zero.
                            float ratio = (y - currentY) / (previousPoint.y - currentY);
                            // This is the x where the edge crosses line y. For an edge from (0,
                            // 10) to (0, 0) and point (3, 5), the crossing x is 0, left of 3, so
                            // it toggles.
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
            // The index counts every entry, hit or not, and the break only leaves the inner loop.
            // So hitIndex ends up as the position in newsList of the last matching entry.
            index++;
        }
        return hitIndex;
    }

    /**
     * A null string throws. String.split drops trailing empty pieces, so the final "\f\f" that
     * serializeImages writes adds no empty entry.
     */
    public static ArrayList parseImages(String images) {
        String[] entries = images.split("\f\f");
        if (entries.length == 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (String entry : entries) {
            // "url\b\b" splits to just ["url"], so a description written as empty by
            // serializeImages comes back null.
            String[] parts = entry.split("\b\b");
            // An entry made only of "\b\b" pairs splits to nothing and is skipped.
            if (parts.length != 0) {
                ImageInfo imageInfo = new ImageInfo();
                // An entry with no description keeps only its url, and its description stays null.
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
     * A null or empty list gives null, not an empty string. For (a, x) and (b, no description) the
     * result is "a\b\bx\f\fb\b\b\f\f".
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
            // a missing description is written as nothing, not as the text "null"
            String desc = imageInfo.getImage_desc();
            sb.append(desc == null ? "" : desc);
            sb.append("\f\f");
        }
        return sb.toString();
    }

    /**
     * Values are comma-separated integers; a space or non-number makes Integer.parseInt throw, and
     * nothing here catches it.
     */
    public static int[] parseCoords(String str) {
        if (str == null) {
            return null;
        }
        String[] split = str.split(",");
        int length = split.length;
        int[] coords = new int[length];
        for (int i = 0; i < length; i++) {
            int parseInt = Integer.parseInt(split[i]);
            // Even and odd positions go through the same conversion.
            if (i % 2 == 0) {
                coords[i] = (int) (((float) parseInt) * 1.0f);
            } else {
                coords[i] = (int) (((float) parseInt) * 1.0f);
            }
        }
        // Only four-value rectangles are reordered; "30,40,10,20" becomes {10, 20, 30, 40}.
        // Polygons keep their order.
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
}
