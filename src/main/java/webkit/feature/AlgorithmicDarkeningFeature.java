/*
 * Algorithmic darkening feature, treated as supported by the platform from API 33. isEnabled first
 * needs the provider to list the feature. Below API 29 it also requires the current WebView
 * package to have a leading version number of at least 105. A missing package or a version name
 * without leading digits yields false.
 */
package webkit.feature;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import webview.WebViewPackageLookup;

public final class AlgorithmicDarkeningFeature extends Feature {
    public final Pattern versionPattern;

    @Override
    public final boolean isSupportedByPlatform() {
        return Build.VERSION.SDK_INT >= 33;
    }

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
        // Matches the digits at the start of versionName, so "105.0.5195.136" yields 105.
        this.versionPattern = Pattern.compile("\\A\\d+");
    }

    @Override
    public final boolean isEnabled() {
        boolean b = super.isEnabled();
        // From API 29, or when the provider does not list the feature, the base result stands with
        // no version check.
        if ((!b) || (Build.VERSION.SDK_INT >= 29)) {
            return b;
        }
        PackageInfo currentWebViewPackage = null;
        if (Build.VERSION.SDK_INT >= 26) {
            currentWebViewPackage = WebView.getCurrentWebViewPackage();
        } else {
            try {
                currentWebViewPackage = WebViewPackageLookup.getCurrentPackage();
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException ignored) {
            }
        }
        if (currentWebViewPackage == null) {
            return false;
        }
        Matcher matcher = this.versionPattern.matcher(currentWebViewPackage.versionName);
        if (!matcher.find()) {
            return false;
        }

        // older platforms need a WebView whose major version is at least 105
        if (Integer.parseInt(currentWebViewPackage.versionName.substring(matcher.start(), matcher.end())) >= 105) {
            return true;
        }
        return false;
    }
}
