package unnamed;

import android.os.Bundle;

/**
 * Stands in for the ads SDK's ad request and its builder; request is what the ad loads.
 */
public class AdRequestWrapper {

    public final Bundle request = new Bundle();

    public static class Builder {

        public AdRequestWrapper build() {
            return new AdRequestWrapper();
        }
    }
}
