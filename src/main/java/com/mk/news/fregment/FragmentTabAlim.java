/*
 * Shows the app's push-notification list as a web page in a WebView, with pull-to-refresh, a load
 * progress bar and a banner ad below it. Callers ask for pages through loadPage and onTabSelected.
 * If the views do not exist yet, the URL is stored and onCreateView loads it after binding them.
 * Taps on links go through handleUrl: non-web schemes start as intents, the site's own pages open
 * in a separate web view screen, and login pages open the app's login activity. Windows opened by
 * the page are turned into new screens or a full-screen dialog by CustomWebChromeClient.
 */
package com.mk.news.fregment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mk.news.R;
import com.mk.news.activity.ActivityLogin;
import com.google.android.gms.ads.AdView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.analytics.AdViewHolder;
import app.core.ReadyListener;
import app.news.ui.BaseTabFragment;
import app.news.util.NewsUtils;

public class FragmentTabAlim extends BaseTabFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created lazily in loadBanner once a container exists, and dropped in onDestroyView so that a
     * recreated view gets a manager bound to its new container.
     */
    private AdViewHolder adManager;
    private ViewGroup adContainer;
    /**
     * Set asynchronously by the ReadyListener. While it is still null, each loadBanner call
     * requests a new ad instead of refreshing.
     */
    private AdView bannerAd;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private View messageView;
    private WebView webView;
    /**
     * When non-blank, the next pull-to-refresh loads this URL once instead of reloading the
     * current page, then clears it.
     */
    private String retryUrl;

    /**
     * Checked in onPageFinished: when true, history is cleared after that page finishes, so Back
     * cannot return to pages loaded before it.
     */
    private boolean clearHistoryPending;
    /**
     * URL handed to loadPage while webView was still null. Null or blank means the default push
     * list page.
     */
    private String pendingUrl;

    public static FragmentTabAlim newInstance() {
        return new FragmentTabAlim();
    }

    /**
     * Mirrors page load progress into a progress bar and turns the page's requests for new windows
     * into app screens. The progress bar is null for popup child views.
     */
    static class CustomWebChromeClient extends WebChromeClient {

        private final ProgressBar progress;
        private final Activity activity;

        CustomWebChromeClient(Activity activity, ProgressBar progress) {
            this.activity = activity;
            this.progress = progress;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progress == null) return;
            progress.setProgress(newProgress);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            // A tapped anchor link is opened as a separate web view screen and no child window is
            // attached. Other requests, such as script-opened windows, get a child WebView inside
            // a dialog.
            if (view.getHitTestResult().getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                String url = view.getHitTestResult().getExtra();
                if (url != null) {
                    NewsUtils.openWebView((FragmentActivity) activity, url);
                }
            } else {

                // The dialog uses the app theme and hosts the child WebView as its whole content.
                final Dialog dialog = new Dialog(view.getContext(), R.style.AppTheme);

                WebView childView = new WebView(view.getContext());
                NewsUtils.setupWebView(childView, true, false);
                // The child has no progress bar, so the null progress argument is skipped in
                // onProgressChanged.
                childView.setWebChromeClient(new CustomWebChromeClient(activity, null) {
                    // A popup that closes its own window closes its dialog.
                    @Override
                    public void onCloseWindow(WebView window) {
                        dialog.dismiss();
                    }
                });
                // Both overloads defer to the default, so the popup loads its own links instead of
                // routing them through handleUrl.
                childView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                });
                dialog.setContentView(childView);
                dialog.show();

                ((WebView.WebViewTransport) resultMsg.obj).setWebView(childView);
                resultMsg.sendToTarget();
            }

            return true;
        }

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_tab_alim, container, false);
        // Binding must come first: loadPage only loads once webView is non-null, and otherwise it
        // stores the URL again.
        bindViews(view);

        // pendingRefresh is raised by onTabSelected or by a loadPage call that arrived before the
        // views existed. A null pendingUrl here loads the default list page.
        if (pendingRefresh) {
            loadPage(pendingUrl);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The next view gets its own manager and banner.
        if (bannerAd != null) bannerAd.destroy();
        bannerAd = null;
        adManager = null;
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }

        if (bannerAd != null) bannerAd.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();

            // A null URL means nothing has loaded into this view yet, so the default list is
            // loaded. Otherwise the current page is kept.
            String url = webView.getUrl();
            if (url == null) loadPage(null);
        }

        if (bannerAd != null) bannerAd.resume();
    }

    // Called when this tab is selected. A URL that loadPage stored before the views existed is
    // kept this once; later selections load the default list page.
    @Override
    public void onTabSelected() {
        // Raised even when the view is missing, so that onCreateView loads the page once the view
        // exists.
        pendingRefresh = true;
        if (webView != null) {
            loadPage(pendingUrl);
            pendingUrl = null;
        }
        loadBanner();
    }

    public boolean canGoBack() {
        // Returns false before the views exist.
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            if (webView.canGoBack()) webView.goBack();
        }
    }

    private void bindViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        adContainer = view.findViewById(R.id.ad_view_container);

        progressBar = view.findViewById(R.id.progress);
        messageView = view.findViewById(R.id.text_message);

        webView = view.findViewById(R.id.web_view);
        NewsUtils.setupWebView(webView, true, false);

        webView.setWebChromeClient(new CustomWebChromeClient(requireActivity(), progressBar));
        webView.setWebViewClient(new WebViewClient() {

            // Returns true when the app handled the URL itself, which cancels the WebView's own
            // load, and false to let the WebView load it in place.
            private boolean handleUrl(String url) {

                FragmentActivity activity = getActivity();

                try {

                    // Lower-casing lets schemes such as HTTP: or Intent: match the prefix checks.
                    String discriminateUrl = url.toLowerCase();

                    if (!(discriminateUrl.startsWith("http") || discriminateUrl.startsWith("file"))) {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    }

                } catch (Exception e) {
                    // Reached when parsing fails or no activity accepts the intent. For an intent
                    // URL such as "...#Intent;scheme=x;package=com.example.app;end", the lazy
                    // group captures "com.example.app" up to the first ";end", and that package is
                    // opened in the market.
                    NewsUtils.logException(e);

                    if (activity != null) {
                        Toast.makeText(activity, R.string.msg_not_exist_application, Toast.LENGTH_SHORT).show();
                        if (url.contains("#Intent;")) {
                            Pattern pattern = Pattern.compile("(package=)(.+?)(;end)");
                            Matcher matcher = pattern.matcher(url);
                            if (matcher.find()) {
                                String packageName = matcher.group(2);
                                if (packageName != null) {
                                    NewsUtils.openMarket(activity, packageName, false);
                                }
                            }
                        }
                    }

                    // The failed URL is still reported as handled, so the WebView does not try to
                    // load the unknown scheme.
                    return true;
                }

                // When the fragment is detached, nothing is opened, but true is still returned, so
                // the URL is dropped.
                if (activity != null) {

                    Uri uri = Uri.parse(url);

                    String host = uri.getHost();

                    // A URL without a host, such as a file: URL, loads in place.
                    if (host == null) return false;

                    if (host.equals("m.dailynews.example") || host.equals("www.dailynews.example")) {

                        String path = uri.getPath();
                        if (path == null) return false;

                        if (!url.contains("app=y")) {
                            url = uri.buildUpon().appendQueryParameter("app", "y").build().toString();
                        }

                        NewsUtils.openWebView(activity, url);

                        return true;

                    } else if (uri.getHost().equals("member.dailynews.example")) {

                        String path = uri.getPath();

                        // Other pages on this host load inside this WebView.
                        if (path == null || !path.contains("login.php")) return false;

                        // 회원 로그인페이지로 진입하는 경우 -> 앱 로그인페이지로 이동
                        startActivity(new Intent(activity, ActivityLogin.class));
                        return true;

                    } else if (uri.getHost().equals("account.dailynews.example")) {

                        String path = uri.getPath();

                        if (path == null || !(path.equals("/m/login") || path.equals("/m/login/"))) return false;

                        // 회원 로그인페이지로 진입하는 경우 -> 앱 로그인페이지로 이동
                        startActivity(new Intent(activity, ActivityLogin.class));
                        return true;
                    }

                    // Any other host is passed to NewsUtils.openUrl instead of loading here.
                    NewsUtils.openUrl(activity, url);
                }

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                String url = request.getUrl().toString();

                NewsUtils.logDebug("########## shouldOverrideUrlLoading1 : %s", url);

                // Both overloads share handleUrl, so the request-based and String-based callbacks
                // route URLs the same way.
                if (handleUrl(url)) return true;

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                NewsUtils.logDebug("########## shouldOverrideUrlLoading2 : %s", url);

                if (handleUrl(url)) return true;

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Clearing after the page finishes keeps that page as the remaining history entry.
                if (clearHistoryPending) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }

                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown again on each new load, and any message left from an earlier load is
                // hidden.
                progressBar.setVisibility(View.VISIBLE);
                if (messageView.getVisibility() == View.VISIBLE) {
                    messageView.setVisibility(View.INVISIBLE);
                }

                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    public void onRefresh() {

        // The swipe spinner stops at once, and the progress bar tracks the actual load instead.
        swipeRefreshLayout.setRefreshing(false);

        if (!NewsUtils.isBlank(retryUrl)) {
            webView.loadUrl(retryUrl);
            retryUrl = null;
        } else {
            webView.reload();
        }
    }

    private void loadBanner() {

        // The manager is created only once the container exists; before that nothing loads.
        if (adManager == null && adContainer != null) adManager = new AdViewHolder(adContainer);
        // The manager is only created when a container exists, so returning here guarantees
        // adManager is non-null below.
        if (adContainer == null) return;

        FragmentActivity activity = getActivity();

        // The first call, and the first call after onDestroyView, request an ad. Later calls
        // refresh it. A request still in flight leaves bannerAd null, so a second call requests
        // again.
        if (bannerAd == null && activity != null) {
            // Ad type 5 is the sokbo (alim) banner.
            adManager.loadAd(activity, 5, null, new ReadyListener() {
                @Override
                public void onReady(AdView ad) {
                    bannerAd = ad;
                }
            });

        } else {
            adManager.refresh(null);
        }
    }

    public void loadPage(String newUrl) {
        // Before onCreateView, the URL is stored and loaded once the views are bound.
        if (webView == null) {
            pendingRefresh = true;
            pendingUrl = newUrl;
            return;
        }
        // A blank or null URL falls back to the push list URL resource.
        if (!NewsUtils.isBlank(newUrl)) {
            webView.loadUrl(newUrl);
        } else {
            webView.loadUrl(getString(R.string.url_push_list));
        }

        loadBanner();
    }

    public void reloadPage() {
        // Does nothing before the views exist.
        if (webView == null) return;

        webView.reload();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.btn_forward:
                webView.goBack();
                break;
        }
    }

}
