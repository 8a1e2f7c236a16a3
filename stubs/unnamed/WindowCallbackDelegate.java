package unnamed;

import android.support.v7.view.WindowCallbackWrapper;
import android.view.Window;

/**
 * Stands in for appcompat's WindowCallbackWrapper, whose wrapped callback is not public: forwards
 * every call and keeps the wrapped callback at hand.
 */
public class WindowCallbackDelegate extends WindowCallbackWrapper {
    public final Window.Callback wrapped;

    public WindowCallbackDelegate(Window.Callback wrapped) {
        super(wrapped);
        this.wrapped = wrapped;
    }
}
