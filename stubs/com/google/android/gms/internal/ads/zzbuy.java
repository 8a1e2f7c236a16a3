package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/**
 * Stands in for the ads SDK's internal task: a key and the executor it runs on.
 */
public class zzbuy {

    public final Object key;
    public final Executor executor;

    public zzbuy(Object key, Executor executor) {
        this.key = key;
        this.executor = executor;
    }
}
