/*
 * Runs MainActivity under Robolectric and checks the web pages that tabs 0, 1 and 3 host. It
 * covers what each page loads and with which WebView settings and JavaScript bridges, the ad type
 * each banner requests, the background by day and by night, pull-to-refresh, analytics events sent
 * through the bridge, the popup that a new window opens, and how each tab's WebViewClient routes
 * links. Every test starts from a stored web font level, an activity driven through its full
 * start, and one second of main-looper time. After each test all cookies are cleared, so the popup
 * test's token does not carry into the next test.
 */
package app.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mk.news.R;
import com.mk.news.activity.ActivityLogin;
import com.mk.news.activity.ActivityWebView;
import com.mk.news.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;

import app.core.AnalyticsBridge;
import app.analytics.AdViewHolder;
import web.MkWebInterface;

/** The web tabs as MainActivity hosts them: AlarmFragment (tabs 0, 1) and TabAlimFragment (tab 3). */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {
	/**
	 * The activity under test, rebuilt before each test; its pagerAdapter and contentPager give
	 * the tab fragments.
	 */
	private MainActivity main;

	@Before
	public void startMain() {
		// Written before the activity is built so that the pages read 130 as their text zoom,
		// which assertWebPage checks; commit() writes synchronously, so the value is in place when
		// the activity starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit().putInt("level_web_font", 130).commit();
		// setup() drives the activity through create, start, resume and visible, so the pager and
		// its tab fragments exist.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work the start posted to the main looper and advances its clock one second, so
		// the tests read settled fragments and pages.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@After
	public void logOut() {
		// A null callback means no result is wanted.
		CookieManager.getInstance().removeAllCookies(null);
	}

	/**
	 * Returns what the pager adapter gives for the tab at index; callers cast it to that tab's
	 * fragment type.
	 */
	private Object page(int index) {
		return main.pagerAdapter.instantiateItem(main.contentPager, index);
	}

	/**
	 * The settings every hosted WebView is expected to share, the popup's included: the last
	 * loaded URL, the user agent suffix, a text zoom equal to the stored font level, and both
	 * JavaScript interfaces under the names pages call.
	 */
	private static void assertWebPage(WebView webView, String url) {
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getUserAgentString().endsWith(";maekyungApp;MKNEWS_ANDROID"));
		assertEquals(130, webView.getSettings().getTextZoom());
		assertTrue(shadowOf(webView).getJavascriptInterface("AnalyticsWebInterface") instanceof AnalyticsBridge);
		assertTrue(shadowOf(webView).getJavascriptInterface("MkWebInterface") instanceof MkWebInterface);
	}

	/**
	 * Reads the ad_type custom targeting value of the last ad request that the holder's banner
	 * made.
	 */
	private static String adType(AdViewHolder holder) {
		return holder.banner.getLastRequest().getCustomTargeting().getString("ad_type");
	}

	@Test
	public void tabsLoadTheirPagesWithTheAppSettingsAndTheirBanner() {
		AlarmFragment mai = (AlarmFragment) page(0);
		AlarmFragment news = (AlarmFragment) page(1);
		TabAlimFragment alim = (TabAlimFragment) page(3);
		assertWebPage(mai.webView, "https://home.portal.example");
		assertWebPage(news.webView, "https://www.portal.example");
		assertWebPage(alim.webView, main.getString(R.string.url_push_list));

		// Each banner asks for its screen's ad type, the MAI tab's too (its first load is asked
		// for in MainActivity.onCreate, before its view exists); a loaded ad shows its mark.
		assertEquals("2", adType(mai.adHelper));
		assertEquals("2", adType(news.adHelper));
		assertEquals("5", adType(alim.adLoader));
		assertEquals(View.VISIBLE, alim.adLoader.adImage.getVisibility());
		// Daytime pages get a transparent background; the night test expects black instead.
		assertEquals(Color.TRANSPARENT, shadowOf(mai.webView).getBackgroundColor());
	}

	@Test
	@Config(qualifiers = "night")
	public void inNightModeThePagesAreOnBlack() {
		// The night qualifier puts resources in night mode before @Before builds the activity, so
		// the MAI tab is created already dark.
		assertEquals(Color.BLACK, shadowOf(((AlarmFragment) page(0)).webView).getBackgroundColor());
	}

	@Test
	public void pullingTheTabDownReloadsThePage() throws Exception {
		AlarmFragment news = (AlarmFragment) page(1);
		// Under Robolectric the spinner's end animation never runs, so the listener that a pull
		// ends in is taken from the layout.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		// mListener is private in SwipeRefreshLayout, so access has to be opened before it can be
		// read.
		listener.setAccessible(true);
		// Counted before the pull, so reloads done during setup do not affect the +1 checked
		// below.
		int reloads = shadowOf(news.webView).getReloadInvocations();
		// Refreshing is turned on first, as a real pull would, so the later check shows that the
		// listener turns it off after reloading.
		news.swipeRefresh.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(news.swipeRefresh)).onRefresh();

		assertEquals(reloads + 1, shadowOf(news.webView).getReloadInvocations());
		assertFalse(news.swipeRefresh.isRefreshing());
	}

	@Test
	public void pageEventsThroughTheBridgeReachAnalytics() {
		AnalyticsBridge bridge = (AnalyticsBridge) shadowOf(((AlarmFragment) page(1)).webView).getJavascriptInterface("AnalyticsWebInterface");
		// Emptied so that index 0 is the first event logged by this test.
		FirebaseAnalytics.events.clear();
		// Nested JSON with a string, an int and an array of objects; the checks below expect them
		// as a String, an int and a parcelable list of Bundles.
		bridge.logEvent("select_content", "{\"content_type\":\"news\",\"index\":3,\"items\":[{\"item_id\":\"A1\",\"price\":1.5}]}");
		bridge.logEvent("page_view", "{broken");

		Pair<String, Bundle> event = FirebaseAnalytics.events.get(0);
		assertEquals("select_content", event.first);
		assertEquals("news", event.second.getString("content_type"));
		assertEquals(3, event.second.getInt("index"));
		Bundle item = (Bundle) event.second.getParcelableArrayList("items").get(0);
		assertEquals("A1", item.getString("item_id"));
		assertEquals(1.5, item.getDouble("price"), 0);
		// Unreadable parameters still send the event, with none.
		assertEquals("page_view", FirebaseAnalytics.events.get(1).first);
		assertTrue(FirebaseAnalytics.events.get(1).second.isEmpty());
	}

	@Test
	public void newWindowOpensAPopupThatClosesAfterLogin() {
		AlarmFragment news = (AlarmFragment) page(1);
		// onCreateWindow below gets no message, so the popup's URL can only come from this
		// hit-test result, which the popup is then checked to load.
		shadowOf(news.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://m.paper.example/event"));
		// The arguments are isDialog false and isUserGesture true; true is the expected return,
		// meaning the app handles the new window itself.
		assertTrue(shadowOf(news.webView).getWebChromeClient().onCreateWindow(news.webView, false, true, null));
		// The popup is added by a fragment transaction, which runs only when the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();

		WebViewDialogFragment popup = (WebViewDialogFragment) news.getChildFragmentManager().getFragments().get(0);
		WebView popupView = popup.webView;
		assertWebPage(popupView, "https://m.paper.example/event");
		// A page in the popup that asks for the camera gets the question, not a silent no.
		boolean[] denied = {false};
		shadowOf(popupView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
			public Uri getOrigin() { return Uri.parse("https://m.paper.example"); }
			public String[] getResources() { return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
			public void grant(String[] resources) {}
			public void deny() { denied[0] = true; }
		});
		assertFalse(denied[0]);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		WebViewClient client = shadowOf(popupView).getWebViewClient();
		// With no cookie yet for the paper domain, the login page finishing leaves the popup open.
		client.onPageFinished(popupView, "https://account.paper.example/m/login");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup.isAdded());

		// Once a cookie is set on the parent domain, the same page finishing dismisses the popup
		// and drops its WebView reference.
		CookieManager.getInstance().setCookie("https://account.paper.example/login", "token=t1; Domain=.paper.example");
		client.onPageFinished(popupView, "https://account.paper.example/m/login");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isAdded());
		assertNull(popup.webView);
	}

	@Test
	public void alarmTabsSendLinksByTheirClients() {
		// Tabs 0 and 1 (LoginRedirectClient): login paths open the login screen, other links load in place.
		AlarmFragment news = (AlarmFragment) page(1);
		WebViewClient newsClient = shadowOf(news.webView).getWebViewClient();
		// A login path with a query string still counts as login and is taken over (true).
		assertTrue(newsClient.shouldOverrideUrlLoading(news.webView, "https://account.dailypaper.example/m/login2/?ret=1"));
		assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(newsClient.shouldOverrideUrlLoading(news.webView, "https://account.dailypaper.example/m/join"));
		assertFalse(newsClient.shouldOverrideUrlLoading(news.webView, "https://outside.example/a"));
		// Neither link that loaded in place queued an activity.
		assertNull(shadowOf(main).getNextStartedActivity());

		// Tab 3 (WebClientDelegate mode 3): paper pages open the in-app page screen, other hosts
		// the browser; member pages that are not the login load in place.
		TabAlimFragment alim = (TabAlimFragment) page(3);
		WebViewClient alimClient = shadowOf(alim.webView).getWebViewClient();
		assertTrue(alimClient.shouldOverrideUrlLoading(alim.webView, "https://m.paper.example/news/7"));
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityWebView.class.getName(), page.getComponent().getClassName());
		// The in-app page screen gets the link in the extra_content extra.
		assertEquals("https://m.paper.example/news/7", page.getStringExtra("extra_content"));
		assertTrue(alimClient.shouldOverrideUrlLoading(alim.webView, "https://member.paper.example/login.php?x=1"));
		assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(alimClient.shouldOverrideUrlLoading(alim.webView, "https://outside.example/a"));
		Intent outside = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://outside.example/a", outside.getDataString());
		// false lets the WebView load this member page itself, so no activity is queued.
		assertFalse(alimClient.shouldOverrideUrlLoading(alim.webView, "https://member.paper.example/mypage"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
