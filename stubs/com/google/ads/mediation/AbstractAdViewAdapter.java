package com.google.ads.mediation;

/**
 * Stands in for the ads SDK's mediation adapter of ad views (no members are called).
 */
public abstract class AbstractAdViewAdapter {
}
