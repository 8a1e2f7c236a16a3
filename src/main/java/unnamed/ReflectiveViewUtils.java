package unnamed;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The reflective lookup is cached in static fields shared by every instance.
 */
public class ReflectiveViewUtils extends ViewUtilsBase {
    public static Method setLeftTopRightBottomMethod;
    public static boolean reflectionInitialized;

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        // The lookup is tried only once. If the method is absent the flag still becomes true, so
        // later calls skip silently without retrying.
        if (!reflectionInitialized) {
            try {
                setLeftTopRightBottomMethod = View.class.getDeclaredMethod("setLeftTopRightBottom", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE});
                setLeftTopRightBottomMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
            }
            reflectionInitialized = true;
        }
        if (setLeftTopRightBottomMethod != null) {
            try {
                // Exceptions thrown inside the invoked method are rethrown unchecked with their
                // cause; access failures are swallowed.
                setLeftTopRightBottomMethod.invoke(view, new Object[]{Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
                throw new RuntimeException(e3.getCause());
            }
        }
    }


}
