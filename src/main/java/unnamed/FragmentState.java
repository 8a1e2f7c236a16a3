/*
 * Snapshots a fragment's identity and flags so they can travel in a Parcel and be read back. One
 * constructor copies fields from a live FragmentBase, and the other rebuilds them from a Parcel in
 * exactly the order writeToParcel writes them. Only savedFragmentState and fragment stay mutable.
 * The copying constructor leaves savedFragmentState null and the Parcel constructor leaves
 * fragment null, so each is filled in separately.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class FragmentState implements Parcelable {
    public static final Creator<FragmentState> CREATOR = new FragmentStateCreator();
    public final Bundle arguments;
    public final String className;
    public final boolean detached;
    public final boolean fromLayout;
    public final int fragmentId;
    public final boolean hidden;
    public final int targetRequestCode;
    public final String tag;
    public final int containerId;
    public final boolean retainInstance;
    public Bundle savedFragmentState;
    public FragmentBase fragment;

    public FragmentState(FragmentBase fragmentInstance) {
        this.className = fragmentInstance.getClass().getName();
        this.fragmentId = fragmentInstance.fragmentId;
        this.fromLayout = fragmentInstance.fromLayout;
        this.containerId = fragmentInstance.containerId;
        this.targetRequestCode = fragmentInstance.targetRequestCode;
        this.tag = fragmentInstance.tag;
        this.detached = fragmentInstance.detached;
        this.hidden = fragmentInstance.hidden;
        // The fragment's Bundle reference is assigned directly, so later changes to that Bundle
        // show through this state.
        this.arguments = fragmentInstance.arguments;
        this.retainInstance = fragmentInstance.retainInstance;
    }

    public FragmentState(Parcel parcel) {
        this.className = parcel.readString();
        this.fragmentId = parcel.readInt();
        this.fromLayout = parcel.readInt() != 0;
        this.containerId = parcel.readInt();
        this.targetRequestCode = parcel.readInt();
        this.tag = parcel.readString();
        this.detached = parcel.readInt() != 0;
        this.hidden = parcel.readInt() != 0;
        this.arguments = parcel.readBundle();
        this.retainInstance = parcel.readInt() != 0;
        this.savedFragmentState = parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values have no keys, so this write order must match the Parcel constructor field
        // for field. Booleans go out as 1 or 0 and come back true for any nonzero int.
        dest.writeString(this.className);
        dest.writeInt(this.fragmentId);
        dest.writeInt(this.fromLayout ? 1 : 0);
        dest.writeInt(this.containerId);
        dest.writeInt(this.targetRequestCode);
        dest.writeString(this.tag);
        dest.writeInt(this.detached ? 1 : 0);
        dest.writeInt(this.hidden ? 1 : 0);
        dest.writeBundle(this.arguments);
        dest.writeInt(this.retainInstance ? 1 : 0);
        dest.writeBundle(this.savedFragmentState);
    }
}
