/*
 * Sets a view's four bounds by calling View's declared setLeftTopRightBottom through reflection.
 * The Method is looked up once and cached in static fields shared by all instances. If the lookup
 * fails, the initialized flag is still set, and every later call does nothing.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveViewUtils extends ViewUtilsBase {
    public static Method setLeftTopRightBottomMethod;
    public static boolean reflectionInitialized;

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        if (!reflectionInitialized) {
            try {
                setLeftTopRightBottomMethod = View.class.getDeclaredMethod("setLeftTopRightBottom", int.class, int.class, int.class, int.class);
                setLeftTopRightBottomMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
            }
            reflectionInitialized = true;
        }
        if (setLeftTopRightBottomMethod != null) {
            try {
                // Access failures are silently ignored. An exception thrown inside the method
                // itself is rethrown unchecked with its original cause.
                setLeftTopRightBottomMethod.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }


}
