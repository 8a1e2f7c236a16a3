package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/**
 * Stands in for the ads SDK's internal task, made from a key and the executor it runs on. The
 * stand-in runs no ad tasks, so it keeps neither.
 */
public class zzbuy {

    public zzbuy(Object key, Executor executor) {
    }
}
