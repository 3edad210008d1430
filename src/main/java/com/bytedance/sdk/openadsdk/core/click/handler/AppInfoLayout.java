/*
 * Builds a row-wrapped block of compliance text for an ad inside a caller-supplied ViewGroup, and
 * offers static checks that decide whether and how that app info is shown. renderAppInfo first
 * applies the AdConfig2 gates and hasCompleteInfo, then pushes text segments onto a stack and pops
 * them into horizontal LinearLayout rows made by createRow. Long segments are split across rows
 * using one measured per-character width. When addActionRow recognises its label it adds three
 * clickable entries and ends the layout. A posted check then compares the container height with
 * the slot height, retries once at the smaller text size, and reports the outcome through
 * reportEvent and the listener.
 */
package com.bytedance.sdk.openadsdk.core.click.handler;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.listener.AppInfoListener;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.bytedance.sdk.openadsdk.core.config.ComplianceInfo;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 广告应用信息展示
 */
public class AppInfoLayout {
    /**
     * Set only through create; the static methods below take their AdData as a parameter instead.
     */
    private final AdData adData;

    private AppInfoLayout(AdData adData) {
        this.adData = adData;
    }

    /** The app info of one ad, as a page session holds it. */
    public static AppInfoLayout create(AdData adData) {
        return new AppInfoLayout(adData);
    }

    /**
     * 应用信息是否完整
     */
    public static boolean isAppInfoValid(AdData adData) {
        // Null guard so hasCompleteInfo, which dereferences adData without checking, is never
        // reached with null.
        if (adData == null) {
            return false;
        }
        return hasCompleteInfo(adData);
    }

    /**
     * 判断应用信息是否完整
     */
    public static boolean hasCompleteInfo(AdData adData) {
        // True only when compliance info exists, app name, developer name, app version, privacy
        // URL and function description URL are all non-empty, and the permission list is non-null
        // with at least one entry; callers must pass a non-null adData.
        ComplianceInfo complianceInfo = adData.getComplianceInfo();
        if (complianceInfo == null) {
            return false;
        } else if (TextUtils.isEmpty(complianceInfo.getAppName())) {
            return false;
        } else if (TextUtils.isEmpty(complianceInfo.getDeveloperName())) {
            return false;
        } else if (TextUtils.isEmpty(complianceInfo.getAppVersion())) {
            return false;
        } else if (complianceInfo.getPermissions() == null) {
            return false;
        } else if (complianceInfo.getPermissions().size() <= 0) {
            return false;
        } else if (TextUtils.isEmpty(complianceInfo.getPrivacyUrl())) {
            return false;
        } else if (TextUtils.isEmpty(complianceInfo.getFunctionDescUrl())) {
            return false;
        }
        return true;
    }


    public static String getAppName(AdData adData) {
        // Returns the first non-empty value among the landing URL, source, title and description,
        // and falls back to this default when all are empty or adData is null.
        String defaultName = decrypt_string.decrypt(new int[]{7909});
        if (adData == null) {
            return defaultName;
        }
        AdLandingInfo landingInfo = adData.getLandingInfo();
        if (landingInfo != null && !TextUtils.isEmpty(landingInfo.getUrl())) {
            return landingInfo.getUrl();
        }
        if (!TextUtils.isEmpty(adData.getSource())) {
            return adData.getSource();
        }

        if (!TextUtils.isEmpty(adData.getTitle())) {
            return adData.getTitle();
        }

        if (!TextUtils.isEmpty(adData.getDescription())) {
            return adData.getDescription();
        }

        return defaultName;
    }

    /**
     * 展示方式
     */
    public static int getDisplayMode(AdData adData) {
        // Example: status 1 with display type 1 gives 0 when the info is complete and 1 when it is
        // not; type 0 gives 1, type 2 gives 2, and any other type gives 1. A status other than 1
        // always gives 0.
        if (adData == null) {
            return 0;
        }
        if (adData.getAppInfoStatus() != 1) {
            return 0;
        }
        if (adData.getAppInfoDisplayType() == 0) {
            return 1;
        } else if (adData.getAppInfoDisplayType() == 1) {
            if (!isAppInfoValid(adData)) {
                return 1;
            }
            return 0;
        } else if (adData.getAppInfoDisplayType() == 2) {
            return 2;
        }

        return 1;
    }


    public static void showToast(Context context) {
        if (context == null) {
            context = SdkContext.getContext();
        }
        // A Toast must be created on a Looper thread, so off the main thread the work is posted to
        // AppHandler's handler instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The message passed to makeText is replaced by setText before show, so only the
            // second string is displayed.
            Toast toast = Toast.makeText(context, decrypt_string.decrypt(new int[]{61711}), Toast.LENGTH_LONG);
            toast.setText(decrypt_string.decrypt(new int[]{28672, 77460, 66856, 81889, 69743, 69434, 76081, 102156, 71298, 71136, 72917, 74957, 77460, 81419, 130941}));
            toast.show();
        } else {
            final Context toastContext = context;
            AppHandler.getHandler().post(new NamedRunnable(decrypt_string.decrypt(new int[]{27781, 241, 241, 218, 225, 234, 242, 235, 233, 234, 228, 225, 218, 241, 234, 228, 246, 241})) {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(toastContext, decrypt_string.decrypt(new int[]{57771}), Toast.LENGTH_LONG);
                    toast.setText(decrypt_string.decrypt(new int[]{39504, 115908, 126840, 120241, 129599, 124266, 115553, 91484, 130258, 130992, 128645, 118429, 115908, 119899, 70957}));
                    toast.show();
                }
            });
        }
    }

    /**
     * Scores sent by this class: 0 when the ad is not reward-verified or still too tall after the
     * retry, -1 when compliance info is incomplete, and 2 on a successful render.
     */
    private static void reportEvent(AdData adData, String mCodeId, int score) {
        Map<String, Object> extraMap = new HashMap<>();
        Boolean v = AdConfig2.isRewardVerify(adData);
        extraMap.put(decrypt_string.decrypt(new int[]{60764, 53, 47, 3, 44, 48, 3, 44, 46, 57, 3, 105, 57, 48, 57, 49, 57, 50, 40}), v);
        extraMap.put(decrypt_string.decrypt(new int[]{63529, 89, 69, 118, 89, 91, 76, 118, 28, 76, 69, 76, 68, 76, 71, 93, 118, 95, 76, 91, 90, 64, 70, 71}), score);
        extraMap.put(decrypt_string.decrypt(new int[]{58614, 147, 128, 147, 152, 130}), decrypt_string.decrypt(new int[]{43235, 128, 144, 137, 188, 144, 135, 136, 188, 128, 140, 142, 147, 138, 143, 130, 141, 128, 134, 188, 144, 139, 140, 148}));
        EventReporter.sendMetricsMapEvent(adData, mCodeId, decrypt_string.decrypt(new int[]{30884, 212, 200, 197, 221, 197, 198, 200, 193, 251, 208, 214, 197, 199, 207}), extraMap);
    }

    public static void renderAppInfo(AdData adData, ViewGroup container, Context context, String mCodeId, boolean needLimitSize, AppInfoListener appInfoListener, boolean isFullScreen) {
        // With no ad or no container, nothing is rendered and no event is sent.
        if (adData == null || container == null) {
            return;
        }
        if (!AdConfig2.isRewardVerify(adData)) {
            reportEvent(adData, mCodeId, 0);
            return;
        }
        // Returns without sending any event when AdConfig2.isLandscape is false.
        if (!AdConfig2.isLandscape(adData)) {
            return;
        }
        if (!hasCompleteInfo(adData)) {
            reportEvent(adData, mCodeId, -1);
            return;
        } else {
            // Listeners are cleared so that the container itself no longer reacts to clicks or
            // touches; only the views added by addActionRow handle taps.
            container.setOnClickListener(null);
            container.setOnTouchListener(null);
        }
        WeakReference<Context> wr = new WeakReference<>(context);
        context = wr.get();
        Context appContext = SdkContext.getContext();
        if (context == null) {
            context = appContext;
        }


        final Context finalContext = context;
        WeakReference<AppInfoListener> appInfowr = new WeakReference<>(appInfoListener);
        // Row width in pixels is the screen width minus 32dp. For example, a 1080px screen at
        // density 3 gives 1080 - 96 = 984.
        final int defaultWidth = DisplayUtils.getScreenWidth(appContext) - DisplayUtils.dpToPx(appContext, 32.0F);
        final int maxHeight = AdConfig2.getSlotHeight(appContext, adData, isFullScreen);
        // The container stays hidden during layout and only becomes visible in the posted height
        // check.
        container.setVisibility(View.INVISIBLE);
        ComplianceInfo complianceInfo = adData.getComplianceInfo();
        // 按出栈顺序逐行排列各段文本
        Stack<String> contents = new Stack<>();

        // These three fixed labels are pushed first, so they are popped last, after all the app
        // fields. addActionRow pops two more entries once it matches, so they must stay at the
        // bottom of the stack in this order.
        contents.push(decrypt_string.decrypt(new int[]{23285, 117861, 74548}));
        String privacy = decrypt_string.decrypt(new int[]{10090, 81961, 110906});
        contents.push(privacy);
        contents.push(decrypt_string.decrypt(new int[]{27276, 79891, 125553}));

        String publisherName = complianceInfo.getPublisherName();
        if (!TextUtils.isEmpty(publisherName)) {
            // The publisher line is added only when a publisher name is present, so the number of
            // segments varies.
            contents.push(String.format(decrypt_string.decrypt(new int[]{32890, 121213, 124978, 119693, 98144, 95, 9}), publisherName));
        }
        contents.push(String.format(decrypt_string.decrypt(new int[]{44165, 122573, 117673, 130930, 86943, 160, 246}), complianceInfo.getDeveloperName()));
        contents.push(String.format(decrypt_string.decrypt(new int[]{38986, 116554, 117659, 71759, 91984, 111, 57}), complianceInfo.getAppVersion()));
        // Pushed last so it is popped first and leads the first row.
        contents.push(String.format(decrypt_string.decrypt(new int[]{401, 89861, 95417, 87452, 96353, 130699, 180, 226}), complianceInfo.getAppName()));

        LinearLayout row = createRow(container, context);
        int mWidth = defaultWidth;
        float textLength;
        while (!contents.isEmpty()) {
            String text = contents.pop();
            TextView tv = createTextView(context, text, needLimitSize);
            // The measured width of one fixed sample string serves as the per-character width for
            // every estimate below.
            textLength = tv.getPaint().measureText(decrypt_string.decrypt(new int[]{14815, 110415}));

            boolean needPadding = row.getChildCount() > 0;
            int padding = DisplayUtils.dpToPx(appContext, 21.0F);
            // Checks whether a 21dp divider plus one character still fits in the space left on the
            // current row.
            boolean widthAvailable = padding + textLength < mWidth;
            // Example: 10 characters at 30px each give 10 * 30 + 1 = 301px.
            int realWidth = (int) (text.length() * textLength) + 1;

            if (privacy.equals(text)) {// 该项按固定 8 个字符宽度加间距计算
                // The privacy entry is sized as 8 characters plus padding regardless of its
                // length. At 30px per character and 63px padding (21dp at density 3), that is 240
                // + 63 + 1 = 304.
                realWidth = (int) (4 * 2 * textLength + padding) + 1;
                widthAvailable = realWidth < mWidth;
            }

            // A divider is added only between items on the same row, meaning the row already has
            // children and there is room for it.
            if (needPadding && widthAvailable) {
                //需要添加padding
                mWidth -= padding;
                row.addView(createDivider(context));
            }

            // When there is no room, a fresh row starts at full width and no divider is added.
            if (!widthAvailable) {
                row = createRow(container, context);
                mWidth = defaultWidth;
            }

            //判断当前的条目可以放进该行的
            if (realWidth < mWidth) {
                // addActionRow is tried before tv is added. On a match it adds its own views and
                // the loop ends, so this tv is never used.
                if (addActionRow(adData, context, mCodeId, contents, row, text, needLimitSize)) {
                    break;
                }
                row.addView(tv);
                mWidth -= realWidth;
            } else {//无法放进该行则使用新的一行Item
                // createRow attaches newRow to the container at once; it receives the overflow of
                // this segment.
                LinearLayout newRow = createRow(container, context);

                if (addActionRow(adData, context, mCodeId, contents, newRow, text, needLimitSize)) {
                    break;
                }

                //一行无法完全显示
                int widthSurplus = (int) (mWidth / textLength);
                tv.setText(text.substring(0, widthSurplus));
                row.addView(tv);
                text = text.substring(widthSurplus);

                //先缝缝补补行尾，然后新起一行
                int DEFAULT_TEXT_COUNT = (int) ((float) defaultWidth / textLength);

                // Each pass moves a full-row chunk into newRow and opens another row. For example,
                // a 70-character remainder yields two chunks of 32, leaving 6.
                while (text.length() > DEFAULT_TEXT_COUNT) {
                    String pre = text.substring(0, DEFAULT_TEXT_COUNT);
                    text = text.substring(DEFAULT_TEXT_COUNT);
                    TextView newTV = createTextView(context, pre, needLimitSize);
                    newRow.addView(newTV);
                    newRow = createRow(container, context);
                    mWidth = defaultWidth;
                }

                // When the chunks used up the whole remainder, the loop goes on to the next
                // segment.
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                TextView newTV = createTextView(context, text, needLimitSize);
                newRow.addView(newTV);
                // Space left after the final piece; for example, 6 characters give 984 - 180 =
                // 804.
                mWidth = (int) ((float) defaultWidth - text.length() * textLength);

                row = newRow;
            }
        }

        // The listener is read from the weak reference once and captured by the posted Runnable.
        final AppInfoListener wrappedLister = appInfowr.get();

        // Posted to the view's queue so that the height is read later on the UI thread, after the
        // added rows have been laid out.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (container.getHeight() > maxHeight) {
                    container.setVisibility(View.GONE);
                    container.removeAllViews();
                    if (needLimitSize) {
                        // The retry passes false, which gives 8dp text instead of 10dp. A second
                        // overflow then takes the failure branch, so there is at most one retry.
                        renderAppInfo(adData, container, finalContext, mCodeId, false, wrappedLister, isFullScreen);
                    } else {
                        if (wrappedLister != null) {
                            wrappedLister.onRenderFail();
                        }
                        reportEvent(adData, mCodeId, 0);
                    }
                } else {
                    container.setVisibility(View.VISIBLE);
                    if (wrappedLister != null) {
                        wrappedLister.onRenderSuccess();
                    }
                    reportEvent(adData, mCodeId, 2);
                }
            }
        });
    }


    private static ImageView createDivider(Context context) {
        ImageView mDevide = new ImageView(context);
        // Makes a 1dp by 8dp bar with a 6dp margin on each side.
        LinearLayout.LayoutParams mDeviceLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 1.0F), DisplayUtils.dpToPx(context, 8.0F));
        mDevide.setLayoutParams(mDeviceLayoutParams);
        mDevide.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{1090, 97, 122, 114, 4, 4, 4, 4, 4, 4})));
        mDeviceLayoutParams.leftMargin = mDeviceLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 6.0F);
        return mDevide;
    }

    /**
     * When text equals its label, adds three clickable TextViews separated by dividers: the label
     * and the next two popped entries. Each one opens a different DelegateLauncher path. Returning
     * true ends the caller's loop. At least two entries must remain on the stack, or pop throws
     * EmptyStackException.
     */
    private static boolean addActionRow(AdData adData, Context context, String mCodeId, Stack<String> contents, LinearLayout row, String text, boolean needLimitSize) {
        if (decrypt_string.decrypt(new int[]{21375, 66016, 119682}).equals(text)) {
            TextView tv = createTextView(context, text, needLimitSize);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adData == null) {
                        return;
                    }
                    DelegateLauncher.openFallbackPage(context, adData, mCodeId);
                }
            });
            row.addView(tv);
            row.addView(createDivider(context));

            tv = createTextView(context, contents.pop(), needLimitSize);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adData == null) {
                        return;
                    }
                    DelegateLauncher.openAdWithFallback(adData, context, mCodeId);
                }
            });
            row.addView(tv);
            row.addView(createDivider(context));

            tv = createTextView(context, contents.pop(), needLimitSize);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adData == null) {
                        return;
                    }
                    DelegateLauncher.openAdWithCallback(adData, context, mCodeId);
                }
            });
            row.addView(tv);
            return true;
        }
        return false;
    }


    /**
     * addView must come before getLayoutParams, because a view has no LayoutParams until it is
     * added and the container supplies default ones.
     */
    private static LinearLayout createRow(ViewGroup container, Context context) {
        LinearLayout newRow = new LinearLayout(context);
        container.addView(newRow);
        newRow.setGravity(Gravity.CENTER_VERTICAL);
        newRow.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams params = newRow.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return newRow;
    }


    private static TextView createTextView(Context context, String text, boolean needLimitSize) {
        TextView tv = new TextView(context);
        tv.setText(text);
        // Text is 10dp when needLimitSize is true and 8dp when it is false; the retry in
        // renderAppInfo uses the smaller size.
        if (needLimitSize) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
        tv.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{4964, 71, 92, 84, 34, 34, 34, 34, 34, 34})));
        return tv;
    }
}
