/*
 * Rebuilds a ConditionalPropertyParcel from a safe-parcel stream. It reads the object header to
 * find where the object ends, then reads tagged fields in any order up to that position, and
 * passes every collected value to the constructor. Fields that never appear keep their defaults of
 * null, zero or false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Gives the parcel position at which this object's fields stop, and the loop must not read
        // past it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String packageName = null;
        String origin = null;
        UserPropertyParcel userProperty = null;
        long creationTimestamp = 0;
        boolean active = false;
        String triggerEventName = null;
        EventParcel timedOutEvent = null;
        long triggerTimeout = 0;
        EventParcel triggeredEvent = null;
        long timeToLive = 0;
        EventParcel expiredEvent = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each field header hold the field id, while the whole header is
            // passed on so each reader can work out the field's length.
            switch (0xFFFF & header) {
                case 2:
                    packageName = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    origin = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    userProperty = SafeParcelReader.createParcelable(parcel, header, UserPropertyParcel.CREATOR);
                    break;
                case 5:
                    creationTimestamp = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    active = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    triggerEventName = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    timedOutEvent = SafeParcelReader.createParcelable(parcel, header, EventParcel.CREATOR);
                    break;
                case 9:
                    triggerTimeout = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    triggeredEvent = SafeParcelReader.createParcelable(parcel, header, EventParcel.CREATOR);
                    break;
                case 11:
                    timeToLive = SafeParcelReader.readLong(parcel, header);
                    break;
                case 12:
                    expiredEvent = SafeParcelReader.createParcelable(parcel, header, EventParcel.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their length, so fields this reader does not know
                    // about do not stop the parsing.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails if the loop stopped anywhere but the exact end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConditionalPropertyParcel(packageName, origin, userProperty, creationTimestamp, active,
                triggerEventName, timedOutEvent, triggerTimeout, triggeredEvent, timeToLive, expiredEvent);
    }

    @Override
    public final Object[] newArray(int i) {
        // Parcelable.Creator requires this array factory, typed to the object this creator builds.
        return new ConditionalPropertyParcel[i];
    }
}
