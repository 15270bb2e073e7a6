/*
 * Creates one zzbpo client from context and options, exposed as a final field.
 */
package client;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbpo;

public final class ClientHolder {

    public final zzbpo client;

    public ClientHolder(Context context, ClientOptions clientOptions) {
        this.client = new zzbpo(context, clientOptions);
    }
}
