/*
 * Static helpers for Android screen geometry, dp/px conversion, view sizing and notch detection,
 * with no state of their own. getContentHeightDp ties most of them together. It first changes the
 * activity's system UI flags, then reads the real display height in pixels. When isNotchScreen
 * reports a notch, it subtracts the status bar height, and only then converts the result to dp.
 * isNotchScreen combines several independent probes, some through classes loaded by name; each of
 * these turns a lookup failure into false or 0.
 */
package ad.strategy.cache;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.decrypt_string;

import java.lang.reflect.InvocationTargetException;

public class ScreenUtils {
    /**
     * Passed as the whole system UI visibility value by applyImmersiveMode on API 12 to 18.
     */
    public static final int LEGACY_UI_VISIBILITY = 8;
    /**
     * Integer argument handed to the reflectively found method in hasCutoutFeature.
     */
    public static final int SUPPORTED_FLAG = 32;

    public ScreenUtils() {
    }

    /**
     * Changes the window's UI flags as a side effect. Example on a notched screen: 2400 px real
     * height, 80 px status bar and density 3 give (2400-80)/3+0.5 = 773.8, truncated to 773.
     */
    public static float getContentHeightDp(Activity activity) {
        applyImmersiveMode(activity);
        int realHeight = getRealScreenHeight(activity);
        return isNotchScreen(activity) ? (float)pxToDp(activity, (float)realHeight - getStatusBarHeight(activity)) : (float)pxToDp(activity, (float)realHeight);
    }

    /**
     * Adds the status bar height to the display-metrics height and truncates the float sum. The
     * status bar part is 0 when its dimension resource is not found.
     */
    public static int getFullScreenHeight(Context context) {
        return (int)((float)getAppHeightPixels(context) + getStatusBarHeight(context));
    }

    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // A density of 0 or less is treated as 1 to avoid dividing by zero. Unlike pxToDp, the 0.5
        // is added but not truncated, so 1080 px at density 2.75 gives 392.73 + 0.5 = 393.23.
        return (float)context.getResources().getDisplayMetrics().widthPixels / (density <= 0.0F ? 1.0F : density) + 0.5F;
    }

    /**
     * Returns {width, height} in pixels; a null context yields {0, 0}.
     */
    public static int[] getScreenSize(Context context) {
        int[] size = new int[]{0, 0};
        if (context == null) {
            return size;
        } else {
            Display display = ((WindowManager)context.getSystemService(decrypt_string.decrypt(new int[]{30303, 40, 54, 49, 59, 48, 40}))).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics, available from API 17, reports the full display including system
            // bars. Older releases fall back to getMetrics, which can report a smaller area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }

            size[0] = metrics.widthPixels;
            size[1] = metrics.heightPixels;
            return size;
        }
    }

    // Looks up a vendor helper class by reflection and asks it about the given feature flag.
    public static boolean hasCutoutFeature(Context context) {
        // Any failure while loading or invoking lands in the Throwable catch and yields false.
        // This covers a missing class or method and a null result that cannot unbox.
        try {
            ClassLoader classLoader = context.getClassLoader();
            String name = decrypt_string.decrypt(new int[]{41167, 174, 161, 171, 189, 160, 166, 171, 225, 186, 187, 166, 163, 225, 137, 187, 137, 170, 174, 187, 186, 189, 170});
            Class helperClass = classLoader.loadClass(name);
            name = decrypt_string.decrypt(new int[]{7108, 173, 183, 130, 161, 165, 176, 177, 182, 161, 151, 177, 180, 180, 171, 182, 176});
            return (Boolean)helperClass.getMethod(name, Integer.TYPE).invoke(helperClass, SUPPORTED_FLAG);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Targets are checked in order, and every occurrence of the first one found is replaced. A
     * null or empty brand, or one containing neither target, returns the fixed fallback rather
     * than the input.
     */
    public static String normalizeBrand(String brand) {
        String fallback = decrypt_string.decrypt(new int[]{58716});
        if (TextUtils.isEmpty(brand)) {
            return fallback;
        } else {
            String target = decrypt_string.decrypt(new int[]{51773, 118, 113, 113, 118});
            if (brand.contains(target)) {
                return brand.replace(target, decrypt_string.decrypt(new int[]{61830, 201, 214, 214, 201}));
            }
            target = decrypt_string.decrypt(new int[]{27900, 151, 144, 144, 151});
            if (brand.contains(target)) {
                return brand.replace(target, decrypt_string.decrypt(new int[]{6723, 44, 51, 51, 44}));
            }
            return fallback;
        }
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 10 dp at density 2.625 is 26.25 + 0.5 =
     * 26.75, so 26 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static boolean hasNotch(Activity activity) {
        boolean hasCutout = false;
        // DisplayCutout exists only from API 28, so earlier releases always report false here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Window window = activity.getWindow();
                // getRootWindowInsets is null until the decor view is attached, so calling this
                // before the window is shown reports no notch.
                WindowInsets insets = window.getDecorView().getRootWindowInsets();
                DisplayCutout cutout;
                if (insets != null) {
                    cutout = insets.getDisplayCutout();
                } else {
                    cutout = null;
                }

                if (cutout != null) {
                    hasCutout = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return hasCutout;
    }

    public static boolean hasFeatureCompat(Context context) {
        // The feature name is passed through normalizeBrand first, so hasSystemFeature receives
        // the rewritten name, or the fallback when no target matches.
        String feature = normalizeBrand(decrypt_string.decrypt(new int[]{5887, 156, 144, 146, 209, 148, 147, 147, 148, 209, 153, 154, 158, 139, 138, 141, 154, 209, 140, 156, 141, 154, 154, 145, 209, 151, 154, 139, 154, 141, 144, 146, 144, 141, 143, 151, 150, 140, 146}));
        return context.getPackageManager().hasSystemFeature(feature);
    }

    public static boolean isNotchScreen(Activity activity) {
        // Probes short-circuit on the first true, so the reflective ones run only when the
        // platform cutout check fails. The property probe counts only when it returns exactly 1.
        return hasNotch(activity)
                || getSystemPropertyInt(decrypt_string.decrypt(new int[]{4400, 66, 95, 30, 93, 89, 69, 89, 30, 94, 95, 68, 83, 88}), activity) == 1
                || hasReflectiveNotch(activity)
                || hasFeatureCompat(activity)
                || hasCutoutFeature(activity);
    }

    public static int getAppHeightPixels(Context context) {
        // Reads the display metrics of the application's resources rather than those of the passed
        // context.
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static float getStatusBarHeight(Context context) {
        // Resolves a dimension resource by name, type and package at runtime. getIdentifier
        // returns 0 when nothing matches, and that case is mapped to a height of 0.
        int resourceId = context.getApplicationContext().getResources().getIdentifier(decrypt_string.decrypt(new int[]{35298, 145, 150, 131, 150, 151, 145, 189, 128, 131, 144, 189, 138, 135, 139, 133, 138, 150}), decrypt_string.decrypt(new int[]{43584, 36, 41, 45, 37, 46}), decrypt_string.decrypt(new int[]{32017, 112, 127, 117, 99, 126, 120, 117}));
        return resourceId > 0 ? (float)context.getApplicationContext().getResources().getDimensionPixelSize(resourceId) : 0.0F;
    }

    // Reads an integer system property through a reflectively loaded class; 0 on any failure.
    public static int getSystemPropertyInt(String key, Activity activity) {
        // When the class tested by isClassPresent cannot be loaded, the reflective lookup is
        // skipped and 0 is returned.
        if (isClassPresent()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                String name = decrypt_string.decrypt(new int[]{22518, 151, 152, 146, 132, 153, 159, 146, 216, 153, 133, 216, 165, 143, 133, 130, 147, 155, 166, 132, 153, 134, 147, 132, 130, 159, 147, 133});
                Class propertiesClass = classLoader.loadClass(name);
                Class[] parameterTypes = new Class[]{String.class, Integer.TYPE};
                name = decrypt_string.decrypt(new int[]{11051, 76, 78, 95, 98, 69, 95});
                // The class object is passed as the receiver, which invoke ignores for a static
                // method. The arguments are the key and an Integer 0.
                return (Integer)propertiesClass.getMethod(name, parameterTypes).invoke(propertiesClass, new String(key), new Integer(0));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public static int getRealScreenHeight(Context context) {
        // Uses the same real-versus-app metrics choice as getScreenSize, returning only the height
        // in pixels.
        Display display = ((WindowManager)context.getSystemService(decrypt_string.decrypt(new int[]{1081, 78, 80, 87, 93, 86, 78}))).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }

        return metrics.heightPixels;
    }

    // Asks a vendor helper class, loaded by reflection, whether the screen has a notch.
    public static boolean hasReflectiveNotch(Context context) {
        // Calls a no-argument method on the loaded class. Any Throwable, including a missing class
        // or method, yields false.
        try {
            ClassLoader classLoader = context.getClassLoader();
            String name = decrypt_string.decrypt(new int[]{2822, 101, 105, 107, 40, 110, 115, 103, 113, 99, 111, 40, 103, 104, 98, 116, 105, 111, 98, 40, 115, 114, 111, 106, 40, 78, 113, 72, 105, 114, 101, 110, 85, 111, 124, 99, 83, 114, 111, 106});
            Class helperClass = classLoader.loadClass(name);
            name = decrypt_string.decrypt(new int[]{20860, 20, 29, 15, 50, 19, 8, 31, 20, 53, 18, 47, 31, 14, 25, 25, 18});
            return (Boolean)helperClass.getMethod(name).invoke(helperClass);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Only FrameLayout, RelativeLayout and LinearLayout parents are handled; any other parent, or
     * none, leaves the view unchanged. Each branch casts the existing layout params to the
     * parent's matching type before editing width and height.
     */
    public static void setViewSize(View view, int width, int height) {
        if (view.getParent() instanceof FrameLayout) {
            android.widget.FrameLayout.LayoutParams frameParams = (android.widget.FrameLayout.LayoutParams)view.getLayoutParams();
            frameParams.width = width;
            frameParams.height = height;
            // Reassigning the edited params makes the view pick up the new size, and requestLayout
            // schedules a new layout pass.
            view.setLayoutParams(frameParams);
            view.requestLayout();
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            relativeParams.width = width;
            relativeParams.height = height;
            view.setLayoutParams(relativeParams);
            view.requestLayout();
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)view.getLayoutParams();
            linearParams.width = width;
            linearParams.height = height;
            view.setLayoutParams(linearParams);
            view.requestLayout();
        }

    }

    /**
     * Example: 100 px at density 3 gives 33.33 + 0.5 = 33.83, so 33; 101 px gives 34.17, so 34.
     */
    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(px / (density <= 0.0F ? 1.0F : density) + 0.5F);
    }

    public static void removeFromParent(View view) {
        // A null view, or one whose parent is not a ViewGroup, such as a detached view, is
        // ignored.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(view);
            }
        }

    }

    // Hides the navigation bar; on API 19+ uses immersive sticky flags and translucent navigation.
    public static void applyImmersiveMode(Activity activity) {
        if (activity != null) {
            try {
                int sdkInt = Build.VERSION.SDK_INT;
                // API 11 and below get no change.
                if (sdkInt > 11 && sdkInt < 19) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(LEGACY_UI_VISIBILITY);
                } else if (sdkInt >= 19) {
                    // These flags hide the navigation bar and lay content out behind the system
                    // bars with stable insets. With SYSTEM_UI_FLAG_IMMERSIVE, the bar stays hidden
                    // during interaction until the user swipes from the edge.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    // Translucent navigation lets the window draw beneath the navigation bar area
                    // when that bar is shown.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }

            } catch (Exception e) {
                // Exceptions from the window calls are logged and swallowed, so callers such as
                // getContentHeightDp go on to measure anyway.
                e.printStackTrace();
            }
        }
    }

    public static boolean isClassPresent() {
        // Presence means only that Class.forName can load the named class; any exception counts as
        // absent.
        String name = decrypt_string.decrypt(new int[]{18732, 65, 69, 89, 69, 2, 67, 95, 2, 110, 89, 69, 64, 72});

        try {
            Class foundClass = Class.forName(name);
            if (foundClass != null) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static int getAppWidthPixels(Context context) {
        // Width counterpart of getAppHeightPixels, also read from the application's resources.
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }
}
