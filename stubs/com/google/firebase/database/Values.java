// Stand-in part of Firebase Database: converts model objects to stored JSON-like values and back (getters/setters, public fields).
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {

    private Values() {
    }

    /** Firebase orders keys that are integers first (numerically), then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long ia = asIndex(a);
            Long ib = asIndex(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    /**
     * Only up to ten digits with no sign and no leading zero count as an index here, but
     * Firebase's key order treats any key that parses as a 32-bit integer, negatives included, as
     * an integer, so "-1" sorts as a string here and "9999999999" sorts as a number.
     */
    static Long asIndex(String key) {
        if (key.isEmpty() || key.length() > 10) {
            return null;
        }
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c < '0' || c > '9' || (i == 0 && c == '0' && key.length() > 1)) {
                return null;
            }
        }
        return Long.parseLong(key);
    }

    static TreeMap<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    // ---- model -> stored

    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // A Character is stored as a one-letter string here, whereas Firebase rejects Characters
        // and asks for Strings.
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> node = newNode();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                putIfPresent(node, (String) e.getKey(), toStored(e.getValue()));
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Collection) {
            TreeMap<String, Object> node = newNode();
            int i = 0;
            for (Object element : (Collection<?>) value) {
                putIfPresent(node, String.valueOf(i++), toStored(element));
            }
            return node.isEmpty() ? null : node;
        }
        if (value.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        }
        TreeMap<String, Object> node = newNode();
        for (Map.Entry<String, Method> e : getters(value.getClass()).entrySet()) {
            try {
                putIfPresent(node, e.getKey(), toStored(e.getValue().invoke(value)));
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Failed to read property " + e.getKey(), ex);
            }
        }
        for (Field f : value.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(Exclude.class) && !node.containsKey(f.getName())) {
                try {
                    putIfPresent(node, f.getName(), toStored(f.get(value)));
                } catch (IllegalAccessException ex) {
                    throw new DatabaseException("Failed to read field " + f.getName(), ex);
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putIfPresent(Map<String, Object> node, String key, Object value) {
        if (value != null) {
            node.put(key, value);
        }
    }

    private static String propertyName(String rest) {
        char[] chars = rest.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    static Map<String, Method> getters(Class<?> cls) {
        Map<String, Method> getters = new TreeMap<>();
        for (Method m : cls.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                    || m.getDeclaringClass() == Object.class || m.isAnnotationPresent(Exclude.class)
                    || m.getReturnType() == void.class) {
                continue;
            }
            String name = m.getName();
            if (name.startsWith("get") && name.length() > 3) {
                // When two getters map to one name, as getURL and getUrl both give "url", the one
                // reflection lists later silently wins here, whereas Firebase throws for
                // conflicting getters; a PropertyName annotation is not read either.
                getters.put(propertyName(name.substring(3)), m);
            } else if (name.startsWith("is") && name.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                getters.put(propertyName(name.substring(2)), m);
            }
        }
        return getters;
    }

    // ---- stored -> model

    static Object plain(Object stored) {
        if (!(stored instanceof Map)) {
            return stored;
        }
        Map<?, ?> node = (Map<?, ?>) stored;
        // Only keys running 0, 1, 2 with no gap make a List here, but Firebase also gives a List
        // for integer keys with gaps when the largest is below twice the key count, so
        // {"0":a,"2":b} is a Map here and [a, null, b] there.
        boolean isList = true;
        long expected = 0;
        for (Object key : node.keySet()) {
            Long index = asIndex((String) key);
            if (index == null || index != expected++) {
                isList = false;
                break;
            }
        }
        if (isList) {
            List<Object> list = new ArrayList<>();
            for (Object v : node.values()) {
                list.add(plain(v));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> e : node.entrySet()) {
            map.put((String) e.getKey(), plain(e.getValue()));
        }
        return map;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object fromStored(Object stored, Type type) {
        if (stored == null) {
            return null;
        }
        if (type instanceof WildcardType) {
            return fromStored(stored, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof GenericArrayType) {
            throw new DatabaseException("Generic Arrays are not supported, please use Lists instead");
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (List.class.isAssignableFrom(raw) || Collection.class == raw) {
                List<Object> list = new ArrayList<>();
                if (stored instanceof Map) {
                    for (Object v : ((Map<?, ?>) stored).values()) {
                        list.add(fromStored(v, p.getActualTypeArguments()[0]));
                    }
                    return list;
                }
                throw new DatabaseException("Expected a List while deserializing, but got a " + stored.getClass());
            }
            if (Map.class.isAssignableFrom(raw)) {
                if (!(stored instanceof Map)) {
                    throw new DatabaseException("Expected a Map while deserializing, but got a " + stored.getClass());
                }
                Map<String, Object> map = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) stored).entrySet()) {
                    map.put((String) e.getKey(), fromStored(e.getValue(), p.getActualTypeArguments()[1]));
                }
                return map;
            }
            return fromStored(stored, raw);
        }
        Class<?> cls = (Class<?>) type;
        if (cls == Object.class) {
            return plain(stored);
        }
        if (cls == String.class) {
            if (stored instanceof String) {
                return stored;
            }
            throw new DatabaseException("Failed to convert value of type " + stored.getClass().getName() + " to String");
        }
        if (cls == boolean.class || cls == Boolean.class) {
            if (stored instanceof Boolean) {
                return stored;
            }
            throw new DatabaseException("Failed to convert value of type " + stored.getClass().getName() + " to boolean");
        }
        if (cls.isPrimitive() || Number.class.isAssignableFrom(cls)) {
            if (!(stored instanceof Number)) {
                throw new DatabaseException("Failed to convert value of type " + stored.getClass().getName() + " to " + cls.getSimpleName());
            }
            Number n = (Number) stored;
            if (cls == int.class || cls == Integer.class) {
                // intValue wraps a long outside the int range, so 4294967297 gives 1, whereas
                // Firebase throws for a value outside 32 bits.
                return n.intValue();
            }
            if (cls == long.class || cls == Long.class) {
                return n.longValue();
            }
            if (cls == double.class || cls == Double.class) {
                return n.doubleValue();
            }
            if (cls == float.class || cls == Float.class) {
                return n.floatValue();
            }
            if (cls == short.class || cls == Short.class) {
                return n.shortValue();
            }
            throw new DatabaseException("Deserializing values to " + cls.getSimpleName() + " is not supported");
        }
        if (cls.isEnum()) {
            // An unknown name fails with IllegalArgumentException and a non-string value with
            // ClassCastException here, whereas Firebase throws DatabaseException for both.
            return Enum.valueOf((Class<Enum>) cls, (String) stored);
        }
        if (List.class.isAssignableFrom(cls) || Map.class.isAssignableFrom(cls)) {
            return plain(stored);
        }
        if (cls.isInterface() || Modifier.isAbstract(cls.getModifiers())) {
            throw new DatabaseException("Class " + cls.getName() + " is an interface or abstract and cannot be instantiated");
        }
        if (!(stored instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + stored.getClass().getName() + " to type " + cls.getName());
        }
        Object bean;
        try {
            java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            bean = c.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + cls.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not create " + cls.getName(), e);
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) stored).entrySet()) {
            setProperty(bean, (String) e.getKey(), e.getValue());
        }
        return bean;
    }

    private static void setProperty(Object bean, String property, Object stored) {
        Class<?> cls = bean.getClass();
        for (Method m : cls.getMethods()) {
            if (m.getParameterTypes().length == 1 && m.getName().startsWith("set") && m.getName().length() > 3
                    && propertyName(m.getName().substring(3)).equals(property) && !m.isAnnotationPresent(Exclude.class)) {
                try {
                    m.invoke(bean, fromStored(stored, m.getGenericParameterTypes()[0]));
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new DatabaseException("Failed to set property " + property + " on " + cls.getName(), e);
                }
            }
        }
        try {
            Field f = cls.getField(property);
            if (!Modifier.isStatic(f.getModifiers())) {
                f.set(bean, fromStored(stored, f.getGenericType()));
            }
        } catch (NoSuchFieldException e) {
            // Only IgnoreExtraProperties is checked, so a class marked ThrowOnExtraProperties just
            // logs here, whereas Firebase throws for the unknown property.
            if (!cls.isAnnotationPresent(IgnoreExtraProperties.class)) {
                android.util.Log.w("ClassMapper", "No setter/field for " + property + " found on class " + cls.getName());
            }
        } catch (IllegalAccessException e) {
            throw new DatabaseException("Failed to set field " + property, e);
        }
    }

    static Object deepCopy(Object stored) {
        if (!(stored instanceof Map)) {
            return stored;
        }
        TreeMap<String, Object> copy = newNode();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) stored).entrySet()) {
            copy.put((String) e.getKey(), deepCopy(e.getValue()));
        }
        return copy;
    }
}
