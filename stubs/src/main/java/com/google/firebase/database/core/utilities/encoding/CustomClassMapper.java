// Stand-in for Firebase's CustomClassMapper (firebase-database / firebase-firestore): turns the app's
// objects into plain values (maps, lists, strings, numbers, booleans) on write and plain values back
// into the app's classes on read, through public getters/setters and fields, honouring the
// @Exclude annotations of both products and the Realtime Database's @PropertyName.
package com.google.firebase.database.core.utilities.encoding;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CustomClassMapper {
    private CustomClassMapper() {
    }

    /** Plain value of [o]: null, String, Long, Double, Boolean, Map<String,Object> or List<Object>. */
    public static Object serialize(Object o) {
        if (o == null) return null;
        if (o instanceof String || o instanceof Boolean) return o;
        // Characters become one-letter strings here; Firebase refuses them with an error asking
        // for Strings.
        if (o instanceof Character) return o.toString();
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // Keys of any type are turned into strings here; Firebase rejects maps whose keys
                // are not strings.
                out.put(String.valueOf(e.getKey()), serialize(e.getValue()));
            }
            return out;
        }
        if (o instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object item : (Collection<?>) o) out.add(serialize(item));
            return out;
        }
        // Arrays are written as lists here; Firebase refuses to serialize arrays and asks for
        // Lists.
        if (o.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) out.add(serialize(Array.get(o, i)));
            return out;
        }
        if (o instanceof java.util.Date) return ((java.util.Date) o).getTime();
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Method> g : getters(o.getClass()).entrySet()) {
            try {
                out.put(g.getKey(), serialize(g.getValue().invoke(o)));
            } catch (Exception e) {
                // Failures throw RuntimeException in this mapper, whereas Firebase throws
                // DatabaseException.
                throw new RuntimeException("Could not serialize property " + g.getKey() + " of " + o.getClass(), e);
            }
        }
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || excluded(f)) continue;
            String name = propertyName(f, f.getName());
            if (out.containsKey(name)) continue;
            try {
                out.put(name, serialize(f.get(o)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public static <T> T convertToCustomClass(Object value, Class<T> clazz) {
        return (T) convert(value, clazz);
    }

    public static Object convert(Object value, Type type) {
        if (value == null) return null;
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            if (Map.class.isAssignableFrom(raw)) {
                Type valueType = pt.getActualTypeArguments()[1];
                Map<String, Object> out = new HashMap<>();
                for (Map.Entry<?, ?> e : asMap(value).entrySet()) {
                    out.put(String.valueOf(e.getKey()), convert(e.getValue(), valueType));
                }
                return out;
            }
            if (Collection.class.isAssignableFrom(raw)) {
                Type itemType = pt.getActualTypeArguments()[0];
                List<Object> out = new ArrayList<>();
                for (Object item : asList(value)) out.add(convert(item, itemType));
                return out;
            }
            return convert(value, raw);
        }
        if (type instanceof GenericArrayType) {
            throw new RuntimeException("Arrays are not supported, use Lists instead");
        }
        if (!(type instanceof Class)) return value;
        Class<?> clazz = (Class<?>) type;
        if (clazz == Object.class) return value;
        if (clazz == String.class) {
            if (value instanceof String) return value;
            // Numbers and booleans are turned into text here; Firebase fails when a String
            // property meets anything but a string.
            if (value instanceof Number || value instanceof Boolean) return String.valueOf(value);
            throw new RuntimeException("Failed to convert value of type " + value.getClass().getName() + " to String");
        }
        if (clazz == Long.class || clazz == long.class) return number(value).longValue();
        // intValue() wraps silently here, so 3000000000 becomes -1294967296; Firebase refuses a
        // number outside the 32-bit range.
        if (clazz == Integer.class || clazz == int.class) return number(value).intValue();
        if (clazz == Double.class || clazz == double.class) return number(value).doubleValue();
        if (clazz == Float.class || clazz == float.class) return number(value).floatValue();
        if (clazz == Short.class || clazz == short.class) return number(value).shortValue();
        if (clazz == Byte.class || clazz == byte.class) return number(value).byteValue();
        if (clazz == Boolean.class || clazz == boolean.class) {
            if (value instanceof Boolean) return value;
            throw new RuntimeException("Failed to convert value of type " + value.getClass().getName() + " to boolean");
        }
        if (clazz == Number.class) return number(value);
        if (clazz.isEnum()) {
            String name = String.valueOf(value);
            for (Object constant : clazz.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(name)) return constant;
            }
            throw new RuntimeException("Could not find enum value of " + clazz.getName() + " for value \"" + name + "\"");
        }
        if (Map.class.isAssignableFrom(clazz)) return new HashMap<>(asMap(value));
        if (Collection.class.isAssignableFrom(clazz)) return new ArrayList<>(asList(value));
        if (clazz.isArray()) throw new RuntimeException("Arrays are not supported, use Lists instead");
        return toBean(asMap(value), clazz);
    }

    private static Number number(Object value) {
        if (value instanceof Number) return (Number) value;
        throw new RuntimeException("Failed to convert a value of type " + value.getClass().getName() + " to a number");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        if (value instanceof Map) return (Map<String, Object>) value;
        if (value instanceof List) {
            Map<String, Object> out = new LinkedHashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) if (list.get(i) != null) out.put(String.valueOf(i), list.get(i));
            return out;
        }
        throw new RuntimeException("Expected a Map while deserializing, but got a " + value.getClass().getName());
    }

    private static List<?> asList(Object value) {
        if (value instanceof List) return (List<?>) value;
        if (value instanceof Map) return new ArrayList<>(((Map<?, ?>) value).values());
        throw new RuntimeException("Expected a List while deserializing, but got a " + value.getClass().getName());
    }

    private static Object toBean(Map<String, Object> map, Class<?> clazz) {
        Object bean;
        try {
            Constructor<?> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Class " + clazz.getName() + " does not define a no-argument constructor.", e);
        }
        Map<String, Method> setters = setters(clazz);
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String name = e.getKey();
            try {
                Method setter = setters.get(name);
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                // A key with no setter or field is dropped silently; Firebase drops it too but
                // logs a warning naming the property and the class.
                Field field = field(clazz, name);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(bean, convert(e.getValue(), field.getGenericType()));
                }
            } catch (RuntimeException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new RuntimeException("Could not set property " + name + " of " + clazz.getName(), ex);
            }
        }
        return bean;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || excluded(f)) continue;
                if (propertyName(f, f.getName()).equals(name)) return f;
            }
        }
        return null;
    }

    private static Map<String, Method> getters(Class<?> clazz) {
        Map<String, Method> out = new LinkedHashMap<>();
        for (Method m : clazz.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class) continue;
            if (m.getReturnType() == void.class || m.isBridge() || m.isSynthetic() || excluded(m)) continue;
            String bare = beanName(m.getName(), m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class, "get", "is");
            if (bare == null) continue;
            String name = propertyName(m, bare);
            if (isExcludedProperty(clazz, bare)) continue;
            out.put(name, m);
        }
        return out;
    }

    private static Map<String, Method> setters(Class<?> clazz) {
        Map<String, Method> out = new HashMap<>();
        for (Method m : clazz.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || excluded(m)) continue;
            String bare = beanName(m.getName(), false, "set");
            if (bare == null) continue;
            out.put(propertyName(m, bare), m);
            // a Kotlin `var isFoo` has the setter setFoo and the getter isFoo
        }
        return out;
    }

    private static boolean isExcludedProperty(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                return excluded(f);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return false;
    }

    private static String beanName(String method, boolean allowIs, String... prefixes) {
        for (String p : prefixes) {
            if (p.equals("is") && !allowIs) continue;
            if (method.startsWith(p) && method.length() > p.length() && !Character.isLowerCase(method.charAt(p.length()))) {
                String rest = method.substring(p.length());
                // getURL -> url (Firebase lower-cases a leading run of capitals)
                int i = 0;
                while (i < rest.length() && Character.isUpperCase(rest.charAt(i))) i++;
                if (i <= 1) return rest.substring(0, 1).toLowerCase(Locale.US) + rest.substring(1);
                if (i == rest.length()) return rest.toLowerCase(Locale.US);
                return rest.substring(0, i - 1).toLowerCase(Locale.US) + rest.substring(i - 1);
            }
        }
        return null;
    }

    private static boolean excluded(java.lang.reflect.AnnotatedElement element) {
        for (Annotation a : element.getAnnotations()) {
            String n = a.annotationType().getName();
            if (n.equals("com.google.firebase.database.Exclude") || n.equals("com.google.firebase.firestore.Exclude")) return true;
        }
        return false;
    }

    private static String propertyName(java.lang.reflect.AnnotatedElement element, String fallback) {
        for (Annotation a : element.getAnnotations()) {
            String n = a.annotationType().getName();
            if (n.equals("com.google.firebase.database.PropertyName")) {
                try {
                    return (String) a.annotationType().getMethod("value").invoke(a);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return fallback;
    }
}
