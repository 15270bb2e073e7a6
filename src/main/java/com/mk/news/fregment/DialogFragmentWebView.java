/*
 * Shows a URL full-screen in a dialog fragment whose WebView handles page-opened windows and
 * non-web links itself. newInstance stores the URL in the arguments, and onCreateView loads it
 * into a WebView wired with two clients. CustomWebChromeClient handles window.open and
 * window.close, and UrlOverrideClient handles links outside the http and file schemes. Windows
 * opened from a tapped link become new instances of this fragment, while other page-opened windows
 * become plain dialogs with their own WebView. Several paths end by dismissing this fragment: a
 * page closing itself, a custom-scheme link, or finishing a page on the account host while logged
 * in.
 */
package com.mk.news.fregment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mk.news.R;

import app.news.util.NewsUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogFragmentWebView extends DialogFragment {

    /**
     * Chrome client shared by this fragment's WebView and by child windows. manager is the child
     * fragment manager used to show link windows, and dialogFragment is dismissed when a page
     * closes its window.
     */
    static class CustomWebChromeClient extends WebChromeClient {

        private final DialogFragmentWebView dialogFragment;
        private final FragmentManager manager;

        CustomWebChromeClient(FragmentManager manager, DialogFragmentWebView dialogFragment) {
            this.manager = manager;
            this.dialogFragment = dialogFragment;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);

            if(dialogFragment != null){
                dialogFragment.dismiss();
            }

        }

        /**
         * Handles a page's request for a new window. If the last touch was on a plain link, that
         * URL is shown in a new instance of this fragment and the transport message is left
         * unsent. Otherwise a dialog hosting a fresh WebView is created and handed back through
         * the WebViewTransport, so the new window loads there. Returning true in both cases tells
         * WebView a window was handled.
         */
        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {

            if (webView.getHitTestResult().getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {

                String url = webView.getHitTestResult().getExtra();
                if(url != null) {

                    DialogFragmentWebView linkDialog = DialogFragmentWebView.newInstance(url);
                    linkDialog.show(manager, null);

                }

            } else {

                // This AppTheme dialog holds the child window and stays open until the child page
                // closes itself.
                Dialog dialog = new Dialog(webView.getContext(), R.style.AppTheme);

                WebView newWebView = new WebView(webView.getContext());
                NewsUtils.setupWebView(newWebView, true, false);

                // The child window shares this fragment, so a page closing itself through
                // window.close dismisses this fragment and the child's dialog.
                newWebView.setWebChromeClient(new CustomWebChromeClient(manager, dialogFragment) {
                    @Override
                    public void onCloseWindow(WebView window) {
                        super.onCloseWindow(window);
                        dialog.dismiss();
                    }
                });

                // Both overloads defer to the default, so the child WebView loads every link in
                // place rather than going through UrlOverrideClient.
                newWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                        return super.shouldOverrideUrlLoading(view, request);

                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        return super.shouldOverrideUrlLoading(view, url);
                    }

                });

                dialog.setContentView(newWebView);
                dialog.show();

                ((WebView.WebViewTransport) message.obj).setWebView(newWebView);
                // The transport is filled before the message is sent, so the page's new window
                // object attaches to newWebView.
                message.sendToTarget();
            }

            return true;
        }

    }

    /**
     * Sends non-web links out to other apps, and closes the dialog on custom-scheme links or after
     * login.
     */
    static class UrlOverrideClient extends WebViewClient {

        private final Activity activity;
        private final DialogFragment fragment;

        /**
         * Returns true when the URL was handled here and must not load in the WebView. Any scheme
         * other than http or file, compared case-insensitively, is parsed as an intent URI. The
         * component and selector are cleared and BROWSABLE is added, so the intent's action and
         * data choose the receiving app. For example, a tel: link starts an outside activity and
         * returns true, while an https link falls through to false.
         */
        private boolean handleUrl(String url) {

            try {

                String lowerUrl = url.toLowerCase();
                if(lowerUrl.startsWith("http") == false &&
                        lowerUrl.startsWith("file") == false) {

                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivity(intent);

                    // Only links of the custom news scheme also dismiss the dialog; other outside
                    // links leave it open.
                    if(fragment != null && lowerUrl.startsWith("dailypapernews://")) {
                        fragment.dismiss();
                    }

                    return true;
                }

            }catch (Exception e){

                // A parse or launch failure, such as no app taking the intent, is logged and shown
                // in a toast. The URL still counts as handled, so the WebView does not try to load
                // it.
                NewsUtils.logException(e);

                Toast.makeText(activity, R.string.msg_not_exist_application, Toast.LENGTH_SHORT).show();

                // Intent URI whose target app is missing: open its package in the store
                if(url.contains("#Intent;")){
                    Pattern p = Pattern.compile("(package=)(.+?)(;end)");
                    Matcher m = p.matcher(url);
                    if(m.find() == true){
                        String packageName = m.group(2);
                        if(packageName != null) {
                            NewsUtils.openMarket( activity, packageName, false );
                        }
                    }
                }

                return true;

            }

            return false;

        }

        /**
         * The request overload and the string overload both go through handleUrl, and the default
         * decides only when handleUrl returns false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            Uri uri = request.getUrl();
            final String url = uri.toString();

            NewsUtils.logDebug("########## shouldOverrideUrlLoading : %s", url);

            boolean ret = handleUrl(url);
            return ret || super.shouldOverrideUrlLoading(view, request);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            NewsUtils.logDebug("########## shouldOverrideUrlLoading : %s", url);

            boolean ret = handleUrl(url);
            return ret || super.shouldOverrideUrlLoading(view, url);

        }

        UrlOverrideClient(final Activity activity, final DialogFragmentWebView fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        /**
         * When a page on the account host finishes while a user is logged in, the dialog closes.
         * Other pages, and logged-out states, leave it open.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            if(fragment != null && url.startsWith("https://account.dailypaper.example")){

                if (NewsUtils.isLoggedIn() == true){
                    fragment.dismiss();
                }

            }

            super.onPageFinished(view, url);
        }

    }

    /**
     * Set in onCreateView and cleared in dismiss. The null checks below also cover calls that come
     * after dismiss.
     */
    private WebView webView;

    public static DialogFragmentWebView newInstance(String url) {

        Bundle args = new Bundle();
        // The URL travels in the arguments bundle, which the fragment manager keeps when it
        // recreates the fragment.
        args.putString("extra_content", url);

        DialogFragmentWebView fragment = new DialogFragmentWebView();
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.TransBackTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentActivity activity = requireActivity();

        webView = new WebView(activity);

        NewsUtils.setupWebView(webView, true, false);

        // The child fragment manager nests windows opened from links on this page under this
        // dialog.
        webView.setWebChromeClient(new CustomWebChromeClient(getChildFragmentManager(), this));
        webView.setWebViewClient(new UrlOverrideClient(activity, this));

        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Bundle args = getArguments();
        if (args != null) {

            // With no URL in the arguments the WebView stays blank, and onResume then dismisses
            // the dialog because getUrl is null.
            String url = args.getString("extra_content");
            if (url != null) {
                webView.loadUrl(url);
            }

        }

        return webView;

    }

    @Override
    public void onPause() {

        if (webView != null) {
            // Forwards the fragment pause to the WebView before the superclass call.
            webView.onPause();
        }

        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();

            // A WebView that never started loading reports a null URL, so an empty dialog closes
            // itself on resume.
            if(webView.getUrl() == null) {
                dismiss();
            }

        }

    }

    @Override
    public void dismiss() {

        if(webView != null) {

            // The history is cleared and the reference dropped before the superclass dismisses, so
            // a second dismiss call skips this block.
            webView.clearHistory();
            webView = null;

        }

        super.dismiss();

    }

}
