/*
 * Converts between dp and px, reads screen sizes in pixels, reports a normalized language tag for
 * the current locale, and packs float colour channels into an ARGB int. The dp/px conversions all
 * take their density from getDensity. That method normally reads DisplayMetrics.density and tries
 * a reflective dpi lookup first only while the static useReflection flag is set. Each size method
 * swaps a null Context for AdContextProvider.getContext(), but getLocaleString passes its Context
 * straight to ResourceHelper.
 */
package com.bytedance.sdk.component.adexpress.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.bytedance.sdk.component.utils.ResourceHelper;
import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 单位转换、屏幕尺寸/语言获取 工具类（提供多种单位转换方法，方便不同场景使用）。
 */
public class DisplayUtils {
    // 是否通过反射获取密度
    private static boolean useReflection = false;

    /**
     * 获取屏幕密度
     * @param context 引用
     * @return 返回结果
     */
    private static float getDensity(Context context) {
        // The reflective path loads a class by name, calls a declared no-argument static method
        // and expects an Integer dpi. Any exception, including a missing class or method, a
        // non-Integer result or a null result failing to unbox, drops to the DisplayMetrics value
        // below.
        try {
            if (useReflection) {
                String clsPath = decrypt_string.decrypt(new int[]{21996, 141, 130, 136, 158, 131, 133, 136, 194, 153, 152, 133, 128, 194, 168, 133, 159, 156, 128, 141, 149, 161, 137, 152, 158, 133, 143, 159});
                Class<?> clazz = context.getClassLoader().loadClass(clsPath);
                String methodName = decrypt_string.decrypt(new int[]{64095, 56, 58, 43, 27, 58, 41, 54, 60, 58, 27, 58, 49, 44, 54, 43, 38});
                // 2. 获取指定方法
                Method method = clazz.getDeclaredMethod(methodName);

                // 3. 执行静态方法
                method.setAccessible(true);
                // 静态方法，传入的接收者参数不起作用
                Integer i = (Integer) method.invoke(clazz);
                // 160 dpi is Android's baseline density, so a result of 480 becomes a density of
                // 3.0.
                return i / 160.0f;
            }
        } catch (Exception e) {
        }
        // This is also the only path taken while useReflection is false.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * 将dp转换成px
     *
     * @param dp 大小
     */
    public static float dpToPx(Context context, float dp) {
        context = context == null ? AdContextProvider.getContext() : context;
        // For example, 16dp at density 2.75 gives 44.0px, returned unrounded.
        return dp * getDensity(context);
    }

    /**
     * 将dp转换成px，结果加0.5
     *
     * @param dp 大小
     */
    public static float dpToPxRounded(Context context, float dp) {
        context = context == null ? AdContextProvider.getContext() : context;
        // The added 0.5 makes a later cast to int round to the nearest pixel. For example, 3dp at
        // density 2.625 is 7.875, plus 0.5 gives 8.375, which a cast truncates to 8.
        return dp * getDensity(context) + 0.5f;
    }

    /**
     * 获取当前语言标识
     */
    public static String getLocaleString(Context context) {
        // This starting value survives if any later step throws, and it still goes through
        // normalizeLanguage.
        String languageStr = decrypt_string.decrypt(new int[]{33567});
        try {
            Locale locale;
            // From API 24 the first locale in the resources' configuration list is used; older
            // versions use the JVM default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = ResourceHelper.getResources(context).getConfiguration().getLocales().get(0);
            } else {
                locale = Locale.getDefault();
            }
            languageStr = locale.getLanguage();
            String country = locale.getCountry();

            // One specific country code replaces the language with a fixed tag before
            // normalization.
            if (country.equals(decrypt_string.decrypt(new int[]{6975, 107, 104}))) {
                languageStr = decrypt_string.decrypt(new int[]{43741, 167, 181, 149, 188, 179, 169});
            }
        } catch (Throwable e) {
            // 出错时沿用已取得的值
        }
        return normalizeLanguage(languageStr);
    }


    /**
     * Exact, case-sensitive matches against five codes, checked in order; the first match is
     * replaced and any other value is returned unchanged.
     */
    private static String normalizeLanguage(String language){
        if (language.equals(decrypt_string.decrypt(new int[]{52846, 15, 28}))) {
            language = decrypt_string.decrypt(new int[]{27537, 240, 240});
        } else if (language.equals(decrypt_string.decrypt(new int[]{33392, 26, 17}))) {
            language = decrypt_string.decrypt(new int[]{18215, 77, 70, 87, 70, 73});
        } else if (language.equals(decrypt_string.decrypt(new int[]{19237, 78, 74}))) {
            language = decrypt_string.decrypt(new int[]{34032, 155, 159, 130, 149, 145});
        } else if (language.equals(decrypt_string.decrypt(new int[]{16117, 152, 134}))) {
            language = decrypt_string.decrypt(new int[]{33728, 173, 185});
        } else if (language.equals(decrypt_string.decrypt(new int[]{50955, 113, 99}))) {
            language = decrypt_string.decrypt(new int[]{13940, 23, 26});
        }
        return language;
    }

    /**
     * 将px转换成dp
     *
     * @param px 大小
     */
    public static int pxToDp(Context context, float px) {
        context = context == null ? AdContextProvider.getContext() : context;
        float density = getDensity(context);
        // A zero or negative density would make the division meaningless, so it falls back to 1.0,
        // treating px as dp.
        if (density <= 0) {
            density = 1.0f;
        }
        // Adding 0.5 before truncating rounds non-negative values to nearest: 100px at density 3.0
        // is 33.33, giving 33.
        return (int) (px / density + 0.5f);
    }

    /**
     * 获取包括状态栏和虚拟按键在内的手机屏幕高度，
     *
     * @return 手机高度
     */
    public static int getRealScreenHeight(Context context) {
        context = context == null ? AdContextProvider.getContext() : context;
        // 手机屏幕真实高度
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(decrypt_string.decrypt(new int[]{28887, 160, 190, 185, 179, 184, 160}));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // From API 17 getRealMetrics reports the full display, including system bars; earlier
        // versions only have getMetrics, which may exclude them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        dpi = displayMetrics.heightPixels;
        return dpi;
    }

    /**
     * 获取屏幕的宽度，没有计算虚拟按键或状态栏的高度
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        context = context == null ? AdContextProvider.getContext() : context;
        // Resource metrics follow the current orientation and may leave out system decoration
        // areas.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕的高度，没有计算虚拟按键或状态栏的高度
     *
     * @return 手机高度
     */
    public static int getScreenHeight(Context context) {
        context = context == null ? AdContextProvider.getContext() : context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Each channel is expected in 0..1 and is scaled to 0..255 with rounding; values are not
     * clamped. For example, a=1, r=0.5, g=0, b=0 gives 255<<24 | 128<<16 = 0xFF800000.
     */
    public static int toArgb(float a, float r, float g, float b){
        return (int) (a * 255 + 0.5f) << 24
                | (int) (r * 255 + 0.5f) << 16
                | (int) (g * 255 + 0.5f) << 8
                | (int) (b * 255 + 0.5f);
    }
}
