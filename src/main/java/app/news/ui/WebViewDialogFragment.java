/*
 * Shows a web page in a dialog. The WebView is built in code, set up by NewsUtils, given a custom
 * chrome client and web client, and pointed at the URL passed as extra_content. Pause and resume
 * are forwarded to the WebView, and on resume a WebView that has no URL is dropped and the dialog
 * closes.
 */
package app.news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.news.util.NewsUtils;
import com.mk.news.R;
import com.mk.news.activity.WebClientDelegate;
import com.mk.news.manager.CustomWebChromeClient;

public class WebViewDialogFragment extends DialogFragment {
    public WebView webView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, R.style.TransBackTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // requireActivity throws IllegalStateException when the fragment has no activity.
        FragmentActivity activity = requireActivity();
        WebView webView = new WebView(activity);
        this.webView = webView;
        NewsUtils.setupWebView(webView, true, false);
        this.webView.setWebChromeClient(new CustomWebChromeClient(this, getChildFragmentManager(), null));
        this.webView.setWebViewClient(new WebClientDelegate(this, activity, 2));
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle arguments = getArguments();
        // Without arguments or a URL nothing loads, and the next onResume dismisses the dialog.
        if (arguments != null) {
            String url = arguments.getString("extra_content");
            if (url != null) {
                this.webView.loadUrl(url);
            }
        }
        return this.webView;
    }

    @Override
    public final void onPause() {
        WebView webView = this.webView;
        if (webView != null) {
            // Pauses the WebView before the fragment itself pauses.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        // The fragment resumes first and then the WebView, in the reverse of the order used in
        // onPause.
        super.onResume();
        WebView webView = this.webView;
        if (webView != null) {
            webView.onResume();
            if (this.webView.getUrl() == null) {
                if (this.webView != null) {
                    this.webView.clearHistory();
                    // Clearing the field makes later onPause and onResume calls skip the WebView.
                    this.webView = null;
                }
                dismiss();
            }
        }
    }
}
