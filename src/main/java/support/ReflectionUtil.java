/*
 * Lets a caller create objects and call methods knowing only their names. newInstance scans the
 * public constructors, uses the first whose parameters fit the arguments, and returns null on any
 * failure. invoke and invokeGetter look up a public method by its exact parameter types and
 * rethrow failures as RuntimeException, with the target's own exception as the cause.
 */
package support;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers: CustomAdapterV5 creates its adapters by class name and calls their load,
 * show and ecpm methods by name. A failed call raises an unchecked exception.
 */
public final class ReflectionUtil {

    private ReflectionUtil() {
    }

    /**
     * Creates an instance of the named class with the first public constructor that accepts the
     * arguments, or returns null when the class or such a constructor can't be found or fails.
     */
    public static Object newInstance(String className, Object[] args) {
        try {
            // getConstructors returns them in no particular order, so when several constructors
            // fit, which one is used is not fixed.
            for (Constructor<?> constructor : Class.forName(className).getConstructors()) {
                if (accepts(constructor.getParameterTypes(), args)) {
                    return constructor.newInstance(args);
                }
            }
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Invokes the public method of the given name and parameter types on the target. */
    public static Object invoke(Object target, String method, Class<?>[] types, Object... args) {
        try {
            // getMethod needs the exact declared parameter types, with primitives given as their
            // primitive classes. It finds public methods, inherited ones included.
            Method m = target.getClass().getMethod(method, types);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the target's exception so the cause is the real failure; the message names
            // the method.
            throw new RuntimeException(method + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            // Covers a missing method and an access failure.
            throw new RuntimeException(e);
        }
    }

    /** Invokes the public no-argument method of the given name and returns its result as T. */
    public static <T> T invokeGetter(Object target, String method, Class<T> type) {
        // Primitive results come back boxed, so type must be the wrapper class, such as
        // Integer.class. Any other type throws ClassCastException, while null passes through.
        return type.cast(invoke(target, method, new Class<?>[0]));
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // The argument count must match exactly; a varargs parameter needs its array passed as one
        // argument.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any parameter. isInstance is false for primitive parameter
            // types, so a boxed argument never fits an int parameter.
            if (args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
