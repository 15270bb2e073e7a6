/*
 * Base for named WebView features: each instance adds itself to allFeatures when constructed, and
 * isEnabled checks its internal name against the provider's reported set in SupportedFeatures.
 * Subclasses state platform support separately.
 */
package webkit.feature;

import android.os.Build;

import java.util.HashSet;

public abstract class Feature {
    public final String publicName;
    public final String internalName;
    public static final HashSet allFeatures = new HashSet();

    /**
     * The first argument is the public name; the second is the internal name used for the
     * supported-feature lookup.
     */
    public Feature(String str, String str2) {
        this.publicName = str;
        this.internalName = str2;
        allFeatures.add(this);
    }

    public boolean isEnabled() {
        if (SupportedFeatures.supportedFeatures.contains(this.internalName)) {
            return true;
        }
        // debug builds also accept the ":dev" variant of a feature
        if (("eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE)) && SupportedFeatures.supportedFeatures.contains(this.internalName.concat(":dev"))) {
            return true;
        }
        return false;
    }

    public abstract boolean isSupportedByPlatform();
}
