package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The header gives the end position of this object's data.
        int int1 = SafeParcelReader.validateObjectHeader(parcel);
        String str1 = null;
        String str2 = null;
        UserPropertyParcel au = null;
        long l1 = 0;
        boolean z = false;
        String str3 = null;
        EventParcel es1 = null;
        long l2 = 0;
        EventParcel es2 = null;
        long l3 = 0;
        EventParcel es3 = null;
        // Each field starts with an int whose low 16 bits are the field id. The whole int goes to
        // the reader.
        while (parcel.dataPosition() < int1) {
            int int2 = parcel.readInt();
            // Fields may come in any order. A field that is absent keeps its default of null, 0 or
            // false.
            switch (0xFFFF & int2) {
                case 2:
                    str1 = SafeParcelReader.createString(parcel, int2);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, int2);
                    break;
                case 4:
                    au = SafeParcelReader.createParcelable(parcel, int2, UserPropertyParcel.CREATOR);
                    break;
                case 5:
                    l1 = SafeParcelReader.readLong(parcel, int2);
                    break;
                case 6:
                    z = SafeParcelReader.readBoolean(parcel, int2);
                    break;
                case 7:
                    str3 = SafeParcelReader.createString(parcel, int2);
                    break;
                case 8:
                    es1 = SafeParcelReader.createParcelable(parcel, int2, EventParcel.CREATOR);
                    break;
                case 9:
                    l2 = SafeParcelReader.readLong(parcel, int2);
                    break;
                case 10:
                    es2 = SafeParcelReader.createParcelable(parcel, int2, EventParcel.CREATOR);
                    break;
                case 11:
                    l3 = SafeParcelReader.readLong(parcel, int2);
                    break;
                case 12:
                    es3 = SafeParcelReader.createParcelable(parcel, int2, EventParcel.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped, so data with extra fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, int2);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, int1);
        // Argument order follows field ids 2 to 12.
        return new ConditionalPropertyParcel(str1, str2, au, l1, z, str3, es1, l2, es2, l3, es3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ConditionalPropertyParcel[i];
    }
}
