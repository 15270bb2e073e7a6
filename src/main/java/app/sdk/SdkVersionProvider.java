/*
 * Singleton, created at class load, that forwards its one version query to
 * SdkHelper.getExtensionVersion1000000.
 */
package app.sdk;

public final class SdkVersionProvider {
    public static final SdkVersionProvider INSTANCE;

    public final int getSdkExtensionVersion() {
        return SdkHelper.getExtensionVersion1000000();
    }

    static {
        SdkVersionProvider provider = new SdkVersionProvider();
        INSTANCE = provider;
    }
}
