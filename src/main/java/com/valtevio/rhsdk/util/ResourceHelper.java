/*
 * Resolves Android views, resource ids, strings, drawables and integer values from text names, and
 * shows long toasts on the main thread. Most lookups split a name on a decoded separator into at
 * most three parts; the second part is the resource type and the third is the entry name, and any
 * other part count yields 0, null or an empty array. Ids come from Resources.getIdentifier, while
 * integer and int-array values come from reflection over a generated resource class. Each toast
 * passes through ToastCompat, which patches the toast's internal handler on API 25 before showing
 * it.
 */
package com.valtevio.rhsdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;

import java.lang.reflect.Field;

/**
 * 提供Activity, Window, View的引用查找、根据名称获取资源
 * 提供Toast消息提示方式
 */
public class ResourceHelper
{
    /**
     * Resolves the id through getResourceId, so a badly formed name gives id 0 and the lookup is
     * done with that id.
     */
    public static View findActivityViewByName(Activity activity, String name)
    {
        return activity.findViewById(getResourceId(activity, name));
    }

    public static View findChildViewByName(View parent, String name)
    {
        return parent.findViewById(getResourceId(parent.getContext(), name));
    }

    public static View findWindowViewByName(Window window, String name)
    {
        return window.findViewById(getResourceId(window.getContext(), name));
    }

    /**
     * Builds and shows the toast inside a Runnable handed to RhSdkManager's main-thread runner, so
     * callers may come from any thread.
     */
    public static void showToast(final Context context, final String msg) {
        RhSdkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastCompat.showToastSafely(
                        Toast.makeText(context, msg, Toast.LENGTH_LONG)
                );
            }
        });
    }

    /**
     * 兼容性工具类：封装 Toast 兼容逻辑
     */
    private static class ToastCompat {
        /**
         * A null toast is ignored; any other toast is always shown, whether or not the handler
         * patch succeeds.
         */
        public static void showToastSafely(Toast toast) {
            if (toast == null) return;
            
            // Only API level 25 gets the patch; every other level goes straight to show().
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                // 替换 Toast 内部的 Handler，捕获其分发消息时抛出的异常
                try {
                    Field field = Toast.class.getDeclaredField(decrypt_string.decrypt(new int[]{24975, 226, 219, 193}));
                    field.setAccessible(true);
                    // Reads an inner object from a Toast field named by a decoded string, then a
                    // Handler field inside it, also named by a decoded string.
                    Object tn = field.get(toast);
                    Class<?> tnClass = tn.getClass();
                    
                    String strDecrypt = decrypt_string.decrypt(new int[]{12950, 251, 222, 247, 248, 242, 250, 243, 228});
                    Field handlerField = tnClass.getDeclaredField(strDecrypt);
                    handlerField.setAccessible(true);
                    
                    final Handler originalHandler = (Handler) handlerField.get(tn);
                    // The replacement handler shares the original's Looper and delegates each
                    // message to it, printing any exception instead of letting it propagate.
                    handlerField.set(tn, new Handler(originalHandler.getLooper()) {
                        @Override
                        public void dispatchMessage(Message msg) {
                            try {
                                originalHandler.dispatchMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            toast.show();
        }
    }

    /**
     * Resolves the string inside the Runnable, so the resource lookup also runs on the main
     * thread.
     */
    public static void showToastFromResource(final Context context, final String name) {
        RhSdkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastCompat.showToastSafely(
                        Toast.makeText(context, getStringResource(context, name), Toast.LENGTH_LONG)
                );
            }
        });
    }

    /**
     * Returns the public static field value, or null when the class, the nested type or the field
     * is missing or reflection fails.
     */
    private static Object getResourceFieldValue(Context context, String name, String type)
    {
        // The class name is the app package name plus a decoded suffix; Class.forName loads it
        // from the package.
        String rclass = context.getPackageName() + decrypt_string.decrypt(new int[]{65323, 5, 121});
        Class<?> clazz;
        try
        {
            clazz = Class.forName(rclass);
            Class<?>[] classes = clazz.getClasses();
            // Nested public classes are matched by simple name against the type part, so the type
            // must match the nested class name exactly.
            for (Class<?> aclass : classes)
            {
                if (aclass.getSimpleName().equals(type))
                {
                    Field[] fs = aclass.getFields();
                    for (Field field : fs)
                    {
                        if (field.getName().equals(name))
                        {
                            // Passing null reads the field statically, so only static fields give
                            // a value.
                            return field.get(null);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static int getResourceId(Context context, String name) {
        if (name == null) {
            return 0;
        }
        // The limit of 3 keeps any further separators inside the entry name, so a name with four
        // fields still yields three parts.
        String[] str = name.split(decrypt_string.decrypt(new int[]{59128, 164, 214}),3);
        int id = 0;
        // With one or two parts, id stays 0; getIdentifier also returns 0 when nothing matches.
        if (str.length == 3) {
            id = context.getResources().getIdentifier(
                    str[2], str[1], context.getPackageName());
        }
        return id;
    }

    public static String getStringResource(Context context, String res) {
        return context.getResources().getString(getResourceId(context, res));
    }

    /**
     * A resolved value is unboxed from Integer; a missing field leaves 0.
     */
    public static int getIntResource(Context context, String name) {
        String[] str = name.split(decrypt_string.decrypt(new int[]{32597, 9, 123}), 3);
        int id = 0;
        if (str.length == 3) {
            Object obj = getResourceFieldValue(context, str[2], str[1]);
            if (obj != null) {
                id = (Integer) obj;
            }
        }
        return id;
    }

    public static int[] getIntArrayResource(Context context, String name) {
        String[] str = name.split(decrypt_string.decrypt(new int[]{557, 113, 3}), 3);
        if (str.length == 3) {
            Object obj = getResourceFieldValue(context, str[2], str[1]);
            if (obj != null) {
                return (int[]) obj;
            }
        }
        // Returns a new empty array instead of null, so callers can iterate without a null check.
        return new int[] {};
    }

    public static Drawable getDrawableResource(Context context, String name)  {
        int res = getResourceId(context, name);
        // Returns null when the name does not resolve instead of asking Resources for id 0.
        return res != 0 ? context.getResources().getDrawable(res) : null;
    }


    /**
     * Takes the type and name directly, with no splitting, and searches only the app's own
     * package.
     */
    public static int getIdentifier2(Context ctx,String name,String type) {
        return ctx.getResources().getIdentifier(name,type,ctx.getPackageName());
    }


}
