/*
 * Builds a new AppInfo on each zzb call by asking both held providers for their current values,
 * then casting them to Context and VersionInfoParcel.
 */
package app.info;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.zzcmj;
import com.google.android.gms.internal.ads.zzcna;
import com.google.android.gms.internal.ads.zzikg;
import com.google.android.gms.internal.ads.zzikp;

public final class AppInfoProvider implements zzikg {

    public final zzikp contextProvider;

    public final zzikp versionProvider;

    public AppInfoProvider(zzcmj contextProvider, zzcna versionProvider) {
        this.contextProvider = contextProvider;
        this.versionProvider = versionProvider;
    }

    @Override
    public final Object zzb() {
        // A provider that yields anything else here fails with ClassCastException before AppInfo
        // is built.
        Context context = (Context) contextProvider.zzb();
        VersionInfoParcel versionInfo = (VersionInfoParcel) versionProvider.zzb();
        return new AppInfo(context, versionInfo);
    }
}
