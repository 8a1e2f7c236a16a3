package com.google.android.gms.internal.ads;

/**
 * Stands in for the ads SDK's internal task registry. The stand-in runs no ad tasks, so it keeps
 * nothing.
 */
public class zzdtn {

    public static void zza(zzbuy task, String methodName) {
    }
}
