/*
 * Holds one AbstractAdViewAdapter in a final field, as an AdEventCallback.
 */
package unnamed;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class AdapterHolder implements AdEventCallback {
    public final AbstractAdViewAdapter adapter;

    public AdapterHolder(AbstractAdViewAdapter adapter) {
        this.adapter = adapter;
    }
}
