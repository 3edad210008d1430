/*
 * Places one draggable floating button over an activity, at a position given as percentages of the
 * screen size, and opens a ChanceTipDialog with the supplied text when the button is tapped. The
 * window carries a fixed tag. showEntry returns early while a window with that tag is showing, and
 * dismiss removes it by the same tag. The lazily created singleton holds no other state.
 */
package com.soldevel.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.hjq.window.EasyWindow;
import com.valtevio.rhsdk.util.ResourceHelper;

import ad.strategy.cache.ScreenUtils;

public class FloatingEntryManager {
  private static FloatingEntryManager instance;

  /**
   * Creates the instance on the first call, without any locking.
   */
  public static FloatingEntryManager getInstance() {
    if (instance == null) {
      instance = new FloatingEntryManager();
    }
    return instance;
  }

  public void showEntry(Activity activity, int xPercent, int yPercent, String c2UverURL) {
    String tag = decrypt_string.decrypt(new int[]{51784, 11, 0, 9, 6, 11, 13, 14, 4, 7, 9, 28, 1, 6, 15});
    // An entry that is already showing keeps its position and dialog, so new percentages or text
    // are ignored until dismiss removes it.
    if (EasyWindow.existShowingByTag(tag)) return;

    View floatingView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{12259, 177, 205, 143, 130, 154, 140, 150, 151, 205, 128, 139, 130, 141, 128, 134, 188, 133, 143, 140, 130, 151, 138, 141, 132, 188, 143, 130, 154, 140, 150, 151})), null);
    ImageView floatingButton = floatingView.findViewById(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{28159, 173, 209, 150, 155, 209, 156, 151, 158, 145, 156, 154, 160, 150, 137})));

    // The dialog is built once per entry and reused on every tap, so each tap shows the same
    // message.
    ChanceTipDialog chanceTipDialog = new ChanceTipDialog(activity, c2UverURL);

    // 设置悬浮按钮点击事件
    floatingButton.setOnClickListener(v -> {
      chanceTipDialog.show();
    });

    // 设置按钮尺寸和偏移
    int buttonSize = ScreenUtils.dpToPx(activity, 40.0F);

    // 计算基于屏幕尺寸的 x 和 y 偏移量
    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int screenWidth = displayMetrics.widthPixels;
    int screenHeight = displayMetrics.heightPixels;

    // Uses percentages of the full display; for example, a width of 1080 px with xPercent 50 gives
    // 1080*50/100 = 540. The multiplication happens before the division so that integer division
    // does not drop whole-number percentages.
    int xOffset = (screenWidth * xPercent) / 100;
    int yOffset = (screenHeight * yPercent) / 100;

    // 以左上角为基准，手动设置 xOffset 和 yOffset
    int gravity = Gravity.LEFT | Gravity.TOP;

    // 打印 xOffset 和 yOffset 的值以便调试
    Log.d(decrypt_string.decrypt(new int[]{56574, 171, 176, 183, 191, 186, 173, 186, 181}), xPercent + decrypt_string.decrypt(new int[]{9924, 233, 233, 233, 250}) + xOffset + decrypt_string.decrypt(new int[]{9924, 233, 233, 233, 250}) + yPercent + decrypt_string.decrypt(new int[]{9924, 233, 233, 233, 250}) + yOffset);

    // Only the height is fixed at 40 dp; the width follows the layout. Window type 1000 equals
    // WindowManager.LayoutParams.FIRST_SUB_WINDOW, which attaches the float to the activity's
    // window.
    EasyWindow.with(activity)
        .setContentView(floatingView)
        .setDraggable()
        .setHeight(buttonSize)
        .setTag(tag)
        .setXOffset(xOffset)
        .setYOffset(yOffset)
        .setGravity(gravity)
        .setAnimStyle(android.R.style.Animation_Translucent)
        .setOutsideTouchable(true)
        .setWindowType(1000) // 应用子窗口类型
        .show();
  }

  /**
   * Must use the same tag as showEntry; once the window is removed, the next showEntry call builds
   * a new entry.
   */
  public void dismiss() {
    EasyWindow.cancelByTag(decrypt_string.decrypt(new int[]{51784, 11, 0, 9, 6, 11, 13, 14, 4, 7, 9, 28, 1, 6, 15}));
  }

}
