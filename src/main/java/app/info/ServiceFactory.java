/*
 * Each zzb call returns a fresh Service; no instance is cached.
 */
package app.info;

import com.google.android.gms.internal.ads.zzikg;

public final class ServiceFactory implements zzikg {

    @Override
    public final Object zzb() {
        return new Service();
    }
}
