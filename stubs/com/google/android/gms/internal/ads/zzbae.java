package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stands in for the ads SDK's internal logger.
 */
public class zzbae {

    public static void zzc(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
