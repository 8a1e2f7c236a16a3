package unnamed;

import android.os.Bundle;

/**
 * Stands in for the ads SDK's ad request and its builder; requestData is what the ad loads.
 */
public class AdRequest {

    public final Bundle requestData = new Bundle();

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
