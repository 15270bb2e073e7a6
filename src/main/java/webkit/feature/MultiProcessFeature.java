/*
 * Multi-process feature: enabled only when the base check passes and "MULTI_PROCESS" is supported.
 * In that case the provider's statics report whether multi-process is on.
 */
package webkit.feature;

import support.WebFeatureSupport;

public final class MultiProcessFeature extends SdkFeature {

    @Override
    public final boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }

        if (WebFeatureSupport.isSupported("MULTI_PROCESS")) {
            if (FeatureRegistry.MULTI_PROCESS_QUERY.isEnabled()) {
                return ProviderFactoryLoader.providerFactory.getStatics().isMultiProcessEnabled();
            }
            // Reached when multi-process is supported but the query feature is not enabled.
            throw FeatureRegistry.unsupported();
        }
        return false;
    }

    public MultiProcessFeature(int i, String str, String str2) {
        super(i, str, str2);
    }
}
