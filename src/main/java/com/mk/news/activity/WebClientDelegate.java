/*
 * Supplies WebView client behavior for several screens, chosen by mode, with target cast to that
 * screen. When a page finishes, mode 0 closes the login screen with RESULT_OK once the user is
 * logged in. Mode 1 loads the web view's pending URL after the first logged-in account page, and
 * mode 2 dismisses a web-view dialog after a logged-in account page. handleUrl routes links for
 * modes 1 and 3 after the base client declines them: own-site links stay in the web view, login
 * links open the login screen and other hosts go to an external opener.
 */
package com.mk.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.core.LoginRedirectClient;
import app.news.ui.TabAlimFragment;
import app.news.ui.WebViewDialogFragment;
import app.news.util.NewsUtils;

public final class WebClientDelegate extends LoginRedirectClient
{
	// selects which screen the target is and how its pages are handled
	public final int mode;
	public final Object target;

	public WebClientDelegate(Object target, FragmentActivity activity, int mode)
	{
		super(activity, null);

		this.mode = mode;
		this.target = target;
	}

	public WebClientDelegate(Object target, FragmentActivity activity, View view, int mode)
	{
		super(activity, view);

		this.mode = mode;
		this.target = target;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		switch(mode)
		{
			case 0:
				super.onPageFinished(view, url);

				// Every finished page is checked, so the screen closes on the first page that
				// loads after login succeeds.
				if(NewsUtils.isLoggedIn())
				{
					view.stopLoading();
					
					ActivityLogin parent = (ActivityLogin)target;
					parent.setResult(Activity.RESULT_OK);
					parent.finish();
				}
				break;

			case 1:
				ActivityWebView activity = (ActivityWebView)target;
				// The redirected flag makes this happen once; a later account page does not reload
				// the pending URL.
				if(!activity.redirected && url.startsWith("https://account.paper.example"))
				{
					if(NewsUtils.isLoggedIn())
					{
						activity.webView.loadUrl(activity.pendingUrl);
						activity.redirected = true;
					}
				}
				super.onPageFinished(view, url);
				break;

			case 2:
				if(url.startsWith("https://account.paper.example"))
				{
					if(NewsUtils.isLoggedIn())
					{
						WebViewDialogFragment fragment = (WebViewDialogFragment)target;
						// The web view reference is dropped after its history is cleared, and the
						// null check keeps a second finished page from touching it.
						if(fragment.webView != null)
						{
							fragment.webView.clearHistory();
							fragment.webView = null;
						}
						fragment.dismiss();
					}
				}
				super.onPageFinished(view, url);
				break;

			default:
				super.onPageFinished(view, url);
				break;
		}
	}

	@Override
	public boolean handleUrl(String url)
	{
		// Returns true when this client has dealt with the URL; modes 1 and 3 first ask the base
		// client.
		switch(mode)
		{
			case 1:
				ActivityWebView activity = (ActivityWebView)target;
				if(!super.handleUrl(url))
				{
					Uri uri = Uri.parse(url);
					String host = uri.getHost();
					String path = uri.getPath();
					// A URL without a host is not routed and ends in return false.
					if(host != null)
					{
                        switch (host)
                        {
                            // Links on this host stay in the web view when the query mentions the
                            // site's own hosts and otherwise open outside; for example, a query
                            // carrying m.paper.example loads in place.
                            case "trc.taboola.com":
                            {
                                String query = uri.getQuery();
                                if (query != null && (query.contains("www.paper.example") || query.contains("m.paper.example"))) {
                                    activity.webView.loadUrl(url);
                                } else {
                                    NewsUtils.openUrl(activity, url);
                                }
                                return true;
                            }
                            // Own-site pages fall through to the final return false.
                            case "www.paper.example":
                            case "m.paper.example":
                                break;
                            case "member.paper.example":
                                if (path != null && path.contains("login.php")) {
                                    Intent intent = new Intent(activity, ActivityLogin.class);
                                    activity.startActivity(intent);
                                    return true;
                                }
                                // A member page that is not the login page is remembered with
                                // setPendingUrl before returning false.
                                activity.setPendingUrl(url);
                                break;
                            case "account.paper.example":
                                if (path != null && (path.equals("/m/login") || path.equals("/m/login/"))) {
                                    Intent intent = new Intent(activity, ActivityLogin.class);
                                    activity.startActivity(intent);
                                    return true;
                                }
                                activity.setPendingUrl(url);
                                break;
                            // Any other host is opened outside the web view and reported as
                            // handled.
                            default:
                                NewsUtils.openUrl(activity, url);
                                return true;
                        }
					}
				}
				else
				{
					return true;
				}
				break;

			case 3:
				TabAlimFragment fragment = (TabAlimFragment)target;
				if(!super.handleUrl(url))
				{
					FragmentActivity parent = fragment.getActivity();
					if(parent != null)
					{
						Uri uri = Uri.parse(url);
						String host = uri.getHost();
						if(host != null)
						{
							String path = uri.getPath();

							switch(host)
							{
                                case "www.paper.example":
                                case "m.paper.example":
                                    // An own-site link without a path returns false; with a path
                                    // it opens in a separate web view screen.
                                    if (path == null) {
                                        return false;
                                    } else {
                                        NewsUtils.openWebView(parent, url);
                                    }
                                    return true;
								case "member.paper.example":
                                    if (path != null && path.contains("login.php")) {
                                        Intent intent = new Intent(parent, ActivityLogin.class);
                                        fragment.startActivity(intent);
                                        return true;
                                    }
                                    break;
                                case "account.paper.example":
                                    if (path != null && (path.equals("/m/login") || path.equals("/m/login/"))) {
                                        Intent intent = new Intent(parent, ActivityLogin.class);
                                        fragment.startActivity(intent);
                                        return true;
                                    }
                                    break;
								default:
                                    NewsUtils.openUrl(parent, url);
                                    return true;
							}
						}
						// Reached for a missing host, or for a member or account page that is not
						// a login page.
						return false;
					}
				}
				// Also reached when the base client handled the URL or the fragment is detached
				// from its activity.
				return true;

			// Other modes use the base client's routing unchanged.
			default:
				return super.handleUrl(url);
		}

		return false;
	}
}
