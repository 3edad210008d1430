/*
 * Shows a modal privacy prompt in one of two forms and reports the user's choice through a
 * DenyListener. In the policy form, the policy text carries clickable links to the agreement
 * pages, disagree reports a deny, and agree shows a toast and ends the app. In the permission
 * form, a single-row grid of permission icons is shown with a checkbox and a button. Each static
 * entry point builds an instance, copies its arguments into fields, and then calls a show method.
 * That show method opens the inner AlertDialog, swaps in a named layout and wires the views.
 */
package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.netsdk.R;
import com.valtevio.rhsdk.permission.check.IconAdapter;
import com.valtevio.rhsdk.util.ClickReporter;
import com.valtevio.rhsdk.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The visible content lives in the inner AlertDialog, not in this Dialog's own window, which is
 * why dismiss is overridden to close that inner dialog.
 */
public class PolicyDialog extends Dialog {

    /**
     * Host activity, used for resource lookups, launching the protocol screen and finishing the
     * app.
     */
    private Activity activity;
    /**
     * Set only by showPermissions; read when building the grid items.
     */
    private List<PermissionInfo> permissions;
    /**
     * Backing list shared with the adapter, so items added after the adapter is created still show
     * once the grid gets it.
     */
    private List<IconAdapter.IconItem> items;
    private IconAdapter adapter;
    /**
     * Receives onDeny; both entry points return early without showing anything when it is null.
     */
    private DenyListener listener;
    /**
     * Not cancelable, so neither the back key nor an outside touch closes it; only the wired
     * buttons do.
     */
    private AlertDialog alertDialog;
    /**
     * Assigned only by showPolicy, so it stays null on the showPermissions path.
     */
    private String userAgreementUrl;
    private String privacyPolicyUrl;

    /**
     * Passed to the IconAdapter; its switch has no cases, so every message it receives is dropped.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    /**
     * The theme argument is whatever resource id the caller resolved by name.
     */
    public PolicyDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;

        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        // Keeps the alert as an ordinary application window tied to the host activity's token.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Logs the combined URLs, stores both URLs through ClickReporter, and then shows the policy
     * form only when a listener is given.
     */
    public static void showPolicy(Activity activity, String userAgreementUrl, String privacyPolicyUrl, DenyListener listener) {
        final String s = decrypt_string.decrypt(new int[]{45158,21,14,9,17,70,22,20,15,16,7,5,31,70,2,15,7,10,9,1,72,70,18,14,3,70,22,20,9,18,9,5,9,10,70,19,20,10,70,15,21,70,92}) + userAgreementUrl +
                decrypt_string.decrypt(new int[]{6875,247,174,168,190,169,154,188,169,190,190,182,190,181,175,142,169,183,251,225,251}) + privacyPolicyUrl;

        Log.d(decrypt_string.decrypt(new int[]{62327,46,51,37,63,36,51,60}), s);

        final int layoutId = ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{46190,60,64,29,26,23,2,11,64,23,10,49,30,11,28,3,7,29,29,7,1,0,49,10,7,15,2,1,9}));
        PolicyDialog policyDialog = new PolicyDialog(activity, layoutId);
        policyDialog.listener = listener;
        policyDialog.userAgreementUrl = userAgreementUrl;
        policyDialog.privacyPolicyUrl = privacyPolicyUrl;

        final String eventKey = decrypt_string.decrypt(new int[]{13708,245,232,211,252,254,229,250,237,239,245,211,252,254,227,248,227,239,227,224,211,249,254,224});
        // The URLs are saved before the listener check, so they are stored even when no dialog
        // appears.
        ClickReporter.saveString(activity, eventKey, userAgreementUrl);
        ClickReporter.saveString(activity, decrypt_string.decrypt(new int[]{18921,144,141,182,153,155,128,159,136,138,144,182,136,142,155,140,140,132,140,135,157,182,156,155,133}), privacyPolicyUrl);

        if (listener == null) {
            return;
        }

        policyDialog.showPolicyView();
    }

    /**
     * Builds the permission form; privacyPolicyUrl is stored, but the form's links read
     * userAgreementUrl.
     */
    public static void showPermissions(final Activity activity, final String privacyPolicyUrl, final List<PermissionInfo> permissions, final DenyListener listener) {
        final String s = decrypt_string.decrypt(new int[]{44787,128,155,156,132,211,131,150,129,158,154,128,128,154,156,157,211,151,154,146,159,156,148,221,211,135,155,150,211,134,128,150,129,178,148,129,150,150,158,150,157,135,166,129,159,211,154,128,211,201}) + privacyPolicyUrl;

        Log.d(decrypt_string.decrypt(new int[]{63504,73,84,66,88,67,84,91}), s);

        final int layoutId = ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{25115,73,53,104,111,98,119,126,53,98,127,68,107,126,105,118,114,104,104,114,116,117,68,127,114,122,119,116,124}));
        PolicyDialog policyDialog = new PolicyDialog(activity, layoutId);
        policyDialog.listener = listener;
        policyDialog.permissions = permissions;
        policyDialog.privacyPolicyUrl = privacyPolicyUrl;

        if (listener == null) {
            return;
        }

        // A null or empty list calls onDeny, but execution still continues into
        // showPermissionView.
        if (permissions == null || permissions.isEmpty()) {
            listener.onDeny();
        }

        policyDialog.showPermissionView();
    }

    private void showPermissionView() {
        // show() runs first so the AlertDialog has already built its default content; a content
        // view set afterwards replaces that content instead of being overwritten by it.
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        // ColorDrawable(0) is fully transparent, which removes the default frame so only the
        // custom layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));

        final String s = decrypt_string.decrypt(new int[]{34206,204,176,242,255,231,241,235,234,176,231,250,193,238,251,236,243,247,237,237,247,241,240,193,250,247,255,242,241,249,193,242,255,231,241,235,234});
        final int layoutResId = ResourceHelper.getResourceId(activity, s);
        window.setContentView(layoutResId);

        // Binding happens after setContentView because every view is looked up by name inside the
        // new layout.
        bindPermissionList(window);
    }

    private void showPolicyView() {
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));

        final String s = decrypt_string.decrypt(new int[]{8979,65,61,127,114,106,124,102,103,61,106,119,76,99,97,122,101,114,112,106,76,119,122,114,127,124,116,76,127,114,106,124,102,103});
        final int layoutResId = ResourceHelper.getResourceId(activity, s);
        window.setContentView(layoutResId);

        bindPolicyViews(window);
    }

    /**
     * Posted to the main looper so it runs on the UI thread about 3000 ms later, giving the toast
     * time to be seen.
     */
    private void exitAppDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.finish();
                    // Terminates the whole process after finishing the activity; any exception is
                    // only printed.
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

    /**
     * Each lookup or text step returns on failure, and the button listeners are attached last, so
     * an earlier failure leaves both buttons without click handlers.
     */
    private void bindPolicyViews(final Window window) {
        final String placeholder = decrypt_string.decrypt(new int[]{46810,100048,});

        final String disagreeButtonName = decrypt_string.decrypt(new int[]{17814,196,184,255,242,184,239,242,201,244,226,248,201,249,253});
        Button disagreeButton;
        try {
            disagreeButton = (Button) ResourceHelper.findWindowViewByName(window, disagreeButtonName);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        final String agreeButtonName = decrypt_string.decrypt(new int[]{17317,247,139,204,193,139,220,193,250,199,209,203,250,215,192,195,208,214,192});

        Button agreeButton;
        try {
            agreeButton = (Button) ResourceHelper.findWindowViewByName(window, agreeButtonName);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        SpannableStringBuilder spannable;
        String htmlText;
        try {
            // The same text is searched for the placeholder and wrapped in the spannable, so the
            // indices below line up with the spannable's characters.
            final String policyText = activity.getResources().getString(R.string.yd_policy_content);
            spannable = toSpannable(policyText);

            // The first match links to the privacy policy. Each link span covers six characters
            // starting at its match.
            int startIndex = policyText.indexOf(placeholder);
            if (startIndex != -1) {
                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        YDProtocolActivity.launch(activity, privacyPolicyUrl, decrypt_string.decrypt(new int[]{3548,96500,94187,89747,99954}));
                    }
                };
                spannable.setSpan(clickSpan, startIndex, startIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int lastStartIndex = policyText.lastIndexOf(placeholder);
            // The second link is added only when the last match differs from the first, so text
            // with a single placeholder gets only the privacy link.
            if (lastStartIndex != -1 && lastStartIndex != startIndex) {
                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        YDProtocolActivity.launch(activity, userAgreementUrl, decrypt_string.decrypt(new int[]{24105,116921,75752,80662,75135}));
                    }
                };
                spannable.setSpan(clickSpan, lastStartIndex, lastStartIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Detail text is read as HTML and rendered with Html.fromHtml further down.
            htmlText = activity.getResources().getString(R.string.yd_policy_content_detail);
        } catch (Exception e){
            e.printStackTrace();
            return;
        }

        final String textViewName = decrypt_string.decrypt(new int[]{29941,167,219,156,145,219,140,145,170,153,148,140,154,128,129,170,151,154,129,129,154,152,170,145,144,134,150});

        try {
            final TextView textView = (TextView) ResourceHelper.findWindowViewByName(window, textViewName);
            // LinkMovementMethod is needed for a TextView to pass taps on to ClickableSpans;
            // without it the links do nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        final String htmlWidgetName = decrypt_string.decrypt(new int[]{52372,198,186,253,240,186,237,240,203,224,226,203,247,251,250,224,241,250,224});
        try {
            final TextView htmlTextView = (TextView) ResourceHelper.findWindowViewByName(window, htmlWidgetName);
            htmlTextView.setText(Html.fromHtml(htmlText));

            // Disagree closes the alert first and then reports onDeny.
            disagreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onDeny();
                    }
                }
            });

            // Agree does not call the listener; it shows a toast named by a resource key and
            // schedules the app to exit.
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String message = decrypt_string.decrypt(new int[]{1718,228,152,197,194,196,223,216,209,152,207,210,233,198,211,196,219,223,197,197,223,217,216,233,211,206,223,194,233,194,223,198});
                    ResourceHelper.showToastFromResource(activity, message);
                    exitAppDelayed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    private SpannableStringBuilder toSpannable(String text){
        return new SpannableStringBuilder(text);
    }

    /**
     * Closes the alert and then reports through the listener's onDeny.
     */
    private void onAgree(){
        dismiss();
        if (listener != null) {
            listener.onDeny();
        }
    }

    /**
     * The grid lookup sits outside the labeled block, so a failure to find the grid propagates to
     * the caller instead of being caught.
     */
    private void bindPermissionList(final Window window) {
        final String gridViewName = decrypt_string.decrypt(new int[]{12862,108,16,87,90,16,71,90,97,78,91,76,83,87,77,77,87,81,80,97,89,76,87,90,72,87,91,73});
        GridView grid = (GridView) ResourceHelper.findWindowViewByName(window, gridViewName);
        // a failing step skips the remaining bindings, the grid is filled anyway
        bindControls:
        {
            try {
                // The adapter keeps this list, and buildPermissionItems fills it later.
                items = new ArrayList<IconAdapter.IconItem>();

                adapter = new IconAdapter(this.getContext(), items, messageHandler);
            } catch (Exception e) {
                e.printStackTrace();
                break bindControls;
            }

            final String checkBoxName = decrypt_string.decrypt(new int[]{54974,236,144,215,218,144,199,218,225,206,204,209,202,209,221,209,210,225,221,214,219,221,213,220,209,198});
            CheckBox box;
            try {
                box = (CheckBox) ResourceHelper.findWindowViewByName(window, checkBoxName);
            } catch (Exception e) {
                e.printStackTrace();
                break bindControls;
            }

            final String policyButtonName = decrypt_string.decrypt(new int[]{63728,162,222,153,148,222,137,148,175,146,132,158,175,159,155});
            try {
                Button policyButton = (Button) ResourceHelper.findWindowViewByName(window, policyButtonName);
                policyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A checked box closes the alert and reports through onAgree; an unchecked
                        // box closes it and hands over to PermissionDialog with the same listener.
                        if (box.isChecked()) {
                            onAgree();
                        } else {
                            dismiss();
                            PermissionDialog.show(activity, userAgreementUrl, listener);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                break bindControls;
            }

            final String policyWidgetName = decrypt_string.decrypt(new int[]{12130,48,76,11,6,76,27,6,61,18,16,13,22,13,1,13,14,61,3,6,6,16});
            try {
                final TextView policyTextView = (TextView) ResourceHelper.findWindowViewByName(window, policyWidgetName);
                policyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the agreement page in the protocol activity, with the title taken
                        // from a decoded string.
                        YDProtocolActivity.launch(activity, userAgreementUrl, decrypt_string.decrypt(new int[]{54279,106799,112176,98443,82583,110022,100168,90025}));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Items are built and the grid is sized before the adapter is attached, so the column
        // count matches the item count.
        buildPermissionItems();
        configureGrid(grid);

        grid.setAdapter(adapter);
    }

    /**
     * One icon item per permission, in list order.
     */
    private void buildPermissionItems() {
        for (final PermissionInfo permission : permissions) {
            // The icon key is a fixed prefix plus the lowercased hint; for example, a hint of
            // CAMERA gives the prefix followed by camera.
            final String iconKey = decrypt_string.decrypt(new int[]{27979,25,101,47,57,42,60,42,41,39,46,101,50,47,20}) + permission.getHint().toLowerCase();
            IconAdapter.IconItem iconItem = new IconAdapter.IconItem(iconKey, permission.getMessage());
            items.add(iconItem);
        }
    }

    /**
     * Sizes the grid as one row, with one column per item.
     */
    private void configureGrid(final GridView grid) {
        int itemCount = items.size();
        int dp84 = 84;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float scaleFactor = metrics.density;

        // Width is 84 dp per item converted to pixels; for example, 3 items at density 2.0 give 84
        // × 3 × 2.0 = 504 px, and zero items give a width of 0.
        float totalWidth = dp84 * itemCount * scaleFactor;
        grid.setLayoutParams(new LinearLayout.LayoutParams((int) totalWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Columns are 80 dp wide (160 px at density 2.0), so each 84 dp slot leaves a 4 dp margin
        // around the 3 px horizontal spacing.
        grid.setColumnWidth((int) (80 * scaleFactor));
        grid.setHorizontalSpacing(3);
        grid.setStretchMode(GridView.NO_STRETCH);
        // Setting the column count to the item count keeps every item in a single row.
        grid.setNumColumns(itemCount);
    }

    @Override
    public void dismiss() {
        // Closes the inner alert rather than this Dialog. Exceptions from dismissing, for instance
        // after the host window is gone, are printed and ignored.
        if (alertDialog == null) {
            return;
        }

        try {
            alertDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
