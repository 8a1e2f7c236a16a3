package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.internal.ads.zzbae;
import com.google.android.gms.internal.ads.zzbuy;
import com.google.android.gms.internal.ads.zzdtn;
import com.google.android.gms.internal.ads.zzfm;
import com.google.android.gms.internal.ads.zzfo;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import org.xmlpull.v1.XmlPullParser;

/**
 * Static-like helpers for android API wrapper
 */
public class MiscHelpers {

    /**
     * Returns the length of the string form plus addLen. Null counts as "null", so (null, 2) gives
     * 6 and ("abc", 2) gives 5.
     */
    public static int stringLengthPlus(Object content, int addLen) {
        return String.valueOf(content).length() + addLen;
    }

    /**
     * Recycles the parcel after reading, so callers must not use it again.
     */
    public static RemoteService readRemoteServiceFromParcel(Parcel parcel) {
        RemoteService service = RemoteService.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return service;
    }

    /**
     * Logs the cause, but the returned exception carries neither a message nor the cause. Callers
     * must throw it themselves.
     */
    public static RemoteException logAndCreateRemoteException(String contextMsg, Throwable cause) {
        zzbae.zzc(contextMsg, cause);
        return new RemoteException();
    }

    /**
     * The returned task has already been passed to zzdtn.zza together with the method name.
     */
    public static zzbuy createTaskWithExecutor(Object taskKey, Executor executor, String methodName) {
        zzbuy task = new zzbuy(taskKey, executor);
        zzdtn.zza(task, methodName);
        return task;
    }

    /**
     * initLength only sizes the builder and never limits the result; (16, "id", 7) gives "id7".
     */
    public static String concatWithIntSuffix(int initLength, String prefix, int suffix) {
        return new StringBuilder(initLength).append(prefix).append(suffix).toString();
    }

    /**
     * For example, ("w", 3, "h", 4) gives "w3h4".
     */
    public static String concatMixedFive(int initLength, String s1, int i1, String s2, int i2) {
        return new StringBuilder(initLength).append(s1).append(i1).append(s2).append(i2).toString();
    }

    /**
     * Constructing a new {@link StringBuilder} with given size of initial capacity, appending two
     * strings and return a String from the resulting sb
     * @return the resulting string
     */
    public static String concatTwoStringsWithCapacity(int capacity, String s1, String s2) {
        return new StringBuilder(capacity).append(s1).append(s2).toString();
    }

    public static String concatThreeStringsWithCapacity(int capacity, String s1, String s2, String s3) {
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).toString();
    }

    /**
     * Appends to the caller's builder, which stays modified after the call.
     */
    public static String appendViewDescription(RecyclerView recyclerView, StringBuilder stringBuilder) {
        try {
            // RecyclerView's exceptionLabel() is package-private.
            Method exceptionLabel = RecyclerView.class.getDeclaredMethod("exceptionLabel");
            exceptionLabel.setAccessible(true);
            stringBuilder.append(exceptionLabel.invoke(recyclerView));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return stringBuilder.toString();
    }

    public static String concatWithObject(String s1, Object obj, String s2) {
        return s1 + obj + s2;
    }

    public static String concatStrings(String s1, String s2) {
        return s1 + s2;
    }

    /**
     * The caller's builder is modified too: first the position description is appended, then the
     * suffix.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Create a {@link StringBuilder} with an initial length and append specified four strings
     */
    public static StringBuilder newBuilderFourStrings(int capacity, String s1, String s2, String s3, String s4) {
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).append(s4);
    }

    /**
     * A null initial value appends the text "null".
     */
    public static StringBuilder newStringBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    /**
     * Obtains a parcel that already holds the interface token, writes the interface, then sends it
     * with the given transaction code.
     */
    public static void writeInterfaceToParcel(zzfm proxy, IInterface iInterface, int code) throws RemoteException {
        Parcel data = proxy.obtainAndWriteInterfaceToken();
        zzfo.zza(data, iInterface);
        proxy.zza(code, data);
    }

    /**
     * Same sequence as above, but writes a Parcelable.
     */
    public static void writeParcelableToParcel(zzfm proxy, Parcelable parcelable, int code) throws RemoteException {
        Parcel data = proxy.obtainAndWriteInterfaceToken();
        zzfo.zza(data, parcelable);
        proxy.zza(code, data);

    }

    /**
     * Concatenate a string and an object without using the result
     * @param initialString Should start with a string
     * @param object The object that will get concatenated - Call toString
     */
    public static void concatDiscard(String initialString, Object object) {
        String intentName = initialString + object;
    }

    /**
     * Concatenate a string and an object and return the result
     * @param initialString Should start with a string
     * @param object The object that will get concatenated - Call toString
     */
    public static String concatPrefixObject(String initialString, Object object) {
        // A null object appends "null".
        return initialString + object;
    }
}
