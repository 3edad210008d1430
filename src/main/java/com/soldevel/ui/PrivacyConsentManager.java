/*
 * Adds a draggable floating menu over an activity; its main button shows or hides two or three
 * action buttons. One opens a consent activity chosen by screen orientation. Another shows a
 * centred dialog whose text depends on the channel id. A third appears only for one channel match
 * and calls a custom AccountManager interface. The menu's screen position comes from an index from
 * 1 to 9 read from AdManager2, and the window is tagged so dismissWindow can remove it. The
 * manager is a lazily created singleton; the activity is captured by the listeners, not stored in
 * a field.
 */
package com.soldevel.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.decrypt_string;
import com.hjq.window.EasyWindow;
import com.hjq.window.draggable.SpringBackDraggable;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.session.AccountManager;
import com.valtevio.rhsdk.util.ResourceHelper;

import ad.strategy.cache.ScreenUtils;
import app.ads.display.AdManager2;

public class PrivacyConsentManager {
  private static final String qqEmail = "contact1@mail.example";
  private static final String reportEmail = "contact2@mail.example";
  private static final String complaintEmail = "contact3@mail.example";
  private static final String supportEmailPrimary = "contact4@mail.example";
  private static final String supportEmailSecondary = "contact3@mail.example";
  private static PrivacyConsentManager instance; // 单例实例
  private static final String supportEmailTertiary = "contact5@mail.example";

  /**
   * 启动合规页面
   */
  private void launchConsentPage(Activity activity) {
    // A null activity does nothing. Orientation is read when the button is tapped, so rotating the
    // screen between taps opens the matching landscape or portrait activity.
    if (activity != null) {
      int orientation = activity.getResources().getConfiguration().orientation;

      Intent intent;
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        intent = new Intent(activity, GdprConsentLanscapeActivity.class);
      } else {
        intent = new Intent(activity, GdprConsentActivity.class);
      }
      activity.startActivity(intent);
    }
  }

  /**
   * 处理弹窗点击
   */
  private void handleDialogClick(Activity activity, View view) {
    // The clicked view is ignored, and a new dialog is built on every click.
    showConsentDialog(activity);
  }

  /**
   * 处理启动按钮点击
   */
  private void handleLaunchClick(Activity activity, View view) {
    launchConsentPage(activity);
  }

  /**
   * 获取单例实例
   */
  public static PrivacyConsentManager getInstance() {
    // Creates the instance on first use, without locking.
    if (instance == null) {
      instance = new PrivacyConsentManager();
    }
    return instance;
  }

  /**
   * 显示用户协议弹窗
   */
  private void showConsentDialog(Activity activity) {
    // 创建引导视图
    View consentView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{17197, 127, 3, 65, 76, 84, 66, 88, 89, 3, 70, 72, 75, 88, 114, 65, 76, 84, 66, 88, 89})), null);

    // 获取关闭按钮和文本视图
    ImageView closeButton = consentView.findViewById(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{13785, 139, 247, 176, 189, 247, 178, 188, 191, 172, 134, 186, 181, 182, 170, 188, 134, 176, 175})));
    TextView contentTextView = consentView.findViewById(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{19995, 73, 53, 114, 127, 53, 112, 126, 125, 110, 68, 111, 109})));

    // The channel id is lowercased so the substring checks below match regardless of case.
    String channel = RhSdkManager.getInstance().getChannelAppId().toLowerCase();
    String contentMessage = decrypt_string.decrypt(new int[]{37930, 27, 28, 19, 28, 18, 27, 26, 25, 19, 31, 106, 91, 91, 4, 73, 69, 71}); // 默认消息
    // The checks run in order and the first matching substring wins, so an id containing two
    // markers gets the earlier branch's text; two of the branches leave the default text in place.
    if (channel.contains(decrypt_string.decrypt(new int[]{42697, 176, 173}))) {
      contentMessage = decrypt_string.decrypt(new int[]{46030, 255, 248, 246, 251, 248, 246, 249, 251, 247, 255, 142, 191, 191, 224, 173, 161, 163});

    }else if (channel.contains(decrypt_string.decrypt(new int[]{51514, 89, 77}))) {
      // 保持默认消息

    }else if (channel.contains(decrypt_string.decrypt(new int[]{42643, 231, 240}))) {
      contentMessage = decrypt_string.decrypt(new int[]{64196, 247, 252, 242, 244, 246, 247, 242, 242, 244, 253, 132, 181, 181, 234, 167, 171, 169});

    }else if (channel.contains(decrypt_string.decrypt(new int[]{30945, 150, 146}))) {
      contentMessage = decrypt_string.decrypt(new int[]{51924, 229, 229, 230, 225, 229, 224, 236, 227, 237, 231, 148, 165, 165, 250, 183, 187, 185});

    }else if (channel.contains(decrypt_string.decrypt(new int[]{33317, 81, 95}))) {
      contentMessage = decrypt_string.decrypt(new int[]{58095, 220, 215, 217, 216, 218, 218, 216, 222, 217, 223, 175, 158, 158, 193, 140, 128, 130});
    }else if (channel.contains(decrypt_string.decrypt(new int[]{21283, 90, 78}))) {
      // 保持默认消息
    }

    // 设置文本
    contentTextView.setText(contentMessage);

    // 创建自定义布局来包装视图
    FrameLayout contentLayout = new FrameLayout(activity);
    // The consent view is fixed at 250 by 200 dp, centred, with 20 dp side margins inside the
    // wrapper that is handed to CenteredViewDialog.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        ScreenUtils.dpToPx(activity, 250.0F),
        ScreenUtils.dpToPx(activity, 200.0F)
    );
    layoutParams.gravity = Gravity.CENTER;
    // 设置左右边距
    layoutParams.rightMargin = ScreenUtils.dpToPx(activity, 20.0F);
    layoutParams.leftMargin = ScreenUtils.dpToPx(activity, 20.0F);
    contentLayout.addView(consentView, layoutParams);

    // 创建并显示自定义Dialog
    CenteredViewDialog dialog = new CenteredViewDialog(activity, contentLayout);

    // 设置关闭按钮点击事件
    closeButton.setOnClickListener(v -> dialog.dismiss());

    dialog.show();
  }

  public void dismissWindow() {
    // Must match the tag set in showFloatingMenu, otherwise the menu would stay on screen.
    EasyWindow.cancelByTag(decrypt_string.decrypt(new int[]{37388, 74, 64, 67, 77, 88, 69, 66, 75}));
  }

  /**
   * 显示悬浮按钮窗口
   */
  public void showFloatingMenu(Activity activity) {
    // 创建悬浮窗口视图
    View floatingView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{47621, 87, 43, 105, 100, 124, 106, 112, 113, 43, 99, 105, 106, 100, 113, 108, 107, 98, 90, 105, 100, 124, 106, 112, 113})), null);

    ImageView floatingButton = floatingView.findViewById(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{26873, 171, 215, 144, 157, 215, 159, 149, 150, 152, 141, 144, 151, 158, 166, 148, 150, 139, 156, 166, 144, 143})));
    ImageView supportButton = floatingView.findViewById(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{34022, 180, 200, 143, 130, 200, 128, 138, 137, 135, 146, 143, 136, 129, 185, 150, 148, 143, 144, 135, 133, 159, 185, 143, 144})));
    ImageView complaintButton = floatingView.findViewById(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{9222, 84, 40, 111, 98, 40, 96, 106, 105, 103, 114, 111, 104, 97, 89, 109, 99, 96, 115, 89, 111, 112})));
    ImageView customActionButton = floatingView.findViewById(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{22778, 168, 212, 147, 158, 212, 156, 150, 149, 155, 142, 147, 148, 157, 165, 151, 149, 136, 159, 165, 157, 155, 151, 159, 165, 147, 140})));

    // 初始状态隐藏所有按钮
    supportButton.setVisibility(View.GONE);
    complaintButton.setVisibility(View.GONE);
    customActionButton.setVisibility(View.GONE);

    // 设置悬浮按钮点击事件
    floatingButton.setOnClickListener(v -> {
      // 控制按钮显示状态的切换
      if (supportButton.getVisibility() == View.GONE) {
        supportButton.setVisibility(View.VISIBLE);
        complaintButton.setVisibility(View.VISIBLE);
        String channel = RhSdkManager.getInstance().getChannelAppId().toLowerCase();
        if (channel.contains(decrypt_string.decrypt(new int[]{49089, 174, 177, 177, 174}))) {
          customActionButton.setVisibility(View.VISIBLE);
        }
      } else {
        supportButton.setVisibility(View.GONE);
        complaintButton.setVisibility(View.GONE);
        customActionButton.setVisibility(View.GONE);
      }
    });

    // 点击后打开合规页面
    supportButton.setOnClickListener(v -> {
      this.handleLaunchClick(activity, v);
    });

    // 点击后显示协议弹窗
    complaintButton.setOnClickListener(v -> {
      this.handleDialogClick(activity, v);
    });

    // 点击后调用自定义接口
    customActionButton.setOnClickListener(v -> {
      AccountManager.getInstance().customInterface(decrypt_string.decrypt(new int[]{55189, 255, 224, 248, 229, 217, 240, 252, 230, 224, 231, 240, 198, 224, 247, 255, 240, 246, 225}), decrypt_string.decrypt(new int[]{25966}), null);
    });

    // 设置按钮尺寸和偏移
    int buttonSize = ScreenUtils.dpToPx(activity, 40.0F);
    // Both offsets start at 5 dp; the bottom positions below add one button height to the y
    // offset.
    int yOffset = ScreenUtils.dpToPx(activity, 5.0F);
    int xOffset = ScreenUtils.dpToPx(activity, 5.0F);

    // 设置透明度
    floatingView.setAlpha(0.7f);

    // 根据配置的位置序号计算 gravity
    String text = AdManager2.getInstance().getLoadTimeout() + decrypt_string.decrypt(new int[]{65130, 86, 71, 71, 71, 13, 15, 30, 58, 24, 3, 28, 11, 9, 19, 44, 6, 5, 11, 30, 3, 4, 13});
    Log.d(decrypt_string.decrypt(new int[]{11762, 167, 188, 187, 179, 182, 161, 182, 185}), text);
    // Indexes 1 to 9 map to the nine positions below; any other value leaves gravity at 0, which
    // is Gravity.NO_GRAVITY.
    int gravity = 0;
    int index = AdManager2.getInstance().getLoadTimeout();
    switch (index) {
      case 1:
        gravity = Gravity.LEFT | Gravity.TOP; // 左上
        break;
      case 2:
        gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; // 中上
        break;
      case 3:
        gravity = Gravity.RIGHT | Gravity.TOP; // 右上
        break;
      case 4:
        gravity = Gravity.LEFT | Gravity.BOTTOM; // 左下
        // The bottom positions lift the menu by one button height; for example, at density 2 this
        // gives 10 px + 80 px = 90 px.
        yOffset += buttonSize;
        break;
      case 5:
        gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM; // 中下
        yOffset += buttonSize;
        break;
      case 6:
        gravity = Gravity.RIGHT | Gravity.BOTTOM; // 右下
        yOffset += buttonSize;
        break;
      case 7:
        gravity = Gravity.CENTER; // 居中
        break;
      case 8:
        gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL; // 左中
        break;
      case 9:
        gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL; // 右中
        break;
    }

    // SpringBackDraggable lets the user drag the menu; the height is fixed to one button and the
    // width follows the layout. Type 1000 is FIRST_SUB_WINDOW, which ties the menu to the
    // activity's window. Nothing here checks for a window already showing with this tag before a
    // new one is shown.
    EasyWindow.with(activity)
        .setContentView(floatingView)
        .setDraggable(new SpringBackDraggable())
        .setHeight(buttonSize)
        .setTag(decrypt_string.decrypt(new int[]{37388, 74, 64, 67, 77, 88, 69, 66, 75}))
        .setXOffset(xOffset)
        .setYOffset(yOffset)
        .setGravity(gravity)
        .setAnimStyle(android.R.style.Animation_Translucent)
        .setOutsideTouchable(true)
        .setWindowType(1000) // 应用子窗口类型
        .show();
  }
}
