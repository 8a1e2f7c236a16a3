/*
 * Parcelable creator that delegates unparceling to RecyclerView.SavedState's CREATOR and builds
 * arrays typed as RecyclerView.SavedState[]. The one-argument createFromParcel forwards with a
 * null class loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public SavedStateCreator() {
    }

    @Override
    public Object[] newArray(int size) {
        return new RecyclerView.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return ((Parcelable.ClassLoaderCreator) RecyclerView.SavedState.CREATOR).createFromParcel(parcel, classLoader);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createFromParcel(parcel, null);
    }
}
