package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the support library's FragmentState creator (not public): reads a FragmentState
 * back from a parcel.
 */
public class FragmentStateCreator implements Parcelable.Creator<FragmentState> {
    @Override
    public FragmentState createFromParcel(Parcel parcel) {
        return new FragmentState(parcel);
    }

    @Override
    public FragmentState[] newArray(int size) {
        return new FragmentState[size];
    }
}
