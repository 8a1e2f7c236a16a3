/*
 * Keeps nothing; the constructor ignores its context.
 */
package unnamed;

import android.content.Context;

/** Created by SystemToggles beside the other helpers; no popup action reads it. */
public class BluetoothHelper {
    public BluetoothHelper(Context context) {
    }
}
