/*
 * Converts between Java objects and org.json trees by reflection. toJson passes a value to
 * toJsonValue, which keeps simple values and JSON containers as they are, turns maps, lists and
 * arrays into JSON containers, and writes any other object through its accessor methods, walking
 * up the superclass chain. fromJson and fromJsonToken parse the text into a JSONObject or
 * JSONArray and then build the requested type. Beans are made with their no-arg constructor and
 * filled through per-field setters by populateFields, while arrayFromJson, listFromJson,
 * setFromJson and mapFromJson handle containers. fromJsonToken reads element types from a generic
 * Type and so converts container elements, while fromJson leaves list, set and map elements as raw
 * org.json values.
 */
package ad.strategy.cache;

import com.common.decrypt_string;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapper {

    /**
     * Captures a generic type through subclassing: an anonymous subclass such as new
     * TypeToken2<List<String>>(){} has a parameterized generic superclass, and getType returns its
     * first type argument. A direct instance has Object as its superclass, which is a Class, so
     * getType falls back to Object.class.
     */
    private static class TypeToken2<T> {
        public Type getType() {
            Type superclass = this.getClass().getGenericSuperclass();
            if (superclass instanceof Class) {
                return Object.class;
            }
            ParameterizedType p = (ParameterizedType) superclass;
            return p.getActualTypeArguments()[0];
        }

    }

    /**
     * Reduces a Type to its Class by unwrapping parameterized types to their raw type, so
     * List<String> becomes List. Any other kind of Type, such as a wildcard or a type variable,
     * fails with a ClassCastException.
     */
    private static Class<?> toRawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        return toRawClass(((ParameterizedType) type).getRawType());
    }

    /**
     * True for primitives, String and the eight boxed types. These classes are final, so each
     * isAssignableFrom check amounts to equality. Values of these types are stored and read as
     * they are, without field-by-field mapping.
     */
    private static boolean isSimpleType(Class<?> cl) {
        return cl.isPrimitive() || String.class.isAssignableFrom(cl)
                || Integer.class.isAssignableFrom(cl) || Double.class.isAssignableFrom(cl)
                || Float.class.isAssignableFrom(cl) ||
                Long.class.isAssignableFrom(cl) || Boolean.class.isAssignableFrom(cl) || Byte.class.isAssignableFrom(cl)
                || Short.class.isAssignableFrom(cl) || Character.class.isAssignableFrom(cl);
    }

    /**
     * Recursively converts a Java value into something org.json can hold. The order of the checks
     * decides the form: existing JSON containers are returned untouched, then simple values as
     * they are, then Map, List and arrays. Only a value that matches none of these is treated as a
     * bean whose accessors are read.
     */
    private static Object toJsonValue(Object var) throws JSONException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException {
        if (var == null) {
            return null;
        }
        if (var instanceof JSONObject || var instanceof JSONArray) {
            return var;
        } else {
            if (isSimpleType(var.getClass()) && !var.getClass().isArray()) {
                return var;
            } else if (var instanceof Map) {
                // Keys are turned into strings with String.valueOf, so the Integer key 7 becomes
                // "7". A value that converts to null leaves its key out, since JSONObject.put with
                // a null value removes the key.
                Map map = (Map) var;
                JSONObject o = new JSONObject();
                for (Object key : map.keySet()) {
                    Object obj = map.get(key);
                    o.put(String.valueOf(key), toJsonValue(obj));
                }
                return o;
            } else if (var instanceof List) {
                List list = (List) var;
                JSONArray arrays = new JSONArray();
                for (Object o : list) {
                    arrays.put(toJsonValue(o));
                }
                return arrays;
            } else if (var.getClass().isArray()) {
                int length = Array.getLength(var);
                JSONArray arrays = new JSONArray();
                for (int i = 0; i < length; i++) {
                    Object o = Array.get(var, i);
                    arrays.put(toJsonValue(o));
                }
                return arrays;
            } else {
                JSONObject o = new JSONObject();
                putFields(var.getClass(), o, var);
                return o;
            }
        }
    }

    /**
     * Writes each instance field of cl and then of each superclass, stopping when getSuperclass
     * returns null above Object. Values come from accessor methods, not from the fields
     * themselves. Each field needs a no-arg method declared on that same class, named by a
     * decrypted prefix plus the capitalized field name. Without one, getDeclaredMethod throws
     * NoSuchMethodException and the whole conversion fails.
     */
    private static void putFields(Class<?> cl, JSONObject o, Object var)
            throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException,
            JSONException {

        if (cl == null)
            return;

        // Static and transient fields are skipped, so a class's constants are not written.
        for (Field field : cl.getDeclaredFields()) {
            // 过滤不需要的字段
            if (Modifier.isTransient(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // 获取 name 和 value
            String name = field.getName();
            Method m;
            // boolean and Boolean fields use a different decrypted prefix from all other field
            // types, so for a field named active only the method built from that prefix and
            // "Active" is looked up.
            if (field.getType() == boolean.class || field.getType() == Boolean.class) {
                m = cl.getDeclaredMethod(decrypt_string.decrypt(new int[]{39282, 27, 1}) + capitalize(name));
            } else {
                m = cl.getDeclaredMethod(decrypt_string.decrypt(new int[]{20771, 68, 70, 87}) + capitalize(name));
            }
            if (m != null) {
                // Each value is converted recursively, so nested beans, lists and maps become
                // nested JSON. Subclass fields are written first, so a superclass field with the
                // same name later replaces the subclass's entry in o.
                Object value = m.invoke(var);
                o.put(name, toJsonValue(value));
            }

        }

        putFields(cl.getSuperclass(), o, var);

    }

    /**
     * Builds a Java array of cl2's component type with one slot per JSON element. Simple elements
     * are stored directly and JSON objects become beans of the component type. Nested JSON arrays
     * recurse, which needs the component type itself to be an array class. Any other element, such
     * as JSONObject.NULL, leaves its slot at the default of null or zero.
     */
    private static <T> T arrayFromJson(JSONArray jsonArray, Class<T> cl2)
            throws Exception {
        int length = jsonArray.length();
        Object obj = Array.newInstance(cl2.getComponentType(),
                length);
        for (int i = 0; i < length; i++) {
            Object value = jsonArray.get(i);
            // Array.set unboxes and widens, so an Integer 5 parsed from JSON fits an int[] or a
            // long[] slot, while a Double in an int[] makes Array.set throw
            // IllegalArgumentException.
            if (isSimpleType(value.getClass())
                    && !value.getClass().isArray()) {
                Array.set(obj, i, value);
            } else if (value instanceof JSONObject) {
                Object v = fromJsonObject((JSONObject) value,
                        cl2.getComponentType());
                Array.set(obj, i, v);
            } else if (value instanceof JSONArray) {
                Object v = arrayFromJson((JSONArray) value,
                        cl2.getComponentType());
                Array.set(obj, i, v);
            }
        }
        @SuppressWarnings("unchecked")
        T t = (T) obj;
        return t;
    }

    /**
     * Needs a no-arg constructor that Class.newInstance can call; populateFields then fills the
     * new instance.
     */
    private static <T> T fromJsonObject(JSONObject jsonObject, Class<T> cl2)
            throws Exception {
        T obj = cl2.newInstance();
        populateFields(jsonObject, cl2, obj);
        return obj;
    }

    /**
     * Fills obj from jsonObject field by field for cl2 and then for each superclass. Every
     * declared field is considered, static ones included. A field whose key is missing or holds
     * JSON null keeps its current value. Otherwise the field type decides how the JSON value is
     * converted before invokeSetter receives it.
     */
    private static <T> void populateFields(JSONObject jsonObject,
                                           Class<?> cl2, T obj) throws Exception {

        if (cl2 == null)
            return;

        for (Field field : cl2.getDeclaredFields()) {
            String name = field.getName();
            Class<?> cl = field.getType();
            // isNull is true both for an absent key and for JSONObject.NULL, so neither case calls
            // a setter.
            if (jsonObject.isNull(name)) {
                continue;
            }
            Object value = jsonObject.opt(name);
            // Simple and JSON-typed fields receive the value exactly as org.json produced it.
            // Method.invoke only unboxes and widens, so an Integer suits an int or long parameter
            // but not a Long or String one, apart from the Boolean-to-String case that
            // invokeSetter converts.
            if (isSimpleType(cl)
                    || JSONObject.class.isAssignableFrom(cl)
                    || JSONArray.class.isAssignableFrom(cl)) {
                invokeSetter(cl2, name, cl, obj, value);
            } else if (cl.isArray()) {
                if (value instanceof JSONArray) {
                    Object v = arrayFromJson((JSONArray) value, cl);
                    invokeSetter(cl2, name, cl, obj, v);
                }
            } else if (List.class.isAssignableFrom(cl)) {
                if (value instanceof JSONArray) {
                    JSONArray json = (JSONArray) value;
                    List v = listFromJson(field.getGenericType(), json);
                    invokeSetter(cl2, name, cl, obj, v);
                }
            } else if (Set.class.isAssignableFrom(cl)) {
                if (value instanceof JSONArray) {
                    JSONArray json = (JSONArray) value;
                    Set v = setFromJson(field.getGenericType(), json);
                    invokeSetter(cl2, name, cl, obj, v);
                }
            } else if (Map.class.isAssignableFrom(cl)) {
                if (value instanceof JSONObject) {
                    JSONObject json = (JSONObject) value;
                    Map v = mapFromJson(field.getGenericType(), json);
                    invokeSetter(cl2, name, cl, obj, v);
                }
            } else if (JSONObject.class.isAssignableFrom(cl)
                    || JSONArray.class.isAssignableFrom(cl)) {
                invokeSetter(cl2, name, cl, obj, value);
            } else {
                // Any other field type is treated as a nested bean, and the value is cast to
                // JSONObject, so a string or number here ends in a ClassCastException.
                Object v = fromJsonObject((JSONObject) value, cl);
                invokeSetter(cl2, name, cl, obj, v);
            }
        }

        populateFields(jsonObject, cl2.getSuperclass(), obj);
    }

    /**
     * The declared type must be parameterized, as a field's generic type such as List<String> is.
     * With a simple element type every JSON element is added as it is. Otherwise JSON objects
     * become beans of the element type, or stay JSONObject when that is the element type. Nested
     * JSON arrays are read as lists of the element type, so List<List<String>> recurses with
     * List<String>. Elements of any other kind are dropped.
     */
    private static List listFromJson(Type type, JSONArray jsonArray)
            throws Exception {
        Class<?> classInList = toRawClass(((ParameterizedType) type).getActualTypeArguments()[0]);
        boolean isPrimitive = isSimpleType(classInList);
        int length = jsonArray.length();
        List list = new ArrayList();
        Type type1 = ((ParameterizedType) type).getActualTypeArguments()[0];
        Class<?> cl0 = toRawClass(type1);
        for (int i = 0; i < length; i++) {
            if (isPrimitive) {
                Object value = jsonArray.get(i);
                list.add(value);
            } else {
                Object value = jsonArray.get(i);
                if (value instanceof JSONObject) {
                    if (JSONObject.class.isAssignableFrom(cl0)) {
                        list.add(value);
                    } else {
                        Object obj = cl0.newInstance();
                        populateFields((JSONObject) value, cl0, obj);
                        list.add(obj);
                    }
                } else if (value instanceof JSONArray) {
                    List obj = listFromJson(type1, (JSONArray) value);
                    list.add(obj);
                }
            }

        }
        return list;
    }

    /**
     * Follows the same rules as listFromJson but collects into a HashSet, so elements equal by
     * equals are kept once, and a nested JSON array is stored as a List element.
     */
    private static Set setFromJson(Type type, JSONArray jsonArray)
            throws Exception {
        Class<?> classInList = toRawClass(((ParameterizedType) type).getActualTypeArguments()[0]);
        boolean isPrimitive = isSimpleType(classInList);
        int length = jsonArray.length();
        Set set = new HashSet();
        Type type1 = ((ParameterizedType) type).getActualTypeArguments()[0];
        Class<?> cl0 = toRawClass(type1);
        for (int i = 0; i < length; i++) {
            if (isPrimitive) {
                Object value = jsonArray.get(i);
                set.add(value);
            } else {
                Object value = jsonArray.get(i);
                if (value instanceof JSONObject) {
                    if (JSONObject.class.isAssignableFrom(cl0)) {
                        set.add(value);
                    } else {
                        Object obj = cl0.newInstance();
                        populateFields((JSONObject) value, cl0, obj);
                        set.add(obj);
                    }
                } else if (value instanceof JSONArray) {
                    List obj = listFromJson(type1, (JSONArray) value);
                    set.add(obj);
                }
            }
        }
        return set;
    }

    /**
     * Only the value type argument is read, so keys are always the JSON object's String keys
     * whatever key type the map declares. Values follow the rules for list elements. A JSON array
     * value is read by listFromJson with the value type, which therefore has to be parameterized.
     */
    private static Map mapFromJson(Type type, JSONObject jsonObject)
            throws Exception {
        Map map = new HashMap();
        Type type2 = ((ParameterizedType) type).getActualTypeArguments()[1];
        Class<?> cl0 = toRawClass(type2);
        boolean isPrimitive = isSimpleType(cl0);
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (isPrimitive) {
                Object value = jsonObject.opt(key);
                map.put(key, value);
            } else {
                Object value = jsonObject.opt(key);
                if (value instanceof JSONObject) {
                    if (JSONObject.class.isAssignableFrom(cl0)) {
                        map.put(key, value);
                    } else {
                        Object obj = cl0.newInstance();
                        populateFields((JSONObject) value, cl0, obj);
                        map.put(key, obj);
                    }
                } else if (value instanceof JSONArray) {
                    List obj = listFromJson(type2, (JSONArray) value);
                    map.put(key, obj);
                }
            }
        }
        return map;
    }

    /**
     * Calls the setter declared on cl0 whose name is a decrypted prefix plus the capitalized field
     * name and whose single parameter is exactly the field type cl1. An inherited setter, or one
     * taking a wider type, is not found, and NoSuchMethodException is thrown.
     */
    private static <T> void invokeSetter(Class<?> cl0, String name, Class<?> cl1,
                                         T obj, Object v) throws Exception {
        // A JSON boolean bound for a parameter type that String can be assigned to, such as String
        // or Object, is turned into text first, so true becomes "true".
        if (v instanceof Boolean && cl1.isAssignableFrom(String.class)) {
            v = String.valueOf((Boolean) v);
        }
        Method method = cl0.getDeclaredMethod(decrypt_string.decrypt(new int[]{64990, 173, 187, 170}) + capitalize(name),
                cl1);
        method.invoke(obj, v);
    }

    /**
     * Upper-cases the first character by subtracting 32, so it expects a first character from a to
     * z: 'n' (110) becomes 'N' (78), while 'U' (85) would become '5' (53). An empty name throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String capitalize(String name) {
        char[] cs = name.toCharArray();
        cs[0] -= 32;
        return String.valueOf(cs);
    }

    /**
     * Returns the JSON text of src; for a simple value this is its plain toString, so a String
     * comes back without quotes. For null input, or when conversion throws one of the caught
     * exceptions, the stack trace is printed and a decrypted fallback string is returned.
     * IllegalArgumentException and SecurityException are unchecked and propagate.
     */
    public static String toJson(Object src) {
        if (src != null) {
            try {
                return toJsonValue(src).toString();
            } catch (JSONException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return decrypt_string.decrypt(new int[]{56017});
    }

    /**
     * Parses json into classOfT. Input that is null, or equal to a decrypted constant before or
     * after trimming, is rejected, as are simple target types. The leading characters of the text
     * decide whether it is parsed as a JSON object or as a JSON array.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) throws Exception {

        if (json == null || decrypt_string.decrypt(new int[]{58605}).equals(json) || decrypt_string.decrypt(new int[]{58605}).equals(json.trim())) {
            throw new Exception(decrypt_string.decrypt(new int[]{12910, 90891, 90540, 4, 29, 1, 0, 87838, 86272, 97364, 83988, 118114, 113049, 88750, 87435}));
        }

        if (isSimpleType(classOfT) && !classOfT.isArray()) {
            throw new Exception(decrypt_string.decrypt(new int[]{33918, 120091, 120764, 10, 61, 18, 31, 4, 4, 117316, 119684, 123730, 129029, 119797, 97138, 123294, 125099, 120755, 121585, 120425, 120680}));
        }

        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        if (json.startsWith(decrypt_string.decrypt(new int[]{13985, 218}))) {
            jsonObject = new JSONObject(json);
        } else if (json.startsWith(decrypt_string.decrypt(new int[]{45291, 176}))) {
            jsonArray = new JSONArray(json);
        } else {
            throw new Exception(decrypt_string.decrypt(new int[]{24534, 188, 165, 185, 184, 80550, 81080, 116872, 79825, 69136, 79850, 65753, 106714, 119841, 79638, 79923}));
        }

        // Only one of jsonObject and jsonArray is set. A JSON-typed target of the other shape gets
        // null, and an array, List, Set or Map target of the wrong shape throws
        // NullPointerException. A bean target parsed from array text gets the explicit exception
        // below.
        if (JSONObject.class.isAssignableFrom(classOfT)) {
            return (T) jsonObject;
        } else if (JSONArray.class.isAssignableFrom(classOfT)) {
            return (T) jsonArray;
        } else if (classOfT.isArray()) {
            return arrayFromJson(jsonArray, classOfT);
        } else if (List.class.isAssignableFrom(classOfT)) {
            List list = new ArrayList();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                list.add(jsonArray.get(i));
            }
            return (T) list;
        } else if (Set.class.isAssignableFrom(classOfT)) {
            Set set = new HashSet();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                set.add(jsonArray.get(i));
            }
            return (T) set;
        } else if (Map.class.isAssignableFrom(classOfT)) {
            Map map = new HashMap();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object object = jsonObject.get(key);
                map.put(key, object);
            }
            return (T) map;
        } else {
            if (jsonObject == null) {
                throw new Exception(decrypt_string.decrypt(new int[]{7542, 28, 5, 25, 24, 96262, 97816, 95562, 82553, 96406, 94627, 102938, 97812, 85830}) + classOfT);
            }

            return fromJsonObject(jsonObject, classOfT);
        }
    }

    /**
     * Applies the same checks and shape rules as fromJson, but the target comes from
     * typeToken.getType. Containers are therefore built by listFromJson, setFromJson and
     * mapFromJson, with their elements converted to the declared types. typeToken has to be an
     * anonymous subclass with a type argument; otherwise the target is Object and object text
     * yields a bare Object.
     */
    public static <T> T fromJsonToken(String json, TypeToken2<T> typeToken)
            throws Exception {

        if (json == null || decrypt_string.decrypt(new int[]{33532}).equals(json) || decrypt_string.decrypt(new int[]{33532}).equals(json.trim())) {
            throw new Exception(decrypt_string.decrypt(new int[]{883, 86550, 86193, 25, 0, 28, 29, 91651, 90141, 85321, 96521, 130175, 100484, 93107, 91286}));
        }
        Type type = typeToken.getType();
        Class<?> classOfT = toRawClass(type);
        if (isSimpleType(classOfT) && !classOfT.isArray()) {
            throw new Exception(decrypt_string.decrypt(new int[]{45772, 123817, 123150, 184, 143, 160, 173, 182, 182, 130294, 124214, 120288, 118455, 124231, 85440, 120620, 122393, 123137, 126019, 123099, 123354}));
        }

        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        if (json.startsWith(decrypt_string.decrypt(new int[]{32214, 173}))) {
            jsonObject = new JSONObject(json);
        } else if (json.startsWith(decrypt_string.decrypt(new int[]{14394, 97}))) {
            jsonArray = new JSONArray(json);
        } else {
            throw new Exception(decrypt_string.decrypt(new int[]{7696, 122, 99, 127, 126, 97120, 97662, 100686, 95767, 85974, 95788, 82207, 123164, 103911, 95952, 96757}));
        }

        if (JSONObject.class.isAssignableFrom(classOfT)) {
            return (T) jsonObject;
        } else if (JSONArray.class.isAssignableFrom(classOfT)) {
            return (T) jsonArray;
        } else if (classOfT.isArray()) {
            return (T) arrayFromJson(jsonArray, classOfT);
        } else if (List.class.isAssignableFrom(classOfT)) {
            List list = listFromJson(type, jsonArray);
            return (T) list;
        } else if (Set.class.isAssignableFrom(classOfT)) {
            Set set = setFromJson(type, jsonArray);
            return (T) set;
        } else if (Map.class.isAssignableFrom(classOfT)) {
            Map map = mapFromJson(type, jsonObject);
            return (T) map;
        } else {
            if (jsonObject == null) {
                throw new Exception(decrypt_string.decrypt(new int[]{20164, 174, 183, 171, 170, 76724, 77226, 75512, 70091, 76580, 74257, 115112, 77222, 72948}) + classOfT);
            }
            return (T) fromJsonObject(jsonObject, classOfT);
        }
    }
}
