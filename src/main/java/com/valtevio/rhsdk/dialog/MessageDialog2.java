/*
 * Shows a configurable message dialog with an optional title, a scrollable message and up to two
 * buttons, and reports presses through OnActionListener. Callers chain the setters before show(),
 * because initViews reads those fields only when onCreate runs on the first show. Which buttons
 * appear depends on which texts are set. Without cancel text, the cancel button and its divider
 * are hidden. Without any text, the whole button bar is hidden and a placeholder view is shown
 * instead. Confirm notifies the listener with true, while cancel clicks and dismiss() notify it
 * with false.
 */
package com.valtevio.rhsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.util.ResourceHelper;

public class MessageDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Callback for button results; confirm is true only when the confirm button was pressed.
     */
    public interface OnActionListener{
        void onAction(Dialog dialog, boolean confirm);
    }

    /**
     * May be null; every notification in this class checks for null first.
     */
    private OnActionListener listener;

    /**
     * Used for all runtime resource lookups and, in show(), to check whether the host Activity is
     * finishing.
     */
    private Context context;

    private String messageText;
    private TextView messageView;

    private String titleText;
    private TextView titleView;

    /**
     * Parsed with Color.parseColor in initViews, for example a #RRGGBB value; a malformed string
     * throws IllegalArgumentException there.
     */
    private String confirmTextColor;
    private TextView confirmButton;

    private String confirmText;

    private View buttonDivider;

    private String cancelText;
    private TextView cancelButton;
    private View cancelDivider;

    /**
     * When true, initViews turns off cancellation by back press and by outside touch.
     */
    private boolean forced;

    private LinearLayout buttonBar;

    /**
     * Made visible only when both button texts are empty, in place of the hidden button bar.
     */
    private View placeholderView;

    /**
     * Builds a dialog with no message and no listener.
     */
    public MessageDialog2(Context context) {
        super(context);
        this.context = context;
    }

    public MessageDialog2(Context context, int themeResId, String messageText) {
        super(context, themeResId);
        this.context = context;
        this.messageText = messageText;
    }

    /**
     * Uses Dialog's cancelable and cancel-listener overload; no message or listener is set.
     */
    protected MessageDialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }



    public MessageDialog2(Context context, int themeResId, String messageText, OnActionListener listener) {
        super(context, themeResId);
        this.context = context;
        this.messageText = messageText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by resource name; initViews then needs every named view to exist
        // in it.
        setContentView(ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{ 43840 ,36 ,41 ,33 ,44 ,47 ,39 ,31 ,35 ,47 ,45 ,45 ,47 ,45} ), decrypt_string.decrypt(new int[]{ 2868 ,88 ,85 ,77 ,91 ,65 ,64} )));
        initViews();
    }

    /**
     * Binds every view by an id resolved at runtime, then applies the fields set through the
     * chained setters; a view missing from the layout makes the call made on it throw.
     */
    private void initViews() {
        messageView = findViewById(ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{ 32105 ,10 ,6 ,7 ,29 ,12 ,7 ,29} ), decrypt_string.decrypt(new int[]{ 43486 ,183 ,186} )));
        titleView = findViewById(ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{ 48602 ,174 ,179 ,174 ,182 ,191} ), decrypt_string.decrypt(new int[]{ 43486 ,183 ,186} )));

        confirmButton = (TextView) findViewById(ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{ 51431 ,132 ,136 ,137 ,129 ,142 ,149 ,138} ), decrypt_string.decrypt(new int[]{ 43486 ,183 ,186} )));
        confirmButton.setOnClickListener(this);

        cancelDivider = findViewById(ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{ 31714 ,134 ,139 ,131 ,142 ,141 ,133 ,189 ,148 ,139 ,135 ,149 ,189 ,139 ,134} ), decrypt_string.decrypt(new int[]{ 43486 ,183 ,186} )));
        placeholderView = findViewById(ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{ 35334 ,106 ,111 ,104 ,99 ,55} ), decrypt_string.decrypt(new int[]{ 43486 ,183 ,186} )));
        buttonDivider = findViewById(ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{ 65366 ,58 ,63 ,56 ,51 ,100} ), decrypt_string.decrypt(new int[]{ 43486 ,183 ,186} )));
        cancelButton = (TextView) findViewById(ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{ 34830 ,109 ,111 ,96 ,109 ,107 ,98} ), decrypt_string.decrypt(new int[]{ 43486 ,183 ,186} )));
        buttonBar = (LinearLayout) findViewById(ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{ 42622 ,28 ,10 ,33 ,23 ,26} ), decrypt_string.decrypt(new int[]{ 43486 ,183 ,186} )));
        cancelButton.setOnClickListener(this);

        messageView.setText(messageText);
        // 设置TextView可滚动
        messageView.setMovementMethod(new ScrollingMovementMethod());

        // An empty confirm text keeps whatever label the layout defines.
        if(!TextUtils.isEmpty(confirmText))
            confirmButton.setText(confirmText);
        // With cancel text, the label is replaced. Without it, the cancel button and its divider
        // collapse and confirm gets its own background.
        if(!TextUtils.isEmpty(cancelText)){
            cancelButton.setText(cancelText);
        }else{
            cancelDivider.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            // This background drawable is resolved through the SDK manager's current activity, not
            // through this dialog's context.
            confirmButton.setBackgroundResource(ResourceHelper.getIdentifier2(RhSdkManager.getInstance().getActivityInstance(), decrypt_string.decrypt(new int[]{ 35642 ,88 ,93 ,101 ,94 ,83 ,91 ,86 ,85 ,93 ,101 ,86 ,95 ,92 ,78 ,101 ,72 ,83 ,93 ,82 ,78 ,101 ,77 ,82 ,83 ,78 ,95} ), decrypt_string.decrypt(new int[]{ 5749 ,17 ,7 ,20 ,2 ,20 ,23 ,25 ,16} )));
        }
        // Example: with confirmText and cancelText both null, the branch above has already hidden
        // the cancel button. This branch also hides the bar and the button divider and shows the
        // placeholder, which leaves a message-only dialog.
        if (TextUtils.isEmpty(confirmText) && TextUtils.isEmpty(cancelText)) {
            buttonBar.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(titleText))
            titleView.setText(titleText);
        if(!TextUtils.isEmpty(confirmTextColor))
            confirmButton.setTextColor(Color.parseColor(confirmTextColor));
        // When forced is false, nothing is called here, so Dialog's default cancel behaviour stays
        // as it is.
        if(forced){
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel reports false and then calls dismiss(), whose override also calls the listener
        // with false.
        if(v.getId() == ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{ 34830 ,109 ,111 ,96 ,109 ,107 ,98} ), decrypt_string.decrypt(new int[]{ 43486 ,183 ,186} ))){
            if(listener != null)
                listener.onAction(this, false);
            dismiss();
        }
        // Confirm only notifies the listener; the dialog stays open until something calls
        // dismiss().
        if(v.getId() == ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{ 51431 ,132 ,136 ,137 ,129 ,142 ,149 ,138} ), decrypt_string.decrypt(new int[]{ 43486 ,183 ,186} ))){
            if(listener != null)
                listener.onAction(this, true);
        }
    }

    /**
     * Each setter returns this for chaining and only has an effect if called before the first
     * show(), when onCreate runs initViews.
     */
    public MessageDialog2 setConfirmText(String confirmText){
        this.confirmText = confirmText;
        return this;
    }

    public MessageDialog2 setCancelText(String cancelText){
        this.cancelText = cancelText;
        return this;
    }

    public MessageDialog2 setTitleText(String titleText){
        this.titleText = titleText;
        return this;
    }

    public MessageDialog2 setForced(boolean forced){
        this.forced = forced;
        return this;
    }

    public MessageDialog2 setConfirmTextColor(String color){
        this.confirmTextColor = color;
        return this;
    }

    /**
     * Shows the dialog only when the context is an Activity that is not finishing; for any other
     * context this call does nothing.
     */
    @Override
    public void show() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing())
                super.show();
        }
    }

    /**
     * The listener is notified with false after the dialog has been dismissed, for cancel clicks
     * and for direct calls to dismiss() alike.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null)
            listener.onAction(this, false);
    }
}
