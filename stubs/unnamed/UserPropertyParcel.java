package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for Firebase measurement's parcel of a user property (not public): it carries its name.
 */
public class UserPropertyParcel implements Parcelable {
    public static final Creator<UserPropertyParcel> CREATOR = new Creator<UserPropertyParcel>() {
        @Override
        public UserPropertyParcel createFromParcel(Parcel parcel) {
            return new UserPropertyParcel(parcel.readString());
        }

        @Override
        public UserPropertyParcel[] newArray(int size) {
            return new UserPropertyParcel[size];
        }
    };

    public final String name;

    public UserPropertyParcel(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name is written; the library's parcel also carries the value.
        dest.writeString(name);
    }
}
