/*
 * Reads and switches mobile data by calling TelephonyManager's data methods through reflection.
 * Every failure, from a missing method to a refused permission, becomes false, so callers cannot
 * tell a refusal from data being off.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Mobile data through TelephonyManager. Switching it needs MODIFY_PHONE_STATE, which only system
 * apps get, so setEnabled reports false where the system refuses.
 */
public class MobileDataHelper {
    public TelephonyManager telephonyManager;

    public MobileDataHelper(Context context) {
        // If the service is missing, this stays null. The calls below then throw, and they report
        // false.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean isEnabled() {
        try {
            // A method that throws is wrapped by invoke and caught here too, so isEnabled never
            // throws.
            return (Boolean) TelephonyManager.class.getMethod("getDataEnabled").invoke(telephonyManager);
        } catch (Throwable e) {
            return false;
        }
    }

    /** Returns false when the change is refused or unavailable. */
    public boolean setEnabled(boolean enabled) {
        try {
            TelephonyManager.class.getMethod("setDataEnabled", boolean.class).invoke(telephonyManager, enabled);
            // True only means the call returned without throwing; the data state is not read back.
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
