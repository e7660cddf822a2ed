package mapping;

import api.DocumentReference;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a POJO into a Map of its getters' values, and copies maps and lists with their values
 * converted. Everything else is returned as it is, for the parser to accept or refuse.
 */
public final class PlainTypeMapper {
    public static Object toPlainTypes(Object value, MappingPath path) {
        if (value instanceof Map) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(entry.getKey(), toPlainTypes(entry.getValue(), path.child(String.valueOf(entry.getKey()))));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object element : (List<?>) value) {
                copy.add(toPlainTypes(element, path.child(String.valueOf(copy.size()))));
            }
            return copy;
        }
        if (value == null || value instanceof DocumentReference) {
            return value;
        }
        Map<String, Object> properties = new LinkedHashMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = propertyName(method);
            if (name == null) {
                continue;
            }
            try {
                properties.put(name, toPlainTypes(method.invoke(value), path.child(name)));
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalArgumentException("Could not get property " + path.child(name).text, e);
            }
        }
        return properties.isEmpty() ? value : properties;
    }

    /** The property that a public getter (getX or isX) reads, or null; getters of java.* classes do not count. */
    private static String propertyName(Method method) {
        String name = method.getName();
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                || method.getDeclaringClass().getName().startsWith("java.")) {
            return null;
        }
        String rest;
        if (name.startsWith("get") && name.length() > 3 && method.getReturnType() != void.class) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }
}
