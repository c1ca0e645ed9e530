// Stand-in for the Firebase Realtime Database SDK (internal part): converts between Java objects
// and tree values the way the SDK's class mapper does.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Writing: strings and booleans are kept, whole numbers become Long, Float and Double become
 * Double, enums their name, maps nested nodes, and any other object a node of its bean
 * properties (public non-static getX()/isX() getters, leaving out @Exclude). Null values and
 * empty nodes are dropped.
 * Reading: numbers convert to the requested type (int from Long, Double, ...); a model class is
 * made with its no-arg constructor and filled through its public setters setX(value), leaving out
 * @Exclude; stored keys without a setter are ignored.
 */
final class ValueMapper {
    private static final String TAG = "FirebaseDatabase";

    private ValueMapper() {
    }

    // ----------------------------------------------------------------------------------------
    // Object -> tree
    // ----------------------------------------------------------------------------------------

    static Object toTree(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> node = LocalTree.newNode();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Any key is turned into text with String.valueOf here, unlike the Firebase SDK,
                // which throws a DatabaseException for maps whose keys are not strings.
                putChild(node, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Collection || value.getClass().isArray()) {
            // Lists are refused here, unlike the Firebase SDK, which writes a List as a node keyed
            // by the indexes "0", "1" and so on; the SDK also refuses arrays.
            throw new IllegalArgumentException("Lists and arrays are not supported by this stand-in: "
                    + value.getClass().getName());
        }
        return beanToTree(value);
    }

    /** Puts a converted value under a key, leaving out null (nothing stored). */
    private static void putChild(TreeMap<String, Object> node, String key, Object treeValue) {
        if (treeValue == null) {
            return;
        }
        node.put(key, treeValue);
    }

    private static Object beanToTree(Object bean) {
        Class<?> cls = bean.getClass();
        Set<String> excluded = excludedProperties(cls);
        TreeMap<String, Object> node = LocalTree.newNode();
        // Only public getters are read here, unlike the Firebase SDK, which also writes public
        // fields and renames properties marked with @PropertyName; this stub ignores that
        // annotation.
        for (Method method : cls.getMethods()) {
            String property = getterProperty(method);
            if (property == null || excluded.contains(property)) {
                continue;
            }
            putChild(node, property, toTree(invoke(method, bean)));
        }
        return node.isEmpty() ? null : node;
    }

    // ----------------------------------------------------------------------------------------
    // Tree -> object
    // ----------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object treeValue, Class<T> type) {
        return (T) convert(treeValue, type);
    }

    private static Object convert(Object treeValue, Class<?> type) {
        if (treeValue == null) {
            return null;
        }
        if (type == Object.class || Map.class.isAssignableFrom(type)) {
            return LocalTree.copy(treeValue);
        }
        if (type == String.class) {
            if (treeValue instanceof String) {
                return treeValue;
            }
            throw failed(treeValue, type);
        }
        if (type == Boolean.class || type == boolean.class) {
            if (treeValue instanceof Boolean) {
                return treeValue;
            }
            throw failed(treeValue, type);
        }
        if (isNumberType(type)) {
            if (!(treeValue instanceof Number)) {
                throw failed(treeValue, type);
            }
            Number number = (Number) treeValue;
            if (type == Integer.class || type == int.class) {
                // A stored number outside the int range wraps silently here, unlike the Firebase
                // SDK, which throws a DatabaseException when the value does not fit in 32 bits.
                return number.intValue();
            } else if (type == Long.class || type == long.class) {
                return number.longValue();
            } else if (type == Double.class || type == double.class) {
                return number.doubleValue();
            } else if (type == Float.class || type == float.class) {
                return number.floatValue();
            } else if (type == Short.class || type == short.class) {
                return number.shortValue();
            } else {
                return number.byteValue();
            }
        }
        if (type.isEnum()) {
            if (treeValue instanceof String) {
                return enumValue(type, (String) treeValue);
            }
            throw failed(treeValue, type);
        }
        if (!(treeValue instanceof Map)) {
            throw failed(treeValue, type);
        }
        return treeToBean((Map<?, ?>) treeValue, type);
    }

    private static Object treeToBean(Map<?, ?> node, Class<?> type) {
        Object bean;
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (Exception ex) {
            throw new IllegalArgumentException("Class " + type.getName()
                    + " needs a constructor without arguments to be read from the database", ex);
        }

        Set<String> excluded = excludedProperties(type);
        Set<String> used = new HashSet<>();
        // Only public setters are filled here, unlike the Firebase SDK, which also sets public
        // fields. The warning below still says "setter/field", but a key that matches only a
        // public field is logged as unused.
        for (Method method : type.getMethods()) {
            String property = setterProperty(method);
            if (property == null || excluded.contains(property) || !node.containsKey(property)) {
                continue;
            }
            invoke(method, bean, convert(node.get(property), method.getParameterTypes()[0]));
            used.add(property);
        }

        if (!type.isAnnotationPresent(IgnoreExtraProperties.class)) {
            for (Object key : node.keySet()) {
                if (!used.contains(key) && !excluded.contains(key)) {
                    Log.w(TAG, "No setter/field for " + key + " found on class " + type.getName());
                }
            }
        }
        return bean;
    }

    // ----------------------------------------------------------------------------------------
    // Bean properties
    // ----------------------------------------------------------------------------------------

    /** Property name of a public getter (getX() or isX() returning boolean), else null. */
    private static String getterProperty(Method method) {
        if (!isCandidate(method) || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return propertyName(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return propertyName(name.substring(2));
        }
        return null;
    }

    /** Property name of a public setter setX(value), else null. */
    private static String setterProperty(Method method) {
        String name = method.getName();
        if (!isCandidate(method) || method.getParameterTypes().length != 1
                || !name.startsWith("set") || name.length() <= 3) {
            return null;
        }
        return propertyName(name.substring(3));
    }

    private static boolean isCandidate(Method method) {
        return !Modifier.isStatic(method.getModifiers())
                && method.getDeclaringClass() != Object.class
                && !method.isBridge() && !method.isSynthetic();
    }

    /** Properties whose getter or setter carries @Exclude. */
    private static Set<String> excludedProperties(Class<?> cls) {
        Set<String> excluded = new HashSet<>();
        for (Method method : cls.getMethods()) {
            if (!method.isAnnotationPresent(Exclude.class)) {
                continue;
            }
            String property = getterProperty(method);
            if (property == null) {
                property = setterProperty(method);
            }
            if (property != null) {
                excluded.add(property);
            }
        }
        return excluded;
    }

    /** "GameId" -> "gameId", "URL" -> "url": the leading capitals become lower case. */
    private static String propertyName(String withoutPrefix) {
        char[] chars = withoutPrefix.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    // ----------------------------------------------------------------------------------------
    // Helpers
    // ----------------------------------------------------------------------------------------

    private static boolean isNumberType(Class<?> type) {
        return type == Integer.class || type == Long.class || type == Double.class
                || type == Float.class || type == Short.class || type == Byte.class
                || type == int.class || type == long.class || type == double.class
                || type == float.class || type == short.class || type == byte.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException ex) {
            throw new IllegalStateException("Calling " + method + " failed", ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException("Calling " + method + " failed", ex);
        }
    }

    private static IllegalArgumentException failed(Object treeValue, Class<?> type) {
        // Conversion failures are an IllegalArgumentException here, unlike the Firebase SDK, which
        // throws a DatabaseException with the same kind of message.
        return new IllegalArgumentException("Failed to convert value of type "
                + treeValue.getClass().getName() + " to " + type.getName());
    }
}
