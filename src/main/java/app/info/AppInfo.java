/*
 * Holds the context, its package name and a version string read from field a of the given parcel,
 * all fixed at construction.
 */
package app.info;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public final class AppInfo {

    public final Context context;

    public final String packageName;

    public final String version;

    public AppInfo(Context context, VersionInfoParcel versionInfo) {
        this.context     = context;
        this.packageName = context.getPackageName();
        this.version     = versionInfo.a;
    }
}
