/*
 * Calls a public method by name through reflection, taking the first method whose parameter count
 * and types accept the arguments, with primitive parameters matched through their wrapper classes.
 */
package com.common.sdk.open.utils;

import java.lang.reflect.Method;

public class ReflectionUtil {

    /**
     * 按方法名和参数调用 obj 的公有方法，找不到或调用失败时返回 null，不抛异常
     */
    public static Object invoke(Object obj, String methodName, Object[] args) {
        try {
            // getMethods includes inherited public methods in no defined order, so with several
            // compatible overloads the one chosen is not fixed.
            for (Method method : obj.getClass().getMethods()) {
                if (method.getName().equals(methodName) && matches(method.getParameterTypes(), args)) {
                    return method.invoke(obj, args);
                }
            }
        } catch (Throwable e) {
            // A null obj or args and exceptions thrown by the target method all end here and
            // return null, the same result as a void method.
            OUtils.log("invoke " + methodName + " fail: " + e);
        }
        return null;
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any non-primitive parameter but never a primitive one: {5,
            // null} matches (int, String) but not (int, int).
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    // 基本类型对应的包装类，其他类型原样返回
    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
