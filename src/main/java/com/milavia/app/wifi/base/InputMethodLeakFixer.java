/*
 * Before an activity is destroyed, calls two non-public InputMethodManager methods by reflection:
 * first windowDismissed with the decor view's window token, then startGettingWindowFocus with a
 * null view. A missing method or any exception inside is swallowed, so where those methods are
 * absent the call does nothing.
 */
package com.milavia.app.wifi.base;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

public class InputMethodLeakFixer {

    public static void fix(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        ReflectUtils.invokeMethod(
                inputMethodManager,
                "windowDismissed",
                new ReflectUtils.Arg(activity.getWindow().getDecorView().getWindowToken(), IBinder.class));
        ReflectUtils.invokeMethod(
                inputMethodManager,
                "startGettingWindowFocus",
                new ReflectUtils.Arg(null, View.class));
    }

    private static class ReflectUtils {

        /**
         * Pairs each value with its declared parameter type, because a null value has no class
         * from which to look up the method.
         */
        public static final class Arg {

            private final Object value;
            private final Class type;

            public Arg(Object value, Class type) {
                this.value = value;
                this.type = type;
            }

            Object getValue() {
                return value;
            }

            Class getType() {
                return type;
            }

        }

        public static void invokeMethod(Object object, String methodName, Arg... args) {
            if (object == null) {
                return;
            }
            try {
                // A null varargs array is treated as no arguments.
                Class[] parameterTypes = args == null ? new Class[0] : new Class[args.length];
                Object[] parameterValues = args == null ? new Object[0] : new Object[args.length];
                if (args != null) {
                    for (int i = 0, length = parameterTypes.length; i < length; i++) {
                        parameterTypes[i] = args[i].getType();
                        parameterValues[i] = args[i].getValue();
                    }
                }
                // getDeclaredMethod searches only the runtime class itself, not its superclasses,
                // and the parameter types must match exactly.
                Method method = object.getClass().getDeclaredMethod(methodName, parameterTypes);
                // Needed because the target methods are not public.
                method.setAccessible(true);
                method.invoke(object, parameterValues);
            } catch (Throwable e) {
                // no crash
            }
        }

    }

}
