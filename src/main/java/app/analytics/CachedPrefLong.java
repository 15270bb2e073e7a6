/*
 * Caches one long preference from a PreferenceStore: the first getValue reads it from
 * SharedPreferences, falling back to the default, and setValue writes through and updates the
 * cache.
 */
package app.analytics;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Objects;

public final class CachedPrefLong {
    public final PreferenceStore store;
    public final String key;
    public final long defaultValue;
    public boolean loaded;
    public long value;

    public CachedPrefLong(PreferenceStore store, String key, long defaultValue) {
        Objects.requireNonNull(store);
        this.store = store;
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    // Reads the stored value once and caches it.
    public final long getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.store.getPreferences().getLong(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void setValue(long value) {
        SharedPreferences.Editor edit = this.store.getPreferences().edit();
        edit.putLong(this.key, value);
        edit.apply();
        // loaded stays unchanged, so a getValue before any read still goes to the store; apply
        // updates the in-memory preferences at once, so that read returns this value.
        this.value = value;
    }
}
