/*
 * Stores strings and Java-serialized objects in one SharedPreferences file, encoding objects as
 * Base64 text. A list is encoded twice: saveList serializes it to Base64, then putObject
 * serializes that String and Base64-encodes it again. loadList undoes both layers through
 * getObject and then deserializeList. putString, remove and putObject log I/O failures instead of
 * throwing them, and reads fall back to a default or to null.
 */
package com.valtevio.rhsdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.valtevio.netsdk.SdkLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class PreferenceStore {
    /**
     * Every method opens the same named file with this mode.
     */
    private static final int PREFS_MODE = Context.MODE_MULTI_PROCESS;
    private static String PREFS_NAME = "androidR";
    /**
     * The single key under which saveList and loadList keep the list.
     */
    private static String LIST_KEY = "afsze4as";

    private PreferenceStore() {

    }

    public static void saveList(Context context, List<?> list)
            throws Exception {
        String listString = serializeList(list);
        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{60513, 112441, 113865, 45, 40, 50, 53, 70523}) + listString);
        listString = (TextUtils.isEmpty(listString)) ? decrypt_string.decrypt(new int[]{28116}) : listString;
        // The value passed is a String, which is Serializable, so putObject's check passes and the
        // Base64 text is serialized once more.
        putObject(context, LIST_KEY, listString);
    }

    public static void putString(Context context, String key, String value)
            throws Exception {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
                PREFS_NAME, PREFS_MODE).edit();
        try {
            // Logs the key and the value as plain text before writing.
            SdkLogger.getInstance().info(new StringBuilder().append(decrypt_string.decrypt(new int[]{29874, 159, 159, 193, 211, 196, 215, 225, 218, 211, 192, 215, 214, 226, 192, 215, 212, 215, 192, 215, 220, 209, 215, 193, 146, 217, 215, 203, 146})).append(key).append(decrypt_string.decrypt(new int[]{47792, 144, 198, 209, 220, 197, 213, 195, 144})).append(value).toString());
            prefsEditor.putString(key, value);
            // commit writes synchronously, and its result is ignored here.
            prefsEditor.commit();
        } catch (Exception e) {

            SdkLogger.getInstance().info(e.getMessage());
        }
    }

    public static boolean remove(Context context, String key) throws Exception {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
                PREFS_NAME, PREFS_MODE).edit();
        try {
            SdkLogger.getInstance().info(new StringBuilder().append(decrypt_string.decrypt(new int[]{33344, 109, 109, 50, 37, 45, 47, 54, 37, 2, 57, 11, 37, 57, 96, 43, 37, 57, 96})).append(key).toString());
            prefsEditor.remove(key);
            // Returns commit's result, and false when an exception is caught.
            return prefsEditor.commit();

        } catch (Exception e) {

            SdkLogger.getInstance().info(e.getMessage());
        }
        return false;
    }

    public static Object getObject(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                PREFS_MODE);
        // A missing key yields a fixed fallback string, which is then decoded like stored data.
        // Base64.decode throws IllegalArgumentException on malformed input, and that is not caught
        // here. IOException and ClassNotFoundException are logged and lead to a null return.
        String objectBase64 = settings.getString(key, decrypt_string.decrypt(new int[]{33848}));
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(
                objectBase64.getBytes(), Base64.DEFAULT));
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (IOException e) {
            SdkLogger.getInstance().info(e.getMessage());
        } catch (ClassNotFoundException e) {

            SdkLogger.getInstance().info(e.getMessage());
        }

        return null;
    }

    public static String getString(Context context, String key,
                                   String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                PREFS_MODE);
        String ret = settings.getString(key, defaultValue);
        SdkLogger.getInstance().info(new StringBuilder().append(decrypt_string.decrypt(new int[]{21570, 111, 111, 37, 39, 54, 17, 42, 35, 48, 39, 38, 18, 48, 39, 36, 39, 48, 39, 44, 33, 39, 49, 98, 41, 39, 59, 98})).append(key).append(decrypt_string.decrypt(new int[]{42904, 184, 238, 249, 244, 237, 253, 235, 184})).append(ret).toString());
        return ret;
    }

    public static List<?> loadList(Context context)
            throws StreamCorruptedException, ClassNotFoundException,
            IOException {
        // This is the outer layer: getObject returns the Base64 String that saveList wrote, or
        // null on failure.
        String listString = (String) getObject(context, LIST_KEY);
        SdkLogger.getInstance().info(new StringBuilder().append(decrypt_string.decrypt(new int[]{30798, 76696, 75890, 2, 7, 29, 26, 100180})).append(listString).toString());
        List<Object> list = new ArrayList<Object>();
        // A null or empty string yields a new empty ArrayList. Otherwise the inner Base64 is
        // decoded back into the saved list, whose concrete type is whatever was stored.
        if (!TextUtils.isEmpty(listString)) {
            list = (List<Object>) deserializeList(listString);
        }
        return list;
    }

    @SuppressWarnings("unused")
    private static boolean removeKey(Context context, String key) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
                PREFS_NAME, PREFS_MODE).edit();
        // Stays false if remove or commit throws.
        boolean b = false;
        try {
            prefsEditor.remove(key);
            b = prefsEditor.commit();
            SdkLogger.getInstance().info(new StringBuilder().append(decrypt_string.decrypt(new int[]{57604, 41, 41, 118, 97, 105, 107, 114, 97, 70, 125, 75, 102, 110, 97, 103, 112, 36, 119, 113, 103, 62, 36})).append(b).toString());
            return b;
        } catch (Exception e) {

            SdkLogger.getInstance().info(e.getMessage());
        }
        return b;
    }


    public static List<?> deserializeList(String arrayAsString)
            throws StreamCorruptedException, IOException,
            ClassNotFoundException {
        // The input must be Base64 of a serialized List, as produced by serializeList. Any other
        // serialized type fails at the cast with ClassCastException.
        byte[] arrayAsBytes = Base64.decode(arrayAsString.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(arrayAsBytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // Any List type written by serializeList passes this cast.
        List<?> list = (List<?>) ois.readObject();
        ois.close();
        return list;

    }

    public static String serializeList(List<?> list) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        // Every element must be Serializable; otherwise writeObject throws
        // NotSerializableException, an IOException that reaches the caller.
        oos.writeObject(list);

        String listString = new String(Base64.encode(baos.toByteArray(),
                Base64.DEFAULT));
        oos.close();
        return listString;
    }

    public static void putObject(Context context, String key, Object obj)
            throws Exception {
        // A null argument also fails the instanceof check, so it throws here and nothing is
        // stored.
        if (!(obj instanceof Serializable)) {
            throw new Exception(
                    decrypt_string.decrypt(new int[]{60267, 62, 24, 14, 25, 75, 6, 30, 24, 31, 75, 2, 6, 27, 7, 14, 6, 14, 5, 31, 24, 75, 56, 14, 25, 2, 10, 7, 2, 17, 10, 9, 7, 14})
            );
        }
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
                PREFS_NAME, PREFS_MODE).edit();
        ObjectOutputStream oos;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // If serialization throws an IOException, it is logged and nothing is committed for the
        // key.
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String objectBase64 = new String(Base64.encode(
                    baos.toByteArray(), Base64.DEFAULT));
            prefsEditor.putString(key, objectBase64);
            prefsEditor.commit();
        } catch (IOException e) {

            SdkLogger.getInstance().info(e.getMessage());
        }
    }
}
