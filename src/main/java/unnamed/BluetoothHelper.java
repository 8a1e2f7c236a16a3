package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/** Holds the Bluetooth adapter (null on devices without Bluetooth). */
public class BluetoothHelper {
    public Context context;
    public BluetoothAdapter bluetoothAdapter;

    public BluetoothHelper(Context context) {
        this.context = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }
}
