/*
 * Holds measurement settings for an app: its application context and id, plus, when a zzdd config
 * is given, that config's enabled flag, timestamp, version and data-collection default.
 */
package app.analytics;

import android.content.Context;
import android.os.BaseBundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzdd;

public final class MeasurementConfig {
    public final Context appContext;
    public zzdd remoteConfig;
    public Boolean dataCollectionDefault;
    public long lastUpdated;
    public final Long appId;
    public boolean enabled;
    public String version;

    public MeasurementConfig(Context context, zzdd config, Long appId) {
        // enabled starts as true, and only a non-null config overrides it.
        this.enabled = true;
        Preconditions.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        Preconditions.checkNotNull(applicationContext);
        this.appContext = applicationContext;
        this.appId = appId;
        if (config != null) {
            this.remoteConfig = config;
            this.enabled = config.zzc;
            this.lastUpdated = config.zzb;
            this.version = config.zze;
            BaseBundle bundle = config.zzd;
            if (bundle != null) {
                // A bundle without the key yields true; with no bundle, dataCollectionDefault
                // stays null.
                this.dataCollectionDefault = bundle.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
    }
}
