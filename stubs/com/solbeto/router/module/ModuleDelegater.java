/* Stand-in for the router library under com.solbeto.router, which can't be had: calls a route's mapped method. */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModuleDelegater {

    /**
     * Calls the Method stored under path + "_METHOD" with the params named in path + "_AGRS",
     * each taken in its type from path + "_TYPES", and hands the return value to the Resolve.
     */
    public static void invoke(String path, ParamsWrapper params, Object original, Map mapping) throws Exception {
        Method method = (Method) mapping.get(path + "_METHOD");
        if (method == null) {
            throw new NoSuchMethodException("no route " + path);
        }
        List<String> names = split((String) mapping.get(path + "_AGRS"));
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = convert(params.get(names.get(i)), types[i]);
        }
        Object result = method.invoke(original, args);
        if (params.getResolve() != null) {
            params.getResolve().call(result);
        }
    }

    /** Splits a comma list of names. */
    static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return parts;
        }
        for (String part : text.split(",")) {
            parts.add(part.trim());
        }
        return parts;
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : value != null ? Integer.parseInt(value.toString()) : 0;
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : value != null ? Double.parseDouble(value.toString()) : 0d;
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : value != null ? Float.parseFloat(value.toString()) : 0f;
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : value != null && Boolean.parseBoolean(value.toString());
        }
        return value;
    }
}
