/*
 * Static helpers for an ad SDK's screens: converting between dp, sp and px, reading screen size,
 * status bar and cutout insets, styling ad labels and toasts, capturing views and web views as
 * bitmaps, and flagging notched screens. Screen width, height and three densities live in static
 * fields. refreshDisplayMetrics fills them on first use and re-orients them on each call, so every
 * getter that reads the cache calls it first. Notch detection runs once per process through
 * checkNotchAsync and stores its answer in notchState. Captured bitmaps can be scored by their
 * most frequent color and reported through EventReporter on a background task.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.BitmapUtils;
import com.bytedance.sdk.component.utils.ExtendedTouchDelegate;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.component.webview.WebViewProvider;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.dislike.util.DislikeDimens;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The static fields are shared by every caller in the process and are not locked. volatile makes
 * each single write visible, but refreshDisplayMetrics updates five fields in separate writes, not
 * as one unit.
 */
public class DisplayUtils {
   /**
    * Cached width in px, -1 until refreshDisplayMetrics first reads the display metrics. After
    * that, the method keeps it as the shorter side in portrait and the longer side otherwise.
    */
   private static volatile int screenWidth = -1;
   /**
    * Top cutout inset in px. adjustTopMargin reads it while it is still 0 and keeps reusing the
    * first non-zero value.
    */
   private static float safeInsetTop;
   /**
    * Cached density, -1 until the first refresh; getDensity can return -1 if no context was ever
    * available.
    */
   private static volatile float density = -1.0F;
   private static volatile int densityDpi = -1;
   private static volatile float scaledDensity = -1.0F;
   /**
    * Notch answer: -1 means not yet checked, 0 means no notch, 1 means notch. In this class only
    * checkNotchAsync writes it.
    */
   public static volatile int notchState = -1;
   /**
    * Label and toast text size; TextView.setTextSize(float) reads it as sp.
    */
   private static int toastTextSize = 13;
   private static volatile int screenHeight = -1;

   /**
    * Turns every pixel into an opaque color Integer, one boxed value per pixel, so memory grows
    * with width times height. Returns null for a null bitmap or on any failure, such as running
    * out of memory.
    */
   private static ArrayList<Integer> getPixelColors(Bitmap bitmap) {
      if (bitmap == null) {
         return null;
      }
      try {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         int count = width * height;
         int[] pixels = new int[count];
         bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
         ArrayList<Integer> colors = new ArrayList<>();
         for (int index = 0; index < count; index++) {
            int pixel = pixels[index];
            // Alpha is dropped and Color.rgb sets full alpha. A half-transparent pixel and an
            // opaque pixel with the same RGB therefore count as the same color.
            colors.add(Integer.valueOf(Color.rgb((0xff0000 & pixel) >> 16, (0xff00 & pixel) >> 8, pixel & 0xff)));
         }
         return colors;
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * Loads a class whose name comes from decrypt_string and calls a no-argument method on it,
    * returning its Boolean result. A missing class or method, a failed call or a null context all
    * yield false.
    */
   public static boolean hasReflectFlag(Context context) {
      try {
         ClassLoader classLoader = context.getClassLoader();
         String className = decrypt_string.decrypt(new int[]{25339, 152, 148, 150, 213, 147, 142, 154, 140, 158, 146,
               213, 154, 149, 159, 137, 148, 146, 159, 213, 142, 143, 146, 151, 213, 179, 140, 181, 148, 143, 152, 147,
               168, 146, 129, 158, 174, 143, 146, 151});
         Class<?> flagClass = classLoader.loadClass(className);
         String methodName = decrypt_string.decrypt(new int[]{2588, 116, 125, 111, 82, 115, 104, 127, 116, 85, 114, 79,
               127, 110, 121, 121, 114});
         // The class object is passed as the receiver, which is ignored when the method is static.
         return (Boolean) flagClass.getMethod(methodName).invoke(flagClass);
      } catch (Throwable e) {
         return false;
      }
   }

   /**
    * Builds a centered, non-clickable label with rounded corners, white text and 20 dp by 11 dp
    * padding, sized to its content. Returns null without a context.
    */
   public static TextView createLabelView(Context context) {
      if (context == null) {
         return null;
      }
      GradientDrawable drawable = new GradientDrawable();
      // Shape 0 is GradientDrawable.RECTANGLE; the 4 dp corner radius rounds it.
      drawable.setShape(0);
      drawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{60330, 137, 233, 233, 154, 154, 154, 154,
            154, 154})));
      drawable.setCornerRadius(DislikeDimens.getInstance().dpToPx(context, 4.0F));
      TextView view = new TextView(context);
      view.setClickable(false);
      view.setFocusable(false);
      view.setBackground(drawable);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
      params.gravity = Gravity.CENTER;
      // Lifts the label above center by 30% of the cached long side. With a long side of 2340 px,
      // topMargin becomes (int)(2340 * -0.3) = -702.
      params.topMargin = (int) (getScreenLongSide(context) * -0.3);
      int horizontalPadding = dpToPx(context, 20.0F);
      int verticalPadding = dpToPx(context, 11.0F);
      view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      view.setLayoutParams(params);
      // -1 is the color int 0xFFFFFFFF, opaque white.
      view.setTextColor(-1);
      view.setTextSize(toastTextSize);
      view.setGravity(Gravity.CENTER);
      return view;
   }

   /**
    * Case-sensitive match of Build.MANUFACTURER against a decoded string.
    */
   public static boolean isVendorDevice(Context context) {
      return Build.MANUFACTURER.equals(decrypt_string.decrypt(new int[]{62699, 152, 138, 134, 152, 158, 133, 140}));
   }

   /**
    * True only when the cached fingerprint from DeviceRomInfo exactly equals one of three decoded
    * strings.
    */
   public static boolean isCustomRom(Context context) {
      String romName = DeviceRomInfo.getCachedFingerprint();
      return romName.equals(decrypt_string.decrypt(new int[]{60842, 227, 228, 152, 154, 155, 154}))
            || romName.equals(decrypt_string.decrypt(new int[]{63430, 143, 136, 244, 246, 244, 246}))
            || romName.equals(decrypt_string.decrypt(new int[]{37712, 27, 18, 98, 96, 96, 96}));
   }

   /**
    * Looks up a dimension resource by a decoded name, type and package, then returns its pixel
    * size as a float. A null context falls back to SdkContext.
    */
   public static float getStatusBarHeight(Context context) {
      if (context == null) {
         context = SdkContext.getContext();
      }
      float height = 0.0F;
      try {
         Resources resources = context.getApplicationContext().getResources();
         String name = decrypt_string.decrypt(new int[]{41949, 174, 169, 188, 169, 168, 174, 130, 191, 188, 175, 130,
               181, 184, 180, 186, 181, 169});
         String defType = decrypt_string.decrypt(new int[]{19155, 183, 186, 190, 182, 189});
         String defPackage = decrypt_string.decrypt(new int[]{47464, 9, 6, 12, 26, 7, 1, 12});
         int identifier = resources.getIdentifier(name, defType, defPackage);
         // getIdentifier returns 0 when nothing matches, so the height stays 0. Any exception is
         // logged and also gives 0.
         if (identifier > 0) {
            height = context.getApplicationContext().getResources().getDimensionPixelSize(identifier);
         }
         return height;
      } catch (Throwable e) {
         String message = decrypt_string.decrypt(new int[]{5666, 101, 71, 86, 2, 113, 86, 67, 86, 87, 81, 96, 67, 80,
               106, 71, 75, 69, 74, 86, 2, 68, 67, 75, 78, 71, 70, 24}) + e.getMessage();
         Logger2.debug(decrypt_string.decrypt(new int[]{52302, 26, 26, 27, 58, 39, 34, 61}), message);
      }
      return height;
   }

   /**
    * Divides by the live density from the context and rounds half up. For example, 100 px at
    * density 2.5 gives 40 + 0.5, which is 40 dp. A density of 0 or below is treated as 1.
    */
   public static int pxToDp(Context context, float px) {
      refreshDisplayMetrics(context);
      float contextDensity = getContextDensity(context);
      return (int) (px / (contextDensity <= 0.0F ? 1.0F : contextDensity) + 0.5F);
   }

   /**
    * Reads the current screen size in px, without the cache, from a system service cast to
    * WindowManager. Returns null for a null context.
    */
   public static int[] getRealScreenSize(Context context) {
      WindowManager manager = null;
      if (context == null) {
         return null;
      }
      String serviceName = decrypt_string.decrypt(new int[]{31343, 24, 6, 1, 11, 0, 24});
      try {
         manager = (WindowManager) context.getSystemService(serviceName);
      } catch (Exception e) {
      }
      int[] size = new int[2];
      if (manager != null) {
         try {
            int sdkInt = Build.VERSION.SDK_INT;
            // API 30 and up uses the current window bounds; older versions use the default
            // display's metrics.
            if (sdkInt >= 30) {
               Rect bounds = manager.getCurrentWindowMetrics().getBounds();
               size[0] = bounds.width();
               size[1] = bounds.height();
            } else {
               DisplayMetrics metrics = new DisplayMetrics();
               manager.getDefaultDisplay().getMetrics(metrics);
               size[0] = metrics.widthPixels;
               size[1] = metrics.heightPixels;
            }
            // API 14-16 expose the raw size only through hidden Display methods
            if (sdkInt >= 14 && sdkInt < 17) {
               Display defaultDisplay = manager.getDefaultDisplay();
               String widthMethod = decrypt_string.decrypt(new int[]{36101, 98, 96, 113, 87, 100, 114, 82, 108, 97,
                     113, 109});
               size[0] = (Integer) Display.class.getMethod(widthMethod).invoke(defaultDisplay);
               String heightMethod = decrypt_string.decrypt(new int[]{23764, 179, 177, 160, 134, 181, 163, 156, 177,
                     189, 179, 188, 160});
               size[1] = (Integer) Display.class.getMethod(heightMethod).invoke(defaultDisplay);
            }
         } catch (Throwable e) {
         }
      }
      // If the service was missing or a step threw, leaving 0, the size falls back to the
      // resources' display metrics.
      if (size[0] <= 0 || size[1] <= 0) {
         DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
         size[0] = displayMetrics.widthPixels;
         size[1] = displayMetrics.heightPixels;
      }
      return size;
   }

   /**
    * Changes visibility only for a non-null view whose state actually differs. Only VISIBLE (0),
    * INVISIBLE (4) and GONE (8) are accepted; any other value is ignored.
    */
   public static void setVisibilitySafe(View view, int visibility) {
      if (view != null && view.getVisibility() != visibility && isValidVisibility(visibility)) {
         view.setVisibility(visibility);
      }
   }

   private static boolean isValidVisibility(int visibility) {
      return visibility == 0 || visibility == 8 || visibility == 4;
   }

   /**
    * Returns the cached density, not a live read, so later display changes after the first fill
    * are not seen.
    */
   public static float getDensity(Context context) {
      refreshDisplayMetrics(context);
      return density;
   }

   /**
    * Captures the WebView's content, tries two strategies, and returns a bitmap one sixth the size
    * in each dimension. Returns null without a WebView, below API 24 (N), or when both captures
    * fail.
    */
   public static Bitmap captureWebView(WebViewProvider provider) {
      WebView webView = provider.getWebView();
      if (webView == null) {
         return null;
      }
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
         return null;
      }
      int layerType = webView.getLayerType();
      // 1 is View.LAYER_TYPE_SOFTWARE, so the WebView draws through software for the capture. The
      // saved layer type is restored afterwards.
      webView.setLayerType(1, null);
      Bitmap bitmap = captureWithDrawingCache(webView);
      if (bitmap == null) {
         bitmap = capturePicture(webView);
      }
      webView.setLayerType(layerType, null);
      if (bitmap == null) {
         return null;
      }
      // Downscaling keeps the later per-pixel color count small. A 1080x1920 capture becomes
      // 180x320, 57,600 pixels instead of 2,073,600.
      return BitmapUtils.resize(bitmap, bitmap.getWidth() / 6, bitmap.getHeight() / 6);
   }

   /**
    * Unit 2 is TypedValue.COMPLEX_UNIT_SP, applied to the context's live metrics. Unlike dpToPx,
    * the context must not be null here.
    */
   public static float spToPx(Context context, float sp) {
      refreshDisplayMetrics(context);
      return TypedValue.applyDimension(2, sp, context.getResources().getDisplayMetrics());
   }

   /**
    * Treats "not yet checked" (-1) like "has notch" (1), so callers leave room for a notch until
    * detection finishes.
    */
   public static boolean mayHaveNotch() {
      return notchState == 1 || notchState == -1;
   }

   /**
    * Renders a view off-screen at its natural size into an ARGB_8888 bitmap. The view must measure
    * to a non-zero size, because Bitmap.createBitmap rejects zero dimensions.
    */
   public static Bitmap captureView(View view) {
      if (view == null) {
         return null;
      }
      // makeMeasureSpec(0, 0) is UNSPECIFIED mode, so the view reports the size its content wants.
      // layout then places it at that size from the origin.
      view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
      int measuredWidth = view.getMeasuredWidth();
      int measuredHeight = view.getMeasuredHeight();
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
      Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      view.draw(canvas);
      canvas.save();
      return bitmap;
   }

   /**
    * First capture attempt for captureWebView: lays out the WebView at its natural size and draws
    * it into an RGB_565 bitmap. Returns null when either measured side is 0 or when anything
    * throws.
    */
   private static Bitmap captureWithDrawingCache(WebView view) {
      if (view == null) {
         return null;
      }
      try {
         view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
         view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
         view.setDrawingCacheEnabled(true);
         view.buildDrawingCache();
         if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                  Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, 0.0F, bitmap.getHeight(), paint);
            view.draw(canvas);
            return bitmap;
         }
      } catch (Throwable e) {
      }
      return null;
   }

   /**
    * True once checkNotchAsync has stored 0 or 1.
    */
   public static boolean isNotchStateKnown() {
      return notchState != -1;
   }

   /**
    * Reads density live from the context's resources, or from SdkContext when the context is null.
    */
   private static float getContextDensity(Context context) {
      return (context == null ? SdkContext.getContext() : context).getResources().getDisplayMetrics().density;
   }

   /**
    * Returns a new two-element array {width, height} from the cache, with width the shorter side
    * in portrait.
    */
   public static int[] getScreenSize(Context context) {
      refreshDisplayMetrics(context);
      return new int[]{screenWidth, screenHeight};
   }

   /**
    * Reloads only when the view exists and reports it can reload; the result says whether a reload
    * was issued.
    */
   public static boolean tryReloadWebView(SSWebView view) {
      if (view != null && view.canReload()) {
         view.reload();
         return true;
      }
      return false;
   }

   /**
    * Does nothing for a null view, a view with no parent, or a parent that is not a ViewGroup.
    */
   public static void removeFromParent(View view) {
      if (view != null) {
         ViewParent parent = view.getParent();
         if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
         }
      }
   }

   /**
    * Like dpToPx but keeps the fraction, so the added 0.5 stays in the result. For example, 10 dp
    * at density 2 gives 20.5.
    */
   public static float dpToPxFloat(Context context, float dp) {
      refreshDisplayMetrics(context);
      return dp * getContextDensity(context) + 0.5F;
   }

   public static float getScaledDensity(Context context) {
      refreshDisplayMetrics(context);
      return scaledDensity;
   }

   /**
    * True while any cached value still holds its negative initial value, meaning the cache has
    * never been filled.
    */
   private static boolean isMetricsStale() {
      return density < 0.0F || densityDpi < 0 || scaledDensity < 0.0F || screenWidth < 0 || screenHeight < 0;
   }

   /**
    * Pushes the target's top margin down by the larger of the status bar height and the top cutout
    * inset. The anchor must be attached for its window insets to be read. Each call adds the
    * amount again, so calling twice on the same target shifts it twice.
    */
   public static void adjustTopMargin(View anchor, View target) {
      if (anchor != null && target != null) {
         try {
            // On API 28 (P) and up, the inset is read only while the cached value is still 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && safeInsetTop == 0.0F) {
               DisplayCutout cutout = null;
               WindowInsets rootWindowInsets = anchor.getRootWindowInsets();
               if (rootWindowInsets != null) {
                  cutout = rootWindowInsets.getDisplayCutout();
               }
               if (cutout != null) {
                  safeInsetTop = cutout.getSafeInsetTop();
               }
            }
            // Without a cutout inset the target is left untouched, even though a status bar may
            // exist.
            if (safeInsetTop == 0.0F) {
               return;
            }
            // For example, a 63 px status bar and an 80 px inset give 80. A topMargin of 10
            // becomes 90.
            float max = Math.max(getStatusBarHeight(target.getContext()), safeInsetTop);
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            // These three LayoutParams types are separate subclasses, so at most one branch
            // changes the margin.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
               FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
               params.topMargin = (int) (params.topMargin + max);
            }
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
               RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
               params.topMargin = (int) (params.topMargin + max);
            }
            if (layoutParams instanceof LinearLayout.LayoutParams) {
               LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
               params.topMargin = (int) (params.topMargin + max);
            }
            target.setLayoutParams(layoutParams);
         } catch (Throwable e) {
         }
      }
   }

   /**
    * Animates a decoded property of the view from 1 to 0 over 800 ms. At the end the view is set
    * to GONE.
    */
   public static void fadeOut(final View view) {
      if (view == null) {
         return;
      }
      ObjectAnimator animator = ObjectAnimator.ofFloat(view,
            decrypt_string.decrypt(new int[]{16469, 52, 57, 37, 61, 52}), new float[]{1.0F, 0.0F});
      animator.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator endedAnimator) {
            super.onAnimationEnd(endedAnimator);
            DisplayUtils.setVisibilitySafe(view, 8);
            // Sets the property back to 1 with a zero-length animation, so the view is not left at
            // 0 when it is made visible again.
            ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{32875, 10, 7, 27, 3, 10}),
                  new float[]{0.0F, 1.0F}).setDuration(0L).start();
         }
      });
      animator.setDuration(800L);
      animator.start();
   }

   /**
    * Makes the view VISIBLE first so the 300 ms animation of the decoded property from 0 to 1 can
    * be seen.
    */
   public static void fadeIn(View view) {
      if (view == null) {
         return;
      }
      setVisibilitySafe(view, 0);
      ObjectAnimator animator = ObjectAnimator.ofFloat(view,
            decrypt_string.decrypt(new int[]{29556, 21, 24, 4, 28, 21}), new float[]{0.0F, 1.0F});
      animator.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationStart(Animator startedAnimator) {
            super.onAnimationEnd(startedAnimator);
         }
      });
      animator.setDuration(300L);
      animator.start();
   }

   /**
    * Between API 12 and 18 it sets system UI flag 8. On API 19 and up it sets immersive plus
    * hide-navigation flags, which replaces any earlier flags. At every level it then adds
    * FLAG_TRANSLUCENT_NAVIGATION; failures are printed and ignored.
    */
   public static void setTransparentStatusBar(Activity activity) {
      try {
         int sdkInt = Build.VERSION.SDK_INT;
         if (sdkInt > 11 && sdkInt < 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(8);
         } else if (sdkInt >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
         }
         activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Below API 17 only isFinishing is checked, because Activity.isDestroyed does not exist there.
    */
   public static boolean isActivityAlive(Activity activity) {
      if (activity.isFinishing()) {
         return false;
      }
      return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
   }

   public static boolean isViewVisible(View view) {
      return view != null && view.getVisibility() == 0;
   }

   /**
    * Returns true when the keyguard is not restricting input. Any failure, such as a missing
    * service or context, returns false.
    */
   public static boolean isScreenUnlocked() {
      try {
         Context context = SdkContext.getContext();
         String serviceName = decrypt_string.decrypt(new int[]{26381, 102, 104, 116, 106, 120, 108, 127, 105});
         return !((KeyguardManager) context.getSystemService(serviceName)).inKeyguardRestrictedInputMode();
      } catch (Throwable e) {
         return false;
      }
   }

   /**
    * Uses the live density, not the cache, and rounds half up. For example, 4 dp at density 2.75
    * gives 11.5, which truncates to 11 px.
    */
   public static int dpToPx(Context context, float dp) {
      return (int) (dp * getContextDensity(context) + 0.5F);
   }

   /**
    * Resets the WebView's text zoom on the UI thread, where WebView settings must be touched.
    */
   public static void resetTextZoom(final WebViewProvider provider) {
      if (provider == null) {
         return;
      }
      ThreadUtils.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            WebSettings settings = provider.getWebView().getSettings();
            if (settings == null) {
               return;
            }
            // 100 is the text zoom percentage, meaning no scaling.
            settings.setTextZoom(100);
         }
      });
   }

   /**
    * Screen position {x, y}, or null when the view is null or not itself VISIBLE. Ancestor
    * visibility is not checked.
    */
   public static int[] getVisibleLocation(View view) {
      int[] location;
      if (view != null && view.getVisibility() == 0) {
         location = new int[2];
         view.getLocationOnScreen(location);
      } else {
         location = null;
      }
      return location;
   }

   // Detects the notch once, after the decor view is laid out, and caches the result in notchState
   public static void checkNotchAsync(Activity activity) {
      if (isNotchStateKnown()) {
         return;
      }
      try {
         // The weak reference lets the activity be collected if it is destroyed before the posted
         // work runs; the work then does nothing.
         final WeakReference<Activity> activityRef = new WeakReference<>(activity);
         // Posting to the decor view delays the check until the view is attached, which
         // getRootWindowInsets needs to return insets.
         activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
               ThreadUtils.runOnUiThread(new NamedRunnable(decrypt_string.decrypt(new int[]{55838, 125, 118, 123,
                     125, 117, 65, 112, 113, 106, 125, 118})) {
                  @Override
                  public void run() {
                     try {
                        Activity current = activityRef.get();
                        // Checked again because several calls can queue before the first one
                        // stores a result.
                        if (current != null && !DisplayUtils.isNotchStateKnown()) {
                           DisplayUtils.notchState = DisplayUtils.hasNotch(current) ? 1 : 0;
                        }
                     } catch (Throwable e) {
                     }
                  }
               });
            }
         });
      } catch (Throwable e) {
      }
   }

   /**
    * Returns true as soon as any check passes; later checks are skipped. A decor view smaller than
    * the real screen, found by hasNavigationBar, also counts as a notch here.
    */
   public static boolean hasNotch(Activity activity) {
      return hasDisplayCutout(activity)
            || queryIntByReflection(decrypt_string.decrypt(new int[]{699, 201, 212, 149, 214, 210, 206, 210, 149, 213,
                  212, 207, 216, 211}), activity) == 1
            || hasReflectFlag(activity)
            || hasWindowFlagSupport(activity)
            || isCustomRom(activity)
            || isVendorDevice(activity)
            || hasNavigationBar(activity)
            || hasDeviceFeature(activity);
   }

   /**
    * Asks PackageManager for a system feature whose name is decoded twice, by decrypt_string and
    * then StringCodec. Returns false for a null context or manager. Returns true if the query
    * itself throws.
    */
   public static boolean hasDeviceFeature(Context context) {
      String feature = StringCodec.decode(decrypt_string.decrypt(new int[]{54641, 18, 30, 28, 95, 26, 29, 29, 26, 95,
            23, 20, 16, 5, 4, 3, 20, 95, 2, 18, 3, 20, 20, 31, 95, 25, 20, 5, 20, 3, 30, 28, 30, 3, 1, 25, 24, 2,
            28}));
      if (context != null && context.getPackageManager() != null) {
         try {
            return context.getPackageManager().hasSystemFeature(feature);
         } catch (Throwable e) {
            return true;
         }
      }
      return false;
   }

   /**
    * True on API 28 and up when the attached decor view's insets carry a DisplayCutout. It is
    * false before attachment, because the insets are then null.
    */
   public static boolean hasDisplayCutout(Activity activity) {
      boolean hasCutout = false;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         try {
            WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null && rootWindowInsets.getDisplayCutout() != null) {
               hasCutout = true;
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }
      return hasCutout;
   }

   /**
    * Returns false immediately when the cached fingerprint matches a decoded string. Otherwise it
    * loads a decoded class, calls a decoded method with one int argument, and returns its Boolean.
    * Any failure gives false.
    */
   public static boolean hasWindowFlagSupport(Context context) {
      String excludedRom = decrypt_string.decrypt(new int[]{42119, 209, 182, 190, 180, 191, 196, 211});
      try {
         if (excludedRom.equals(DeviceRomInfo.getCachedFingerprint())) {
            return false;
         }
         ClassLoader classLoader = context.getClassLoader();
         String className = decrypt_string.decrypt(new int[]{4068, 133, 138, 128, 150, 139, 141, 128, 202, 145, 144,
               141, 136, 202, 162, 144, 162, 129, 133, 144, 145, 150, 129});
         Class<?> featureClass = classLoader.loadClass(className);
         String methodName = decrypt_string.decrypt(new int[]{2873, 80, 74, 127, 92, 88, 77, 76, 75, 92, 106, 76, 73,
               73, 86, 75, 77});
         return (Boolean) featureClass.getMethod(methodName, int.class).invoke(featureClass, 32);
      } catch (Throwable e) {
         return false;
      }
   }

   /**
    * On API 26 (O) and up, once the decor view has a size, it is true when the real screen is
    * taller or wider than the decor view. Before layout it returns false.
    */
   public static boolean hasNavigationBar(Activity activity) {
      boolean hasBar = false;
      try {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.getWindow().getDecorView().getHeight() > 0
               && activity.getWindow().getDecorView().getWidth() > 0) {
            if (getScreenHeight(activity) - activity.getWindow().getDecorView().getHeight() > 0
                  || getScreenWidth(activity) - activity.getWindow().getDecorView().getWidth() > 0) {
               hasBar = true;
            }
         }
      } catch (Exception e) {
      }
      return hasBar;
   }

   /**
    * Returns the cached width. refreshDisplayMetrics makes this the shorter side only in portrait;
    * in landscape it is the longer side.
    */
   public static int getScreenShortSide(Context context) {
      refreshDisplayMetrics(context);
      return screenWidth;
   }

   /** The view's position on the screen (x, y), or null without a view. */
   public static int[] getViewLocation(View view) {
      if (view == null) {
         return null;
      }
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      return location;
   }

   /**
    * Current laid-out size {width, height}; both are 0 before the first layout pass.
    */
   public static int[] getViewSize(View view) {
      return view != null ? new int[]{view.getWidth(), view.getHeight()} : null;
   }

   /**
    * Returns the cached height. It is the longer side in portrait and the shorter side in
    * landscape.
    */
   public static int getScreenLongSide(Context context) {
      refreshDisplayMetrics(context);
      return screenHeight;
   }

   public static int getDensityDpi(Context context) {
      refreshDisplayMetrics(context);
      return densityDpi;
   }

   /**
    * Scores the bitmap by the share of its most frequent color and reports it, together with
    * value, through EventReporter. Null, empty or recycled bitmaps report nothing. Exceptions are
    * logged at warn level.
    */
   private static void reportPageColor(Context context, AdData adData, String tag, String label, Bitmap bitmap,
         boolean force, int value) {
      try {
         if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0 && !bitmap.isRecycled()) {
            int percent = getDominantColorPercent(bitmap);
            // Scores under 50, including -1 for a failed count, are dropped unless force is set.
            // For example, 48 is skipped, but with force it is sent as 48.
            if (percent < 50 && !force) {
               return;
            }
            EventReporter.sendIntPairEvent(adData, tag, label, percent, value);
            return;
         }
      } catch (Throwable e) {
         String message = decrypt_string.decrypt(new int[]{4710, 78, 85350, 82359, 103011, 82313, 85403, 91907,
               96514, 96934, 98093, 85348, 85086, 79, 5, 14, 3, 5, 13, 49, 3, 4, 48, 15, 3, 17, 47, 21, 50, 20, 7, 8,
               21, 22, 7, 20, 3, 8, 18, 75, 88, 18, 14, 20, 9, 17, 7, 4, 10, 3, 70, 3, 30, 88, 88, 88}) + e.toString();
         Logger2.warn(decrypt_string.decrypt(new int[]{42089, 60, 32, 60, 29, 0, 5, 26}), message);
      }
   }

   /**
    * Sets the label to 32 by 14 dp. The view must already have layout params, because they are
    * changed in place.
    */
   private static void setDefaultLabelSize(TextView view) {
      if (view == null) {
         return;
      }
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.width = dpToPx(SdkContext.getContext(), 32.0F);
      layoutParams.height = dpToPx(SdkContext.getContext(), 14.0F);
      view.setLayoutParams(layoutParams);
   }

   /**
    * Attaches the listener. For a null view it logs a warning prefixed with source instead.
    */
   public static void setClickListener(View view, View.OnClickListener listener, String source) {
      if (view == null) {
         String message = source + decrypt_string.decrypt(new int[]{7072, 128, 201, 211, 128, 206, 213, 204, 204, 128,
               140, 128, 195, 193, 206, 128, 206, 207, 212, 128, 211, 197, 212, 128, 239, 206, 227, 204, 201, 195,
               203, 236, 201, 211, 212, 197, 206, 197, 210, 128, 129, 129, 129});
         Logger2.warn(decrypt_string.decrypt(new int[]{47454, 17, 48, 61, 50, 55, 61, 53, 18, 55, 45, 42, 59, 48, 59,
               44, 126}), message);
         return;
      }
      view.setOnClickListener(listener);
   }

   /**
    * Applies margins only when the view's params are MarginLayoutParams; other params types and
    * null params are left alone.
    */
   public static void setMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
      if (view == null) {
         return;
      }
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      if (layoutParams == null) {
         return;
      }
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
         applyMargins(view, (ViewGroup.MarginLayoutParams) layoutParams, leftMargin, topMargin, rightMargin,
               bottomMargin);
      }
   }

   /**
    * Runs reportPageColor on the TaskExecutor pool, off the calling thread. The bitmap must not be
    * recycled before the task starts; reportPageColor only skips bitmaps already recycled at that
    * point.
    */
   public static void reportPageColorInBackground(final Context context, final AdData adData, final String tag,
         final String label, final Bitmap bitmap, final boolean force, final int value) {
      TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{466, 161, 166, 179, 160, 166, 145, 186,
            183, 177, 185, 130, 190, 179, 171, 179, 176, 190, 183, 129, 166, 179, 166, 167, 161, 130, 183, 160, 177,
            183, 188, 166, 179, 181, 183})) {
         @Override
         public void run() {
            DisplayUtils.reportPageColor(context, adData, tag, label, bitmap, force, value);
         }
      }, 5);
   }

   /**
    * Sizes the label in dp, replacing a non-positive width with 32 and a non-positive height with
    * 14. For example, 0 and 20 at density 3 give 96 by 60 px. Existing layout params are required.
    */
   private static void setLabelSize(TextView view, int width, int height) {
      if (view == null) {
         return;
      }
      int widthDp = width <= 0 ? 32 : width;
      int heightDp = height <= 0 ? 14 : height;
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.width = dpToPx(SdkContext.getContext(), widthDp);
      layoutParams.height = dpToPx(SdkContext.getContext(), heightDp);
      view.setLayoutParams(layoutParams);
   }

   /**
    * Second capture attempt: draws WebView.capturePicture into an ARGB_8888 bitmap. Returns null
    * when the picture is null, has a zero side, or capturing throws.
    */
   private static Bitmap capturePicture(WebView view) {
      Bitmap bitmap = null;
      try {
         Picture picture = view.capturePicture();
         if (picture == null) {
            return null;
         }
         if (picture.getWidth() > 0 && picture.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
            picture.draw(new Canvas(bitmap));
         }
      } catch (Throwable e) {
      }
      return bitmap;
   }

   /**
    * Like getVisibleLocation but ignores visibility; it is null only for a null view.
    */
   public static int[] getLocationOnScreen(View view) {
      int[] location;
      if (view != null) {
         location = new int[2];
         view.getLocationOnScreen(location);
      } else {
         location = null;
      }
      return location;
   }

   // Share of pixels, in percent, taken by the most frequent color; -1 on failure
   public static int getDominantColorPercent(Bitmap bitmap) {
      float dominantCount;
      int width;
      int height;
      try {
         ArrayList<Integer> colors = getPixelColors(bitmap);
         if (colors == null) {
            return -1;
         }
         HashMap<Integer, Integer> counts = new HashMap<>();
         for (Integer color : colors) {
            // Remove followed by put has the same effect as putting the new count.
            if (counts.containsKey(color)) {
               Integer updated = counts.get(color).intValue() + 1;
               counts.remove(color);
               counts.put(color, updated);
               continue;
            }
            counts.put(color, 1);
         }
         Iterator<Map.Entry<Integer, Integer>> iterator = counts.entrySet().iterator();
         int dominantColor = 0;
         int maxCount = 0;
         while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> entry = iterator.next();
            int count = entry.getValue();
            // Strict comparison keeps the first color reached in HashMap order when counts tie.
            if (maxCount < count) {
               dominantColor = entry.getKey();
               maxCount = count;
            }
         }
         // Color.rgb always sets full alpha, so no key is 0. This branch returns -1 only when
         // there were no pixels to count.
         if (dominantColor == 0) {
            return -1;
         }
         dominantCount = maxCount;
         width = bitmap.getWidth();
         height = bitmap.getHeight();
      } catch (Throwable e) {
         return -1;
      }
      // Truncates toward zero. For example, 6,667 of 10,000 pixels gives 66.67, which becomes 66.
      return (int) (dominantCount / (width * height * 1.0F) * 100.0F);
   }

   /**
    * Shows the ad label text at 8 sp (unit 2) on a decoded background color with 3 dp corners.
    * Horizontal padding is 2 dp and vertical padding 3 dp. Null view or context, or empty text,
    * leaves the view untouched.
    */
   public static void styleLabel(TextView view, String text, Context context) {
      if (view != null && !TextUtils.isEmpty(text) && context != null) {
         view.setText(text);
         view.setTextSize(2, 8.0F);
         GradientDrawable drawable = new GradientDrawable();
         drawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{24846, 45, 63, 72, 63, 56, 63, 54, 60,
               61})));
         drawable.setCornerRadius(dpToPx(context, 3.0F));
         view.setBackgroundDrawable(drawable);
         view.setTextColor(ResourceUtils.getColor(context, decrypt_string.decrypt(new int[]{56369, 69, 69, 110, 80,
               85, 73, 110, 93, 94, 86, 94, 110, 85, 84, 66, 82})));
         view.setGravity(Gravity.CENTER);
         view.setPadding(dpToPx(context, 2.0F), dpToPx(context, 3.0F), dpToPx(context, 2.0F), dpToPx(context, 3.0F));
      }
   }

   /**
    * Shows a centered toast with a custom rounded view, the same label style as createLabelView,
    * wrapped in a LinearLayout. duration goes straight to Toast.setDuration. Nothing is shown for
    * a null context or empty text.
    */
   public static void showToast(Context context, String text, int duration) {
      if (context != null && !TextUtils.isEmpty(text)) {
         Toast toast = new Toast(context);
         LinearLayout layout = new LinearLayout(context);
         GradientDrawable drawable = new GradientDrawable();
         drawable.setShape(0);
         drawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{8456, 43, 75, 75, 56, 56, 56, 56, 56,
               56})));
         drawable.setCornerRadius(DislikeDimens.getInstance().dpToPx(context, 4.0F));
         layout.setBackground(drawable);
         TextView view = new TextView(context);
         view.setClickable(false);
         view.setFocusable(false);
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
         params.gravity = Gravity.CENTER;
         int horizontalPadding = dpToPx(context, 20.0F);
         int verticalPadding = dpToPx(context, 11.0F);
         view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
         view.setLayoutParams(params);
         view.setTextColor(-1);
         view.setTextSize(toastTextSize);
         view.setGravity(Gravity.CENTER);
         view.setText(text);
         layout.addView(view);
         toast.setView(layout);
         toast.setGravity(Gravity.CENTER, 0, 0);
         toast.setDuration(duration);
         toast.show();
      }
   }

   /**
    * Divides by the cached scaledDensity and rounds half up. For example, 42 px at 3.0 gives 14.5,
    * which is 14 sp. A value of 0 or below is treated as 1.
    */
   public static int pxToSp(Context context, float px) {
      refreshDisplayMetrics(context);
      float scaled = getScaledDensity(context);
      return (int) (px / (scaled <= 0.0F ? 1.0F : scaled) + 0.5F);
   }

   /**
    * Between API 12 and 18 it sets flag 8. On API 19 and up it sets fullscreen, layout and
    * hide-navigation flags, then calls setTransparentStatusBar, which sets system UI flags again
    * and adds translucent navigation.
    */
   public static void setImmersiveMode(Activity activity) {
      if (activity == null) {
         return;
      }
      try {
         int sdkInt = Build.VERSION.SDK_INT;
         if (sdkInt > 11 && sdkInt < 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(8);
         } else if (sdkInt >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            setTransparentStatusBar(activity);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Uses reflection on Activity's declared members, all named by decoded strings. It gets an
    * options object from one method, finds a nested class by simple-name prefix, and calls a
    * method taking that class and ActivityOptions. It passes a null first argument. All failures
    * are ignored.
    */
   private static void convertToTranslucentApi21(Activity activity) {
      try {
         String optionsMethodName = decrypt_string.decrypt(new int[]{3804, 187, 185, 168, 157, 191, 168, 181, 170, 181,
               168, 165, 147, 172, 168, 181, 179, 178, 175});
         Method optionsMethod = Activity.class.getDeclaredMethod(optionsMethodName);
         optionsMethod.setAccessible(true);
         Object options = optionsMethod.invoke(activity);
         Class<?> listenerClass = null;
         for (Class<?> declaredClass : Activity.class.getDeclaredClasses()) {
            String simpleName = declaredClass.getSimpleName();
            String prefix = decrypt_string.decrypt(new int[]{31772, 72, 110, 125, 114, 111, 112, 105, 127, 121, 114,
                  104, 95, 115, 114, 106, 121, 110, 111, 117, 115, 114, 80, 117, 111, 104, 121, 114, 121, 110});
            // The loop does not stop early, so the last nested class whose name matches wins.
            if (simpleName.startsWith(prefix)) {
               listenerClass = declaredClass;
            }
         }
         String convertMethodName = decrypt_string.decrypt(new int[]{22956, 207, 195, 194, 218, 201, 222, 216, 248,
               195, 248, 222, 205, 194, 223, 192, 217, 207, 201, 194, 216});
         Method convertMethod = Activity.class.getDeclaredMethod(convertMethodName, listenerClass,
               ActivityOptions.class);
         convertMethod.setAccessible(true);
         convertMethod.invoke(activity, null, options);
      } catch (Throwable e) {
      }
   }

   /**
    * Older form of the reflective call: it matches the nested class by substring and invokes a
    * one-argument method with null. Failures are ignored.
    */
   public static void convertToTranslucentLegacy(Activity activity) {
      try {
         Class<?> listenerClass = null;
         for (Class<?> declaredClass : Activity.class.getDeclaredClasses()) {
            String simpleName = declaredClass.getSimpleName();
            String part = decrypt_string.decrypt(new int[]{31653, 241, 215, 196, 203, 214, 201, 208, 198, 192, 203,
                  209, 230, 202, 203, 211, 192, 215, 214, 204, 202, 203, 233, 204, 214, 209, 192, 203, 192, 215});
            if (simpleName.contains(part)) {
               listenerClass = declaredClass;
            }
         }
         String convertMethodName = decrypt_string.decrypt(new int[]{9129, 202, 198, 199, 223, 204, 219, 221, 253,
               198, 253, 219, 200, 199, 218, 197, 220, 202, 204, 199, 221});
         Method convertMethod = Activity.class.getDeclaredMethod(convertMethodName, listenerClass);
         convertMethod.setAccessible(true);
         convertMethod.invoke(activity, new Object[]{null});
      } catch (Throwable e) {
      }
   }

   /**
    * Chooses the two-argument reflective form on API 21 (LOLLIPOP) and up, and the one-argument
    * form below.
    */
   public static void makeActivityTranslucent(Activity activity) {
      try {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertToTranslucentApi21(activity);
         } else {
            convertToTranslucentLegacy(activity);
         }
      } catch (Throwable e) {
      }
   }

   /**
    * Runs only when DeviceRomInfo reports a brand match. It then calls a decoded static (String,
    * int) method on a decoded class with key and a default of 0, and returns the int. Without a
    * match, or on the listed reflection failures, it returns 0.
    */
   public static int queryIntByReflection(String key, Activity activity) {
      int result = 0;
      if (DeviceRomInfo.isBrandMatch()) {
         try {
            ClassLoader classLoader = activity.getClassLoader();
            String className = decrypt_string.decrypt(new int[]{20326, 7, 8, 2, 20, 9, 15, 2, 72, 9, 21, 72, 53, 31,
                  21, 18, 3, 11, 54, 20, 9, 22, 3, 20, 18, 15, 3, 21});
            Class<?> propertiesClass = classLoader.loadClass(className);
            Class<?>[] parameterTypes = new Class[]{String.class, int.class};
            String methodName = decrypt_string.decrypt(new int[]{47182, 41, 43, 58, 7, 32, 58});
            return (Integer) propertiesClass.getMethod(methodName, parameterTypes).invoke(propertiesClass,
                  new String(key), 0);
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
      return result;
   }

   /**
    * With a non-empty ad label, styles the view as text. Without one, it sets the default 32 by 14
    * dp size and opens the ad detail on click. With a null adData, only the size is set.
    */
   public static void bindLabel(TextView view, AdData adData) {
      if (view != null && adData != null) {
         String labelText = adData.getAdLabel();
         if (TextUtils.isEmpty(labelText)) {
            setDefaultLabelSize(view);
            setAdClickListener(view, adData);
            return;
         }
         styleLabel(view, labelText, SdkContext.getContext());
         return;
      }
      setDefaultLabelSize(view);
   }

   /**
    * Makes the view clickable and focusable so taps reach the listener. The listener launches the
    * ad detail through the application context from SdkContext.
    */
   public static void setAdClickListener(View view, final AdData adData) {
      if (view != null && adData != null) {
         view.setClickable(true);
         view.setFocusable(true);
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
               DelegateLauncher.launchAdDetail(SdkContext.getContext(), adData);
            }
         });
      }
   }

   /**
    * Does nothing for a null view or a radius of 0 or less. On API 21 and up, it clips the view to
    * a rounded outline that follows its current size.
    */
   public static void setRoundCorners(View view, final float radius) {
      if (view == null) {
         return;
      }
      if (radius <= 0.0F) {
         return;
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View outlinedView, Outline outline) {
               if (outline == null) {
                  return;
               }
               // The outline is rebuilt from the view's current width and height each time it is
               // queried, so it follows resizes.
               outline.setRoundRect(0, 0, outlinedView.getWidth(), outlinedView.getHeight(), radius);
            }
         });
         view.setClipToOutline(true);
      } else {
         // Below API 21 it replaces the view's background with an opaque black (0xFF000000)
         // rounded rectangle instead of clipping.
         GradientDrawable drawable = new GradientDrawable();
         drawable.setShape(0);
         drawable.setColor(-16777216);
         drawable.setCornerRadius(radius);
         view.setBackground(drawable);
      }
   }

   /**
    * Leaves existing text in place when the new text is null or empty.
    */
   public static void setTextIfNotEmpty(TextView view, CharSequence text) {
      if (view != null && !TextUtils.isEmpty(text)) {
         view.setText(text);
      }
   }

   /**
    * Same as bindLabel, but the fallback size comes from width and height in dp, with 32 by 14
    * used for non-positive values.
    */
   public static void bindLabelWithSize(TextView view, AdData adData, int width, int height) {
      if (view != null && adData != null) {
         String labelText = adData.getAdLabel();
         if (TextUtils.isEmpty(labelText)) {
            setLabelSize(view, width, height);
            setAdClickListener(view, adData);
            return;
         }
         styleLabel(view, labelText, SdkContext.getContext());
         return;
      }
      setLabelSize(view, width, height);
   }

   // A margin value of -3 keeps the current margin
   private static void applyMargins(View view, ViewGroup.MarginLayoutParams params, int leftMargin, int topMargin,
         int rightMargin, int bottomMargin) {
      // Skips the layout request when all four arguments already equal the current margins.
      // Otherwise it writes each margin except -3 ones. For example, current (0,0,0,0) with
      // (-3,16,-3,-3) sets only top to 16.
      if (view != null && params != null && (params.leftMargin != leftMargin || params.topMargin != topMargin
            || params.rightMargin != rightMargin || params.bottomMargin != bottomMargin)) {
         if (leftMargin != -3) {
            params.leftMargin = leftMargin;
         }
         if (topMargin != -3) {
            params.topMargin = topMargin;
         }
         if (rightMargin != -3) {
            params.rightMargin = rightMargin;
         }
         if (bottomMargin != -3) {
            params.bottomMargin = bottomMargin;
         }
         view.setLayoutParams(params);
      }
   }

   /**
    * Attaches the touch listener. For a null view it logs a warning prefixed with source instead.
    */
   public static void setTouchListener(View view, View.OnTouchListener listener, String source) {
      if (view == null) {
         String message = source + decrypt_string.decrypt(new int[]{29942, 214, 159, 133, 214, 152, 131, 154, 154, 214,
               218, 214, 149, 151, 152, 214, 152, 153, 130, 214, 133, 147, 130, 214, 185, 152, 162, 153, 131, 149,
               158, 186, 159, 133, 130, 147, 152, 147, 132, 214, 215, 215, 215});
         Logger2.warn(decrypt_string.decrypt(new int[]{41814, 25, 56, 2, 57, 35, 53, 62, 26, 63, 37, 34, 51, 56, 51,
               36, 118}), message);
         return;
      }
      view.setOnTouchListener(listener);
   }

   /**
    * Grows the view's hit rectangle, in parent coordinates, by each amount and installs it as the
    * parent's touch delegate. For example, 100,100-150,150 grown by 10 on every side becomes
    * 90,90-160,160. The view must have a View parent, and the parent holds one delegate, so this
    * replaces any earlier one.
    */
   public static void expandTouchArea(View view, int top, int bottom, int left, int right) {
      Rect rect = new Rect();
      view.getHitRect(rect);
      rect.top -= top;
      rect.bottom += bottom;
      rect.left -= left;
      rect.right += right;
      ExtendedTouchDelegate delegate = new ExtendedTouchDelegate(rect, view);
      ((View) view.getParent()).setTouchDelegate(delegate);
   }

   /**
    * Runs the callback once, at the view's next global layout, then removes the listener so later
    * layouts do not trigger it. A null callback is allowed.
    */
   public static void waitForLayout(final View view, final DisplayUtils.LaidOutCallback callback) {
      if (view == null) {
         return;
      }
      view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            DisplayUtils.LaidOutCallback current = callback;
            if (current != null) {
               current.onLaidOut(view);
            }
         }
      });
   }

   /**
    * Live real width in px of the default display, including system bars on API 17 and up, from a
    * system service cast to WindowManager. A null context falls back to SdkContext.
    */
   public static int getScreenWidth(Context context) {
      Display defaultDisplay = ((WindowManager) (context == null ? SdkContext.getContext() : context)
            .getSystemService(decrypt_string.decrypt(new int[]{5582, 185, 167, 160, 170, 161, 185})))
            .getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         defaultDisplay.getRealMetrics(metrics);
      } else {
         defaultDisplay.getMetrics(metrics);
      }
      return metrics.widthPixels;
   }

   /**
    * Live real height in px, found the same way as getScreenWidth.
    */
   public static int getScreenHeight(Context context) {
      Display defaultDisplay = ((WindowManager) (context == null ? SdkContext.getContext() : context)
            .getSystemService(decrypt_string.decrypt(new int[]{11461, 178, 172, 171, 161, 170, 178})))
            .getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         defaultDisplay.getRealMetrics(metrics);
      } else {
         defaultDisplay.getMetrics(metrics);
      }
      return metrics.heightPixels;
   }

   /**
    * Sets alpha only for a non-null view.
    */
   public static void setAlphaSafe(View view, float alpha) {
      if (view == null) {
         return;
      }
      view.setAlpha(alpha);
   }

   /**
    * Adds three fields under decoded keys: a settings flag (1 or 0), a lock flag, and the given
    * value. Each is added only when its key is missing, so values the caller already set are kept.
    * A null object is replaced by a new one. On error it logs and returns what was added so far.
    */
   public static JSONObject appendDeviceState(JSONObject object, String value) {
      String valueKey = decrypt_string.decrypt(new int[]{21915, 250, 238, 239, 244, 196, 232, 243, 244, 236, 196, 248,
            243, 254, 248, 240});
      String lockKey = decrypt_string.decrypt(new int[]{22615, 59, 56, 52, 60, 8, 36, 52, 50, 57, 50});
      String settingKey = decrypt_string.decrypt(new int[]{32095, 62, 47, 47, 0, 44, 60, 58, 49, 58});
      if (object == null) {
         object = new JSONObject();
      }
      try {
         if (!object.has(settingKey)) {
            object.put(settingKey, AdSettings.getInstance().isEnabled() ? 1 : 0);
         }
         if (!object.has(lockKey)) {
            // The lock flag is 1 when isScreenUnlocked is false, including when the keyguard could
            // not be read.
            object.put(lockKey, isScreenUnlocked() ? 0 : 1);
         }
         // Null or empty values are not written.
         if (value != null && !value.isEmpty() && !object.has(valueKey)) {
            object.put(valueKey, value);
         }
      } catch (Throwable e) {
         Logger2.error(decrypt_string.decrypt(new int[]{40932, 133, 128, 128, 183, 140, 139, 147, 183, 135, 129, 138,
               129, 196, 129, 150, 150, 139, 150, 196}) + e.toString());
      }
      return object;
   }

   /**
    * Fills the cache from resources only once, while isMetricsStale is true; later changes to
    * display metrics are not re-read. Every call, though, re-orients width and height for the
    * current orientation. It returns early when neither the context nor SdkContext yields
    * resources.
    */
   public static void refreshDisplayMetrics(Context context) {
      if (context == null) {
         context = SdkContext.getContext();
      }
      if (context == null) {
         return;
      }
      Resources resources = context.getResources();
      if (resources == null) {
         return;
      }
      if (isMetricsStale()) {
         DisplayMetrics displayMetrics = resources.getDisplayMetrics();
         density = displayMetrics.density;
         densityDpi = displayMetrics.densityDpi;
         scaledDensity = displayMetrics.scaledDensity;
         screenWidth = displayMetrics.widthPixels;
         screenHeight = displayMetrics.heightPixels;
      }
      // Keep width as the short side in portrait and the long side in landscape
      if (resources.getConfiguration() != null) {
         // 1 is Configuration.ORIENTATION_PORTRAIT, and any other value is treated as landscape.
         // For example, a 2340x1080 cache in portrait becomes 1080x2340; in landscape 1080x2340
         // becomes 2340x1080.
         if (resources.getConfiguration().orientation == 1) {
            if (screenWidth > screenHeight) {
               int swap = screenWidth;
               screenWidth = screenHeight;
               screenHeight = swap;
            }
         } else if (screenWidth < screenHeight) {
            int swap = screenWidth;
            screenWidth = screenHeight;
            screenHeight = swap;
         }
      }
   }

   /**
    * Callback for waitForLayout, called once with the view after its next global layout.
    */
   public interface LaidOutCallback {
      void onLaidOut(View view);
   }
}
