/*
 * Opens ActivityWebView on a paper page, and ActivityLogin, then takes the WebViewClient each one
 * set on its WebView from the shadow. The tests call that client's shouldOverrideUrlLoading and
 * onPageFinished directly to check how links and login state are handled. Outcomes are read from
 * the started intents, the WebView's last loaded URL, toasts and the login screen's result code. A
 * token cookie set through CookieManager is the logged-in state.
 */
package com.mk.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mk.news.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ActivityWebView (WebClientDelegate mode 1) and ActivityLogin (mode 0) as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
	private static final String PAGE = "https://m.paper.example/news/1";

	@After
	public void logOut() {
		// CookieManager is shared across the process, so a token cookie left by one test would
		// start the next one logged in.
		CookieManager.getInstance().removeAllCookies(null);
	}

	private static ActivityWebView openPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebView.class).putExtra("extra_content", PAGE);
		return Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();
	}

	private static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Gives the class name for an intent with a component, otherwise its data URL, so one
		// string covers both the login screen and outside links; null when nothing was started.
		return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	@Test
	public void intentLinksStartTheOtherAppOrElseItsStorePage() {
		ActivityWebView page = openPage();
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		String link = "intent://scan/#Intent;scheme=zxing;package=com.example.reader;component=com.example.reader/.Hidden;end";

		// The intent built from the link keeps its data URL and package and is marked browsable,
		// but loses the named component.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, link));
		Intent other = shadowOf(page).getNextStartedActivity();
		assertEquals("zxing://scan/", other.getDataString());
		assertEquals("com.example.reader", other.getPackage());
		assertTrue(other.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertNull(other.getComponent());

		// Not installed: a toast and the app's store page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName store = new ComponentName("store.example", "store.example.Details");
		IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
		market.addCategory(Intent.CATEGORY_DEFAULT);
		market.addDataScheme("market");
		shadowOf(page.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(page.getPackageManager()).addIntentFilterForActivity(store, market);
		assertTrue(client.shouldOverrideUrlLoading(page.webView, link));
		assertEquals(page.getString(R.string.msg_not_exist_application), ShadowToast.getTextOfLatestToast());
		assertEquals("market://details?id=com.example.reader", shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void pageScreenRoutesLinksByHost() {
		ActivityWebView page = openPage();
		WebView webView = page.webView;
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

		// Login pages of every login host open the login screen.
		for (String login : new String[] {"https://account.dailypaper.example/pc/login", "https://member.paper.example/login.php", "https://account.paper.example/m/login/"}) {
			assertTrue(login, client.shouldOverrideUrlLoading(webView, login));
			// Each login URL is overridden and opens ActivityLogin.
			assertEquals(login, ActivityLogin.class.getName(), started(page));
		}
		// The paper's own pages load in place; other hosts go to the browser.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.paper.example/news/2"));
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://outside.example/a"));
		assertEquals("https://outside.example/a", started(page));
		// Ad tracking links stay only when they lead back to the paper.
		String backToPaper = "https://trc.taboola.com/click?redir=https%3A%2F%2Fm.paper.example%2Fnews%2F3";
		assertTrue(client.shouldOverrideUrlLoading(webView, backToPaper));
		assertEquals(backToPaper, shadowOf(webView).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://trc.taboola.com/click?redir=https%3A%2F%2Fshop.example"));
		assertEquals("https://trc.taboola.com/click?redir=https%3A%2F%2Fshop.example", started(page));
		assertNull(started(page));

		// A member page loads in place and is loaded again, once, when an account page finishes
		// with the user logged in.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://member.paper.example/mypage"));
		// Without a token cookie, a finished account page changes nothing, and the last URL is
		// still the tracking link.
		client.onPageFinished(webView, "https://account.paper.example/m/login");
		assertEquals(backToPaper, shadowOf(webView).getLastLoadedUrl());
		CookieManager.getInstance().setCookie("https://account.paper.example/login", "token=t1; Domain=.paper.example");
		// With the token set, a finished account page loads the last member page again. Once
		// another page has been loaded, a further finish leaves it alone, so the reload happens
		// once.
		client.onPageFinished(webView, "https://account.paper.example/m/login");
		assertEquals("https://member.paper.example/mypage", shadowOf(webView).getLastLoadedUrl());
		webView.loadUrl(PAGE);
		client.onPageFinished(webView, "https://account.paper.example/m/login");
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void loginFinishesOkOnceTheTokenCookieIsThere() {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		WebView webView = login.webView;
		String url = login.getString(R.string.url_login);
		// The login screen loads url_login as soon as it is created.
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();

		client.onPageFinished(webView, url);
		assertFalse(login.isFinishing());
		// Another site's token is not a login; the login page sets its own for its domain.
		CookieManager.getInstance().setCookie("https://outside.example/", "token=t0");
		client.onPageFinished(webView, url);
		assertFalse(login.isFinishing());
		CookieManager.getInstance().setCookie(url, "token=t1; Domain=.paper.example");
		client.onPageFinished(webView, url);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}
}
