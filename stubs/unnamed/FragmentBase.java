package unnamed;

import android.os.Bundle;

/**
 * Stands in for the support Fragment's state fields (not public) that FragmentState copies.
 */
public class FragmentBase {
    public int fragmentId;
    public boolean fromLayout;
    public int containerId;
    public int targetRequestCode;
    public String tag;
    public boolean detached;
    public boolean hidden;
    public Bundle arguments;
    public boolean retainInstance;
}
