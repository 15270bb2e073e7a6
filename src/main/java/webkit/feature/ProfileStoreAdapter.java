/*
 * Adapts the provider's profile store boundary to the androidx ProfileStore interface. Each method
 * first checks that the PROFILE feature is enabled and otherwise throws the exception from
 * FeatureRegistry.unsupported(). When enabled, it forwards the call to boundary. Returned
 * invocation handlers are cast to ProfileBoundaryInterface proxies through ParcelReader and
 * wrapped in AdCallback; names and delete results pass through unchanged.
 */
package webkit.feature;

import androidx.webkit.ProfileStore;

import java.lang.reflect.InvocationHandler;
import java.util.List;

import app.motion.AdCallback;
import reflection.ParcelReader;
import webview.BrowserProfile;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

public final class ProfileStoreAdapter implements ProfileStore {

    public final ProfileStoreBoundaryInterface boundary;

    public static ProfileStoreAdapter instance = null;

    public ProfileStoreAdapter(ProfileStoreBoundaryInterface profileStoreBoundaryInterface) {
        this.boundary = profileStoreBoundaryInterface;
    }

    @Override
    public final BrowserProfile getProfile(String str) {
        if (FeatureRegistry.PROFILE.isEnabled()) {
            InvocationHandler profile = this.boundary.getProfile(str);
            // getProfile returns null when the store has no profile with that name;
            // getOrCreateProfile wraps its result without this check.
            if (profile != null) {
                return new AdCallback((ProfileBoundaryInterface) ParcelReader.castTo(ProfileBoundaryInterface.class, profile));
            }
            return null;
        }
        throw FeatureRegistry.unsupported();
    }

    @Override
    public final BrowserProfile getOrCreateProfile(String str) {
        if (FeatureRegistry.PROFILE.isEnabled()) {
            return new AdCallback((ProfileBoundaryInterface) ParcelReader.castTo(ProfileBoundaryInterface.class, this.boundary.getOrCreateProfile(str)));
        }
        throw FeatureRegistry.unsupported();
    }

    @Override
    public final List getAllProfileNames() {
        if (FeatureRegistry.PROFILE.isEnabled()) {
            return this.boundary.getAllProfileNames();
        }
        throw FeatureRegistry.unsupported();
    }

    @Override
    public final boolean deleteProfile(String str) {
        if (FeatureRegistry.PROFILE.isEnabled()) {
            return this.boundary.deleteProfile(str);
        }
        throw FeatureRegistry.unsupported();
    }
}
