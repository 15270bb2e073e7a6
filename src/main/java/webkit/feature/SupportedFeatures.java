/*
 * Provider factory's supported feature names as a set, built once when this class first loads.
 */
package webkit.feature;

import java.util.Arrays;
import java.util.HashSet;

public abstract class SupportedFeatures {
    public static final HashSet supportedFeatures = new HashSet(Arrays.asList(ProviderFactoryLoader.providerFactory.getSupportedFeatures()));
}
