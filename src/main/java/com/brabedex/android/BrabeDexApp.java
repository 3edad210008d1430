package com.brabedex.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;

public class BrabeDexApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The native libraries load here, before onCreate. Helper.init must come after them
        // because it calls the native setApp on a new thread.
        System.loadLibrary(decrypt_string.decrypt(new int[]{40589, 228, 225, 191, 238, 253, 253}));
        System.loadLibrary(decrypt_string.decrypt(new int[]{1255, 137, 134, 147, 142, 145, 130, 202, 139, 142, 133}));
        Helper.init(this);
    }
    public static void saveUserInfo(Context context, String key, int value){
        SharedPreferences sharedPreferences=context.getSharedPreferences(context.getPackageName()+ decrypt_string.decrypt(new int[]{48649, 39, 127, 59, 39, 121, 101, 104, 112, 108, 123, 121, 123, 108, 111, 122}), Application.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public static long getUserInfo(Context context,String key){
        SharedPreferences sharedPreferences=context.getSharedPreferences(context.getPackageName()+decrypt_string.decrypt(new int[]{48649, 39, 127, 59, 39, 121, 101, 104, 112, 108, 123, 121, 123, 108, 111, 122}), Application.MODE_PRIVATE);
        // Reads the int that saveUserInfo stores, with a default of 0.
        return sharedPreferences.getInt(key,0);
    }
}
