/*
 * Hosts one menu entry's page in a swipe-to-refresh WebView and decides, link by link, whether a
 * tapped URL stays in this view or goes elsewhere. newInstance puts a MenuItem in the arguments,
 * and onCreateView inflates the layout, lets bindViews wire the views and clients, then loads the
 * item's link. The client's handleUrl sends non-web schemes to other apps, side-menu popup links
 * and news article links to a separate web view, and login pages to ActivityLogin. It hands
 * news-host links with app=y to the news tab and all other hosts to openUrl. The containing
 * NewsTabFragment, when set, supplies the parent ViewPager and receives reload and open requests.
 * goBack, reloadPage and scrollToTop let outside code drive the page.
 */
package com.mk.news.fregment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mk.news.R;
import com.mk.news.activity.ActivityLogin;
import com.mk.news.data.MenuItem;
import com.mk.news.data.MenuSide;
import com.mk.news.view.SlideWebView;

import app.news.ui.NewsTabFragment;
import app.news.util.NewsUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentSlideWeb extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Feeds page-load progress, from 0 to 100, into the bar. A null bar makes this a no-op.
     */
    static class CustomWebChromeClient extends WebChromeClient {

        private final ProgressBar progress;

        CustomWebChromeClient(final ProgressBar progress) {

            this.progress = progress;

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if(progress == null){
                return ;
            }

            progress.setProgress(newProgress);

        }
    }

    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private View messageView;
    private SlideWebView webView;

    /**
     * Owning tab, set through setNewsTab. The code paths in handleUrl and onRefresh check it for
     * null before use.
     */
    private NewsTabFragment newsTab;
    private DialogFragmentWebView dialogFragment;
    /**
     * MenuItem taken from the arguments in onCreateView. reloadPage reloads only when it is set.
     */
    private MenuItem menuItem;
    private String pendingUrl;

    /**
     * Side menu groups (old versions kept them in MenuUtil). Nothing in this version loads a side
     * menu, so it stays null unless set.
     */
    public static ArrayList<MenuSide> sideMenuList;

    public FragmentSlideWeb() {
    }

    /**
     * Must run after inflation and before any load, since the clients set here handle the first
     * page.
     */
    private void bindViews(View view) {

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);

        progressBar = view.findViewById(R.id.progress);
        messageView = view.findViewById(R.id.text_message);
        webView = view.findViewById(R.id.web_view);

        if(newsTab != null) {
            webView.setParentViewPager(newsTab.viewPager);
        }

        NewsUtils.setupWebView( webView, false, false );

        webView.setWebChromeClient(new CustomWebChromeClient(progressBar));
        webView.setWebViewClient(new WebViewClient() {

            // Set once the account page has been reloaded after login, so it reloads only once.
            private boolean reloaded;

            // Returns true when the URL is handled outside this WebView, false to let it load
            // here. The checks run in order (non-web scheme, side-menu popup entry, then host
            // rules), and the first that applies decides. With no activity attached, only the
            // scheme check applies, and any web URL returns true without being opened.
            private boolean handleUrl(String url){

                final FragmentActivity activity = getActivity();

                try {
                    // The scheme test ignores case, and http also matches https. Anything else,
                    // such as market: or intent:, is launched as a browsable intent with its
                    // component and selector cleared.
                    String lowerUrl = url.toLowerCase();
                    if(lowerUrl.startsWith("http") == false &&
                            lowerUrl.startsWith("file") == false) {

                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){

                    // The failure is still reported as handled, so the WebView does not try to
                    // load the unusable URL.
                    NewsUtils.logException(e);

                    if(activity != null) {

                        Toast.makeText(activity, R.string.msg_not_exist_application, Toast.LENGTH_SHORT).show();

                        // Intent URI whose target app is missing: open its package in the store
                        if (url.contains("#Intent;")) {
                            // Takes the shortest text between package= and the next ;end. For
                            // example, ...#Intent;package=a.b;end gives a.b.
                            Pattern p = Pattern.compile("(package=)(.+?)(;end)");
                            Matcher m = p.matcher(url);
                            if (m.find() == true) {
                                String packageName = m.group(2);
                                if (packageName != null) {
                                    NewsUtils.openMarket(activity, packageName, false);
                                }
                            }

                        }

                    }

                    return true;

                }

                // Compares the URL exactly against every side-menu link. Only an entry of type
                // popup diverts it; other matches fall through to the host rules.
                ArrayList<MenuSide> list = sideMenuList;

                if (activity != null && list != null) {

                    for(MenuSide side : list){

                        if(side.getList() != null) {

                            for (MenuItem item : side.getList()) {

                                if (url.equals(item.getLink())) {

                                    if ("popup".equals(item.getType())) {

                                        NewsUtils.openWebView(activity, item.getLink());

                                        return true;

                                    }

                                }

                            }

                        }

                    }

                }

                if (activity != null) {

                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();

                    // A URL without a host loads in place.
                    if(host == null) {
                        return false;
                    }

                    // Both news host names follow the same rules.
                    if(host.equals("m.dailypaper.example") || host.equals("stg-m.dailypaper.example")) {

                        String path = uri.getPath();

                        if(path == null){
                            return false;
                        }

                        // Article path: /news/, then 1 to 32 letters, digits, hyphens or
                        // underscores, then a slash and 1 to 20 digits, then anything. For
                        // example, /news/economy/12345 matches and /news/economy/abc does not.
                        boolean patternMatch = Pattern.matches("^(/news/)[-_a-zA-Z0-9]{1,32}/[0-9]{1,20}(.*)$", path);

                        if(patternMatch == true) {

                            NewsUtils.openWebView(activity, url.contains("app=y") == false ? uri.buildUpon().appendQueryParameter("app", "y").build().toString() : url);
                            return true;

                        } else {

                            // Any path segment exactly equal to view also opens separately with
                            // app=y. For example, /list/view/9 matches, while /preview does not.
                            String[] split = path.split("/");

                            for (String s : split) {
                                if (s.equals("view")) {
                                    NewsUtils.openWebView(activity, url.contains("app=y") == false ? uri.buildUpon().appendQueryParameter("app", "y").build().toString() : url);
                                    return true;
                                }
                            }

                            // Other news-host URLs carrying app=y go to the tab, and its openUrl
                            // result decides; without a tab they load here. Those without app=y
                            // drop through to openUrl like other hosts.
                            if (url.contains("app=y")) {

                                if (newsTab != null) {
                                    return newsTab.openUrl(url);
                                }

                                return false;

                            }

                        }

                    }else if(uri.getHost().equals("member.dailypaper.example")) {

                        // On the member host, a path containing login.php opens the login screen,
                        // and other member pages load here.
                        String path = uri.getPath();

                        if(path != null && path.contains("login.php")) {
                            Intent intent = new Intent(activity, ActivityLogin.class);
                            startActivity(intent);
                            return true;
                        }

                        return false;
                    }else if(uri.getHost().equals("account.dailypaper.example")) {

                        // On the account host, only /m/login, with or without a trailing slash, is
                        // replaced by the login screen. For example, /m/login?x=1 has the path
                        // /m/login and matches, while /m/login/help does not.
                        String path = uri.getPath();

                        if(path != null && (path.equals("/m/login") || path.equals("/m/login/"))) {
                            Intent intent = new Intent(activity, ActivityLogin.class);
                            startActivity(intent);
                            return true;
                        }

                        return false;
                    }

                    // Every other host is handed to openUrl and reported as handled, so it does
                    // not load in this WebView.
                    NewsUtils.openUrl(activity, url);

                }

                return true;

            }

            // Both overloads go through handleUrl and fall back to the default only when it
            // returns false.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                Uri uri = request.getUrl();
                final String url = uri.toString();

                NewsUtils.logDebug("########## shouldOverrideUrlLoading1 : %s", url);

                boolean ret = handleUrl(url);
                return ret || super.shouldOverrideUrlLoading(view, request);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                NewsUtils.logDebug("########## shouldOverrideUrlLoading2 : %s", url);

                boolean ret = handleUrl(url);
                return ret ||super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // After login on the account host, this page reloads once to pick up the session.
                if(url.startsWith("https://account.dailypaper.example")){

                    if (NewsUtils.isLoggedIn() == true && !reloaded) {
                        reloaded = true;
                        webView.reload();
                    }
                } else {
                    reloaded = false;
                }

                // The progress bar is hidden on every finished page, including the first pass of a
                // reload.
                progressBar.setVisibility(View.GONE);

                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Each new page shows the bar and hides the message view if it is visible.
                progressBar.setVisibility(View.VISIBLE);

                if (messageView.getVisibility() == View.VISIBLE) {
                    messageView.setVisibility(View.INVISIBLE);
                }

                super.onPageStarted(view, url, favicon);

            }

        });

    }

    /**
     * MenuItem is stored as a Parcelable in the arguments bundle, which the fragment manager keeps
     * across recreation.
     */
    public static FragmentSlideWeb newInstance(MenuItem mainMenu) {

        final FragmentSlideWeb fragment = new FragmentSlideWeb();

        Bundle args = new Bundle();
        args.putParcelable("extra_content", mainMenu);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_slide_web, container, false);

        bindViews(root);

        Bundle args = getArguments();
        if (args != null) {

            menuItem = args.getParcelable("extra_content");

            if(menuItem != null) {
                // The first page is the menu item's link. Later reloads reuse the WebView's
                // current page instead.
                webView.loadUrl(menuItem.getLink());
            }

        }

        return root;

    }

    @Override
    public void onPause() {

        if(webView != null) {
            webView.onPause();
        }

        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        if(webView != null) {
            webView.onResume();
        }

        if(dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
            webView.reload();
        }
    }

    /**
     * Returns true when the WebView took the back step, and false so the caller can handle back
     * itself.
     */
    public boolean goBack() {

        if(webView != null) {

            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }

        }

        return false;

    }

    /**
     * Reloads the current page, not necessarily the menu link, and does nothing until the
     * arguments have supplied a MenuItem.
     */
    public void reloadPage(){

        if(webView != null) {

            if (menuItem != null) {
                webView.reload();
            }

        }

    }

    public void scrollToTop(){

        if(webView != null) {
            webView.scrollTo(0, 0);
        }

    }

    /**
     * The news tab can be set before or after the views exist; bindViews covers the earlier case,
     * this method the later one.
     */
    public void setNewsTab(NewsTabFragment newsTab){

        this.newsTab = newsTab;

        if(webView != null) {
            webView.setParentViewPager(newsTab.viewPager);
        }

    }

    /**
     * The swipe spinner stops at once because the WebView's own bar shows progress. A non-blank
     * pending URL is loaded once and then cleared. Otherwise the page reloads and the tab is asked
     * to reload its web views too.
     */
    @Override
    public void onRefresh() {

        swipeRefresh.setRefreshing(false);

        if(NewsUtils.isBlank(pendingUrl) == false){
            webView.loadUrl(pendingUrl);
            pendingUrl = null;
        }else {
            webView.reload();
            if (newsTab != null) {
                newsTab.reloadWebViews();
            }
        }

    }
}
