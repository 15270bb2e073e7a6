/*
 * Static helpers for the news app: a shared in-memory cache of saved news rows read from a content
 * provider, plus cookie, URL, file, dialog and WebView utilities. loadNewsList fills cachedNews on
 * demand. isNewsCached reads that cache, and deleteNews removes rows from the provider and then
 * from the cache, so the two stay in step. serializeImageList and parseImageList turn an image
 * list into one delimited string and back for the "image" column. openNewsView hands its list to
 * the next screen through the static newsList field rather than through intent extras.
 */
package app.news.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.MobileAds;
import com.mk.news.R;
import com.mk.news.activity.ActivityWebView;
import com.mk.news.activity.NewsViewActivity;
import com.mk.news.activity.DialogClickHandler;
import com.mk.news.data.ImageInfo;
import com.mk.news.data.NewsData;
import com.mk.news.manager.DatabaseProvider;

import app.core.AnalyticsBridge;
import app.push.PlatformSettings;
import web.MkWebInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;


/**
 * Declared abstract and holds only static members, so it is used without ever being instantiated.
 */
public abstract class NewsUtils {
	/**
	 * Assigned by openNewsView just before NewsViewActivity is started; it is the list whose
	 * position is passed in the extras.
	 */
	public static ArrayList<NewsData> newsList = null;
	public static Object newsListOwner = null;
	/**
	 * Saved rows, newest reg_date first. It is null until loadNewsList finds rows, and it is
	 * shared by loadNewsList, isNewsCached and deleteNews.
	 */
	public static ArrayList<NewsData> cachedNews = null;
	public static String lastCheckDay = null;
	public static final String[] rootBinaryPaths = new String[]{"/data/data/com.noshufou.android.su",
		"/system/bin/.ext/.su",
		"/data/local/bin/su",
		"/system/xbin/.ext",
		"/system/xbin/mu",
		"/system/app/Superuser.apk",
		"/system/usr/su-backup",
		"/system/sd/xbin/su",
		"/system/bin/.ext",
		"/system/sbin/su",
		"/system/bin/failsafe/su", "/data/local/xbin/su",
		"/system/app/su.apk",
		"/system/xbin/su",
		"/system/bin/su",
		"/data/local/su",
		"/system/su",
		"/su/bin/su","/sbin/su"
	};
	
	public static void openUrl(Context context, String url) {
		if(url != null) {
			if(!url.startsWith("http")) {
				url = "http://" + url;
			}
			
			// A failed start, such as no app able to view the URI, is silently ignored.
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch(Exception e) {
			}
		}
	}
	
	public static boolean isValidUrl(String url) {
		return (url != null && URLUtil.isValidUrl(url));
	}
	
	public static boolean isBlank(String str) {
		return (str == null || str.trim().isEmpty());
	}
	
	public static void logDebug(String fmt, Object... args) {
		// With no arguments, fmt is logged as-is, so a literal '%' in it cannot trigger a format
		// error.
		if(args.length == 0) {
			Log.d("<<< MK News >>>", fmt);
		} else {
			Log.d("<<< MK News >>>", String.format(fmt, args));
		}
	}
	
	public static void logException(Throwable e) {
		Log.d("<<< MK News >>>", e.toString(), e);
	}
	
	/**
	 * Works depth first, emptying each directory before deleting it. For a plain file, listFiles
	 * returns null and only the file itself is deleted.
	 */
	public static void deleteRecursively(File file) {
		try {
			File[] files = file.listFiles();
			
			if(files != null) {
				for(File child : files) {
					if(child.isDirectory()) {
						deleteRecursively(child);
					} else {
						child.delete();
					}
				}
			}
			
			file.delete();
		} catch(Exception e) {
			logException(e);
		}
	}
	
	/**
	 * Deletes every given item, matched on year and number, with a single provider call. It
	 * returns true only if at least one row was deleted; a null or empty argument and any
	 * exception give false.
	 */
	public static boolean deleteNews(Context context, NewsData... newsList) {
		if(newsList != null && newsList.length != 0) {
			try {
				StringBuilder sb = new StringBuilder();
				boolean first = true;
				
				for(NewsData news : newsList) {
					if(first) {
						first = false;
					} else {
						sb.append(" OR ");
					}
					
					// Single quotes are doubled so a value like a'b becomes the SQL literal
					// 'a''b'. Two items give "(news_year = .. AND news_no = ..) OR (..)".
					sb.append("(news_year = '" + String.valueOf(news.getYear()).replace("'", "''") + "' AND news_no = '" + String.valueOf(news.getNo()).replace("'", "''") + "')");
				}
				
				// The cache is pruned only after the provider reports deleted rows, so a failed
				// delete leaves the cache matching the database.
				if(context.getContentResolver().delete(DatabaseProvider.scrapUri, sb.toString(), null) > 0) {
					if(cachedNews != null) {
						for(NewsData news : newsList) {
							for(NewsData c : cachedNews) {
								if(news.getYear().equals(c.getYear()) && news.getNo().equals(c.getNo())) {
									// Breaking right after remove stops the inner loop from
									// iterating the list it just changed, and it drops only the
									// first cached entry with that year and number.
									cachedNews.remove(c);
									break;
								}
							}
						}
					}
					
					return true;
				}
			} catch(Exception e) {
			}
		}
		
		return false;
	}
	
	/**
	 * Splits the site cookie string on ';' and then '='. For example, "token=abc; lang=ko" gives
	 * {token=abc, lang=ko} in original order. It returns null when no cookie is set.
	 */
	public static LinkedHashMap getCookieMap() {
		String cookie = CookieManager.getInstance().getCookie(".paper.example");
		
		if(cookie != null) {
			LinkedHashMap<String, String> cookieMaps = new LinkedHashMap<>();
			for(String cookieStr : cookie.split(";")) {
				String[] cookies = cookieStr.split("=");
				
				// Pairs that do not split into exactly two parts are skipped, so "a=" and values
				// containing '=' are dropped.
				if(cookies.length == 2) {
					cookieMaps.put(cookies[0].trim(), cookies[1].trim());
				}
			}
			
			return cookieMaps;
		}
		
		return null;
	}
	
	public static ArrayList loadNewsList(Context context) {
		// Queries the provider only when the cache is null or empty; otherwise the existing list
		// is returned without touching the database.
		if(cachedNews == null || cachedNews.isEmpty()) {
			try {
				Cursor cursor = null;
				
				try {
					cursor = context.getContentResolver().query(DatabaseProvider.scrapUri, null, null, null, "reg_date DESC");
					
					// An empty result leaves cachedNews as it was, so the method can still return
					// null or an empty list.
					if(cursor != null && cursor.moveToFirst()) {
						final int yearIdx = cursor.getColumnIndex("news_year");
						final int noIdx = cursor.getColumnIndex("news_no");
						final int iconIdx = cursor.getColumnIndex("icon");
						final int titleIdx = cursor.getColumnIndex("title");
						final int upTitleIdx = cursor.getColumnIndex("title_up");
						final int subTitleIdx = cursor.getColumnIndex("sub_title");
						final int linkIdx = cursor.getColumnIndex("news_link");
						final int thumbIdx = cursor.getColumnIndex("news_thumb");
						final int sectionCodeIdx = cursor.getColumnIndex("section_code");
						final int sectionNameIdx = cursor.getColumnIndex("section_name");
						final int sectionIdIdx = cursor.getColumnIndex("section_id");
						final int categoryIdIdx = cursor.getColumnIndex("category_id");
						final int pubDateIdx = cursor.getColumnIndex("pub_date");
						final int updDateIdx = cursor.getColumnIndex("upd_date");
						final int contentIdx = cursor.getColumnIndex("content");
						final int imageIdx = cursor.getColumnIndex("image");
						// A new list replaces the cache only once the cursor has at least one row.
						cachedNews = new ArrayList<>();
						
						do {
							NewsData news = new NewsData();
							news.setYear(cursor.getString(yearIdx));
							news.setNo(cursor.getString(noIdx));
							news.setIcon(cursor.getString(iconIdx));
							news.setTitle(cursor.getString(titleIdx));
							news.setTitle_up(cursor.getString(upTitleIdx));
							news.setSub_title(cursor.getString(subTitleIdx));
							news.setLink(cursor.getString(linkIdx));
							news.setThumb(cursor.getString(thumbIdx));
							news.setSection_code(cursor.getString(sectionCodeIdx));
							news.setSection_name(cursor.getString(sectionNameIdx));
							news.setPaperSection(cursor.getString(sectionIdIdx));
							news.setPaperCategory(cursor.getString(categoryIdIdx));
							news.setPub_date(cursor.getString(pubDateIdx));
							news.setUpd_date(cursor.getString(updDateIdx));
							news.setContent(cursor.getString(contentIdx));
							news.setImage_list(NewsUtils.parseImageList(cursor.getString(imageIdx)));
							cachedNews.add(news);
						} while(cursor.moveToNext());
					}
				} finally {
					// The cursor is closed even if building a NewsData throws; that exception is
					// then logged by the outer catch.
					if(cursor != null) {
						cursor.close();
					}
				}
			} catch(Exception e) {
				logException(e);
			}
		}
		
		// Callers must handle null when nothing was ever loaded.
		return cachedNews;
	}
	
	public static boolean isFileNonEmpty(String path) {
		File file = new File(path);
		return (file.exists() && file.length() > 0);
	}
	
	/**
	 * Logged-in status means only that a cookie named "token" exists; its value is not checked.
	 */
	public static boolean isLoggedIn() {
		HashMap cookieMap = getCookieMap();
		return (cookieMap != null && cookieMap.containsKey("token"));
	}
	
	/**
	 * Returns true when a cached row has the same year and number. Items missing either field are
	 * never reported as cached.
	 */
	public static boolean isNewsCached(NewsViewActivity newsView, NewsData news) {
		if(news != null) {
			final String year = news.getYear();
			final String no = news.getNo();
			
			if(year != null && no != null) {
				// Only a null cache triggers a load. An empty cache is searched as it is, with no
				// match.
				if(cachedNews == null) {
					loadNewsList(newsView);
				}
				
				if(cachedNews != null) {
					for(NewsData n : cachedNews) {
						if(year.equals(n.getYear()) && no.equals(n.getNo())) {
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}
	
	public static void createParentDirs(String path) {
		// A path with no '/' or only a leading one, such as "/a", returns without creating
		// anything. "x/y/f.bin" creates "x/y".
		final int pos = path.lastIndexOf('/');
		if(pos <= 0) {
			return ;
		}
		
		final String dir = path.substring(0, pos);
		
		try {
			File file = new File(dir);
			if(!file.exists()) {
				file.mkdirs();
			}
		} catch(Exception e) {
			logException(e);
		}
	}
	
	public static ArrayList parseImageList(String image_info) {
		if(image_info == null) {
			return null;
		}
		
		// Entries are separated by a doubled form feed and fields within an entry by a doubled
		// backspace, matching what serializeImageList writes. For example, "1\b\bu\b\bd\f\f" gives
		// one entry with shownum 1, url "u" and desc "d". A trailing separator yields no extra
		// empty entry because split drops trailing empty strings. An empty string, as an empty
		// list is stored, yields an empty list.
		String[] images = image_info.split("\f\f");
		// A string made only of separators, such as "\f\f", splits to zero parts and gives null
		// instead of an empty list.
		if(images.length == 0) {
			return null;
		}
		
		ArrayList<ImageInfo> imageList = new ArrayList<>();
		
		for(String image : images) {
			String[] imageItem = image.split("\b\b");
			
			// Empty pieces, such as the one from an empty string, are skipped.
			if(imageItem.length != 0 && !image.isEmpty()) {
				ImageInfo info = new ImageInfo();
				int shownum;
				
				try {
					// A non-numeric or missing count becomes 0 instead of failing the whole list.
					shownum =  Integer.parseInt(imageItem[0]);
				} catch(Exception e) {
					shownum = 0;
				}
				
				info.setShownum(shownum);
				// Missing fields stay unset. A null desc is written as "", and split then drops
				// the trailing empty field, so the desc reads back as unset.
				if(imageItem.length > 1) {
					info.setImage_url(imageItem[1]);
				}
				
				if(imageItem.length > 2) {
					info.setImage_desc(imageItem[2]);
				}
				
				imageList.add(info);
			}
		}
		
		return imageList;
	}
	
	/**
	 * Each entry is written as shownum, url and desc joined by "\b\b", followed by "\f\f". A null
	 * list gives null and an empty list gives "".
	 */
	public static String serializeImageList(ArrayList imageList) {
		if(imageList == null) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		Iterator iterator = imageList.iterator();
		
		while(iterator.hasNext()) {
			ImageInfo imageInfo = (ImageInfo)iterator.next();
			sb.append(imageInfo.getShownum());
			sb.append("\b\b");
			sb.append(imageInfo.getImage_url());
			sb.append("\b\b");
			String desc = imageInfo.getImage_desc();
			sb.append(desc == null?"":desc);
			sb.append("\f\f");
		}
		
		return sb.toString();
	}
	
	/**
	 * Finishes the caller only if startActivity returns normally. Exceptions, such as no store app
	 * being installed, propagate to the caller.
	 */
	public static void openMarket(Activity from, String packageName, boolean finishOnSuccess) {
		if(from != null && packageName != null) {
			from.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
			if(finishOnSuccess) {
				from.finish();
			}
		}
	}
	
	/**
	 * Returns the whole file as one array, or null if opening or reading fails; the failure is
	 * logged.
	 */
	public static byte[] readFileBytes(String path) {
		byte[] fileBytes = null;
		
		try(FileInputStream inputStream = new FileInputStream(path)) {
			FileChannel fchannel = inputStream.getChannel();
			
			try {
				// The buffer is sized to the channel's length at open time and filled by a single
				// read call.
				ByteBuffer byteBuffer = ByteBuffer.allocate((int)fchannel.size());
				fchannel.read(byteBuffer);
				fileBytes = byteBuffer.array();
			} finally {
				if(fchannel != null) {
					fchannel.close();
				}
			}
		} catch(Exception e) {
			logException(e);
		}
		
		return fileBytes;
	}
	
	public static void setInsetsListener(View view) {
		// The system bars' insets become the view's padding, so content stays clear of them.
		ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
			Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
			return insets;
		});
	}
	
	public static void setupWebView(final WebView webView, boolean popupable, boolean zoomable) {
		if(webView == null) {
			return ;
		}
		
		if(webView.getContext() != null && webView.getContext().getResources() != null) {
			// Background
			final int uiMode = webView.getContext().getResources().getConfiguration().uiMode;
			// The night bits of uiMode select a black background in dark theme and a transparent
			// one otherwise.
			final int bgColor = ((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) ? Color.BLACK : Color.TRANSPARENT;
			webView.setBackgroundColor(bgColor);
			
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setGeolocationEnabled(true);
			webView.getSettings().setSupportMultipleWindows(popupable);
			
			if(zoomable) {
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setDisplayZoomControls(false);
			}
			
			webView.getSettings().setNeedInitialFocus(false);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			
			// The renderer-priority setting is applied only on API level O and above.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				PlatformSettings.setRendererPriorityPolicy(webView);
			}
			
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
			
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			
			// The default user agent is kept, and the app tokens are appended after it.
			webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + ";maekyungApp;" + "MKNEWS_ANDROID");
			webView.addJavascriptInterface(new AnalyticsBridge(webView.getContext()), "AnalyticsWebInterface");
			webView.addJavascriptInterface(new MkWebInterface(webView), "MkWebInterface");
	
			// Text zoom is a percentage read from the "pref" preferences, with 100 meaning normal
			// size when nothing is stored.
			int levelWebFont = webView.getContext().getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("level_web_font", 100);
			webView.getSettings().setTextZoom(levelWebFont);
			
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setAcceptThirdPartyCookies(webView, true);
			cookieManager.flush();
			
			// The web view is registered with the ads SDK; this must run on the main UI thread.
			MobileAds.registerWebView(webView);
			
			// Remote debugging of page contents is turned on only when the app is built
			// debuggable.
			WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}
	}
	
	/**
	 * The context must be an Activity, because it is cast before use. Nothing is shown while that
	 * activity is finishing.
	 */
	public static void showDialog(Context context, String title, String msg, int positive, DialogInterface.OnClickListener posListener, int negative, DialogInterface.OnClickListener negListener) {
		if(((Activity)context).isFinishing()) {
			return ;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		if(title != null) {
			builder.setTitle(title);
		}
		
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder
			.setCancelable(false)
			.setMessage(msg)
			.setPositiveButton(positive, posListener)
			.setNegativeButton(negative, negListener)
			.show();
	}
	
	/**
	 * Like showDialog but with a fixed notice title. The negative button has no listener and only
	 * dismisses.
	 */
	public static void showNoticeDialog(AppCompatActivity context, int msgId, int positive, DialogInterface.OnClickListener posListener, int negative) {
		if(context.isFinishing()) {
			return ;
		}
		
		AlertDialog.Builder builder;
		
		builder = new AlertDialog.Builder(context);
		
		builder.setTitle(R.string.label_notice);
		builder
			.setCancelable(false)
			.setMessage(msgId)
			.setPositiveButton(positive, posListener)
			.setNegativeButton(negative, null)
			.show();
	}
	
	/**
	 * The list is handed over through the static newsList field; the extras carry only type and
	 * position.
	 */
	public static void openNewsView(FragmentActivity from, int viewType, ArrayList<NewsData> newsList, int position, int requestCode) {
		NewsUtils.newsList = newsList;
		
		Bundle bundle = new Bundle();
		bundle.putInt("extra_type", viewType);
		bundle.putString("extra_category", null);
		bundle.putInt("extra_position", position);
		
		Intent intent = new Intent(from, NewsViewActivity.class);
		intent.putExtras(bundle);
		// A request code of 0 starts the screen without waiting for a result.
		if(requestCode != 0) {
			from.startActivityForResult(intent, requestCode);
		} else {
			from.startActivity(intent);
		}
	}
	
	/**
	 * Shows an OK-only notice. A msgResId of 0 leaves the message null, so only the title shows.
	 */
	public static void showAlert(final FragmentActivity context, int msgResId, DialogClickHandler dlgListener) {
		String msg = null;
		String title = context.getString(R.string.label_notice);
		

		if(msgResId != 0) {
			msg = context.getString(msgResId);
		}
		
		if(context.isFinishing()) {
			return ;
		}
		
		AlertDialog.Builder builder;
		
		builder = new AlertDialog.Builder(context);
		
		if(title != null) {
			builder.setTitle(title);
		}
		
		builder
			.setCancelable(false)
			.setMessage(msg)
			.setPositiveButton(android.R.string.ok, dlgListener)
			.show();
	}
	
	public static void showToast(final Context context, final Integer msgResId) {
        // Also requires an Activity because of the cast. msgResId is unboxed, so it must not be
        // null.
        if(context != null && !((Activity)context).isFinishing()) {
        	Toast.makeText(context, msgResId.intValue(), Toast.LENGTH_SHORT).show();
        }
    }
	
	/**
	 * Opens the in-app web screen with no title and the link passed as its content extra.
	 */
	public static void openWebView(FragmentActivity from, String newsLink) {
		Intent i = new Intent(from, ActivityWebView.class);
		i.putExtra("extra_title", (String) null);
		i.putExtra("extra_content", newsLink);
		from.startActivity(i);
	}
	
	/**
	 * Creates missing parent directories, then overwrites the file. It returns true only if the
	 * write call completed.
	 */
	public static boolean writeFileBytes(String path, byte[] fileBytes) {
		if(path == null || fileBytes == null) {
			return false;
		}
		
		createParentDirs(path);
		boolean success = false;
		FileChannel fchannel = null;
		FileOutputStream fos = null;
		
		try {
			ByteBuffer byteBuffer = ByteBuffer.wrap(fileBytes);
			fos = new FileOutputStream(path, false);
			fchannel = fos.getChannel();
			// The bytes are written by a single channel write.
			fchannel.write(byteBuffer);
			success = true;
		} catch(Exception e) {
			logException(e);
			
			try {
				// On failure the partly written file is deleted, so no truncated file remains at
				// the path.
				File file = new File(path);
				file.delete();
			} catch(Exception ee) {
			}
		} finally {
			// The channel is closed first and then the stream. Each close is guarded separately,
			// so one failing close does not skip the other.
			if(fchannel != null) {
				try {
					fchannel.close();
				} catch(Exception e) {
					logException(e);
				}
			}
			
			if(fos != null) {
				try {
					fos.close();
				} catch(Exception e) {
					logException(e);
				}
			}
		}
		
		return success;
	}
}
