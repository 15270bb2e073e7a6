package app.news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.a0_2;
import androidx.fragment.app.n_2;

import app.news.util.NewsUtils;
import com.mk.news.R;
import com.mk.news.activity.WebClientDelegate;
import com.mk.news.manager.CustomWebChromeClient;

/**
 * Full-screen dialog hosting a WebView whose URL comes from the "extra_content" argument.
 */
public class WebViewDialogFragment extends n_2 {
    public WebView webView;

    @Override
    public final void D(Bundle bundle) {
        super.D(bundle);
        d0(R.style.TransBackTheme);
    }

    @Override
    public final View E(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        a0_2 activity = S();
        WebView webView = new WebView(activity);
        this.webView = webView;
        // Configured before clients are set and before any URL loads.
        NewsUtils.setupWebView(webView, true, false);
        WebView webView2 = this.webView;
        webView2.setWebChromeClient(new CustomWebChromeClient(o(), o(), null));
        this.webView.setWebViewClient(new WebClientDelegate(this, activity, 2));
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        Bundle arguments = this.r;
        if (arguments != null) {
            String string = arguments.getString("extra_content");
            // Without a URL nothing loads, and resume then dismisses the dialog.
            if (string != null) {
                this.webView.loadUrl(string);
            }
        }
        return this.webView;
    }

    @Override
    public final void J() {
        WebView webView = this.webView;
        if (webView != null) {
            // Pauses the WebView before the lifecycle flag is set.
            webView.onPause();
        }
        this.P = true;
    }

    @Override
    public final void K() {
        this.P = true;
        WebView webView = this.webView;
        if (webView != null) {
            webView.onResume();
            // Resuming with nothing loaded drops the WebView and closes the dialog.
            if (this.webView.getUrl() == null) {
                WebView webView2 = this.webView;
                if (webView2 != null) {
                    webView2.clearHistory();
                    this.webView = null;
                }
                b0(false, false);
            }
        }
    }
}
