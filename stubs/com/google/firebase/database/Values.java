/*
 * Stand-in, part of the Realtime Database replacement (see FirebaseDatabase): turns what the app
 * writes into the tree's values and reads them back into the classes it asks for.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    private Values() {
    }

    /**
     * The tree's form of a written value: maps (null and empty entries left out), Long for whole
     * numbers, Double for others, String and Boolean; ServerValue.TIMESTAMP becomes the server's
     * time, lists become maps keyed by index and other objects maps of their public properties.
     */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character) return value.toString();
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            boolean whole = !(value instanceof Float || value instanceof Double)
                    || number == Math.rint(number) && !Double.isInfinite(number);
            return whole ? (Object) ((Number) value).longValue() : (Object) number;
        }
        if (ServerValue.TIMESTAMP.equals(value)) return System.currentTimeMillis();
        Map<String, Object> map = new TreeMap<String, Object>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Non-string keys are turned to text here, where the real client rejects maps with
                // non-string keys.
                map.put(String.valueOf(entry.getKey()), normalize(entry.getValue()));
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) map.put(String.valueOf(index++), normalize(item));
        } else {
            try {
                // Fields and getters are read here with no regard to @Exclude or @PropertyName,
                // which the real client honours.
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) map.put(field.getName(), normalize(field.get(value)));
                }
                for (Method method : value.getClass().getMethods()) {
                    String name = method.getName();
                    int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                    if (prefix == 0 || name.length() == prefix || method.getParameterTypes().length > 0
                            || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
                        continue;
                    }
                    String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
                    map.put(property, normalize(method.invoke(value)));
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Can't write " + value.getClass().getName() + ": " + e);
            }
        }
        map.values().removeIf(v -> v == null);
        return map.isEmpty() ? null : map;
    }

    /** A tree value as the given class: numbers are converted, objects filled from maps. */
    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        if (value == null) return null;
        Class<?> boxed = box(type);
        if (boxed == Object.class || boxed.isInstance(value) && !(value instanceof Number)) return (T) value;
        if (value instanceof Number && Number.class.isAssignableFrom(boxed)) {
            Number number = (Number) value;
            // A Long outside the int range wraps silently here; the real client throws instead.
            if (boxed == Integer.class) return (T) Integer.valueOf(number.intValue());
            if (boxed == Long.class) return (T) Long.valueOf(number.longValue());
            if (boxed == Double.class) return (T) Double.valueOf(number.doubleValue());
            if (boxed == Float.class) return (T) Float.valueOf(number.floatValue());
            if (boxed == Short.class) return (T) Short.valueOf(number.shortValue());
        }
        if (!(value instanceof Map) || boxed.isPrimitive() || boxed.getName().startsWith("java.")) {
            throw new DatabaseException("Failed to convert a value of type "
                    + value.getClass().getName() + " to " + type.getName());
        }
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = (T) constructor.newInstance();
            // Keys go to setters or public fields by name alone, ignoring @PropertyName, which the
            // real client honours.
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                String key = entry.getKey();
                Method setter = setter(type, "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
                if (setter != null) {
                    setter.invoke(object, convert(entry.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                try {
                    Field field = type.getField(key);
                    if (!Modifier.isStatic(field.getModifiers())) field.set(object, convert(entry.getValue(), field.getType()));
                } catch (NoSuchFieldException ignored) {
                    // No property of that name: the value is left out, as the real client does.
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't read " + type.getName() + ": " + e);
        }
    }

    private static Method setter(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) return method;
        }
        return null;
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == boolean.class) return Boolean.class;
        return type;
    }
}
