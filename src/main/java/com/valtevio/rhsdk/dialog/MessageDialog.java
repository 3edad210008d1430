/*
 * Builds a centered message box with a title, a separator line, a message and two side-by-side
 * buttons entirely in code, and shows it as soon as it is constructed. The constructor sizes the
 * box from the screen size and orientation, shows an AlertDialog, and replaces that window's
 * content with the view tree from buildContentView. buildContentView stores the title, message and
 * button views in fields, so setTitleAndMessage, setGrayTextColor and the listener setters act on
 * views created during construction. dismiss closes that AlertDialog.
 */
package com.valtevio.rhsdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;

public class MessageDialog extends Dialog {

    /**
     * Box size in pixels. The constructor sets it before buildContentView reads it for the
     * centered panel, the button row and each button.
     */
    private int dialogWidth, dialogHeight;
    /**
     * The dialog that is actually shown; its window hosts the view tree returned by
     * buildContentView.
     */
    private AlertDialog alertDialog;
    private Activity activity;

    private TextView titleView;
    private TextView messageView;

    private Button leftButton;

    private Button rightButton;

    /**
     * Constructing the object shows the dialog at once, so no separate show call is needed. The
     * activity's resources and window manager are read here.
     */
    public MessageDialog(Activity activity) {
        super(activity);
        this.activity = activity;

        // Orientation picks the size ratios: landscape uses 50% of the width by 50% of the height,
        // and anything else uses 80% by 40%. For example, portrait 1080x1920 gives
        // (int)(864.5)=864 by (int)(768.5)=768.
        if (activity.getResources().getConfiguration().orientation ==   Configuration.ORIENTATION_LANDSCAPE)  //横屏时
        {
            // Adding 0.5 before the int cast rounds to the nearest pixel. For example, a 1920x1080
            // landscape screen gives (int)(960.5)=960 wide and (int)(540.5)=540 high.
            dialogWidth = (int) (this.getScreenWidth(this.activity) * 0.5 + 0.5);

            //默认屏幕高度的50%，+0.5是为了四舍五入
            dialogHeight = (int) (this.getScreenHeight(this.activity) * 0.5 + 0.5);
        }
        else //竖屏及其他情况
        {
            //默认屏幕宽度的80%，+0.5是为了四舍五入
            dialogWidth = (int) (this.getScreenWidth(this.activity) * 0.8 + 0.5);

            //默认屏幕高度的40%，+0.5是为了四舍五入
            dialogHeight = (int) (this.getScreenHeight(this.activity) * 0.4 + 0.5);
        }

        alertDialog = new AlertDialog.Builder(activity).create();
        // The content view is set after show() so that it replaces the layout the AlertDialog puts
        // in its window when first shown. dialogWidth and dialogHeight must already be set because
        // buildContentView reads them.
        alertDialog.show();
        alertDialog.getWindow().setContentView(buildContentView(this.activity));
    }

    /**
     * Relies on titleView and messageView created during construction. Returns this for chaining,
     * typed as Dialog.
     */
    public Dialog setTitleAndMessage(String title, String message)  {

        titleView.setText(title);
        messageView.setText(message);
        return this;
    }

    //add Right click listener
    public void setRightClickListener(View.OnClickListener rightClickListener)  {

        // Passing null removes any listener. The guard skips the call while either field is unset.
        if (alertDialog != null && rightButton != null) {
            rightButton.setOnClickListener(rightClickListener);
        }
    }

    //add Left click listener
    public void setLeftClickListener(View.OnClickListener leftClickListener)  {

        if (alertDialog != null && leftButton != null) {
            leftButton.setOnClickListener(leftClickListener);
        }
    }

    //getScreenWidth of activity
    public int getScreenWidth(Activity mActivity) {
        // Fills a fresh DisplayMetrics from the default display of the activity's window manager
        // and returns its pixel width, used here only to size the box.
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    //getScreenHeight of activity
    public int getScreenHeight(Activity mActivity) {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    //set Gray color to title and message text
    public Dialog setGrayTextColor(int startPosition, int len)  {

            // One fixed opaque gray is applied to both the title and the message. Returns this for
            // chaining.
            int color = 0xFF888888;  //gray color

            titleView.setTextColor(color);
            messageView.setTextColor(color);
        return this;
    }

    //create content view
    public View buildContentView(Activity enclosingActivity) {

        RelativeLayout parentView = new RelativeLayout(enclosingActivity);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        parentView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{7774, 125, 24, 24, 24, 31, 24, 31})));
        parentView.setLayoutParams(parentParams);

        RelativeLayout middleView = new RelativeLayout(enclosingActivity);
        RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(
                dialogWidth,
                dialogHeight);

        // The two center rules place the panel in the middle of the full-screen parent.
        middleParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        middleParams.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);

        middleView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{7774, 125, 24, 24, 24, 31, 24, 31})));
        middleView.setLayoutParams(middleParams);

        //*********************  child views of MiddleView*****************************

        // Title TextView info
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // These margins, like the others below, are raw pixel values and are not scaled by screen
        // density.
        titleParams.topMargin = 20;
        titleParams.leftMargin = 20;

        titleView = new TextView(enclosingActivity);
        // The separator refers to id 489 through its BELOW rule, so the two values must change
        // together.
        titleView.setId(489);
        titleView.setText(decrypt_string.decrypt(new int[]{42860, 79724, 128662, 117076, 116067}));
        titleView.setTextSize(21);
        titleView.setTextColor(Color.GRAY);
        titleView.setLayoutParams(titleParams);

        // separator line for title view
        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                1);

        separatorParams.topMargin = 20;
        // Only the separator is tied to the title. The message and the button row are positioned
        // against the panel itself.
        separatorParams.addRule(RelativeLayout.BELOW, 489);


        View separatorView = new View(enclosingActivity);
        separatorView.setId(189);
        separatorView.setBackgroundColor(Color.GRAY);
        separatorView.setLayoutParams(separatorParams);

        // message TextView info
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        messageParams.topMargin = 35;
        messageParams.bottomMargin = 30;
        // Centers the message in the panel, independent of where the title and separator sit.
        messageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        messageView = new TextView(enclosingActivity);
        messageView.setId(589);
        messageView.setText(decrypt_string.decrypt(new int[]{18252, 68094, 79229, 78280, 67959, 68086, 112704, 75748, 81698, 72918, 118477, 120652, 71350, 69975, 50}));
        messageView.setTextSize(18);
        messageView.setTextColor(Color.GRAY);
        messageView.setLayoutParams(messageParams);

        //LinerLayer for buttons
        LinearLayout buttonLayout = new LinearLayout(enclosingActivity);
        RelativeLayout.LayoutParams buttonLayerParams = new RelativeLayout.LayoutParams(
                dialogWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        buttonLayerParams.topMargin = 10;
        // Pins the button row to the bottom edge of the panel.
        buttonLayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        buttonLayout.setLayoutParams(buttonLayerParams);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Both buttons share this one LayoutParams object, so editing it changes both. Each button
        // asks for dialogWidth with weight 1, so the horizontal row spreads the excess equally and
        // the two buttons end up the same width.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                dialogWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        buttonParams.weight = 1.0f;
        buttonParams.setMargins(20, 0, 20, 30);

        //********************  2 Button below   ******************************/
        leftButton = new Button(enclosingActivity);
        leftButton.setId(920722);
        leftButton.setText(decrypt_string.decrypt(new int[]{15269, 82891, 110593}));
        leftButton.setTextSize(18);
        leftButton.setTextColor(Color.WHITE);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{18186, 41, 60, 72, 75, 72, 76, 61})));

        // Swaps the background color while the button is pressed and restores it on release. Other
        // actions, such as cancel, leave the current color in place.
        leftButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) //按住时改变颜色
                {
                    v.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{63280, 19, 5, 117, 9, 113, 117, 2})));

                }
                else if(event.getAction() == MotionEvent.ACTION_UP) //点击后还原颜色
                {
                    v.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{41978, 217, 204, 184, 187, 184, 188, 205})));
                }
                // Returning false leaves the event to the button itself, so its click listener
                // still fires.
                return false;//不消费事件，继续往下传递
            }
        });

        leftButton.setLayoutParams(buttonParams);

        rightButton = new Button(enclosingActivity);
        rightButton.setId(920723);
        rightButton.setText(decrypt_string.decrypt(new int[]{20754, 66244, 81050}));
        rightButton.setTextSize(18);
        rightButton.setTextColor(Color.WHITE);
        rightButton.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{48936, 11, 107, 107, 107, 107, 107, 107})));
        rightButton.setGravity(Gravity.CENTER);

        // Gives the right button the same press feedback as the left one, with its own pair of
        // colors.
        rightButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) //按住时改变颜色
                {
                    v.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{26020, 135, 230, 145, 230, 145, 230, 145})));

                }
                else if(event.getAction() == MotionEvent.ACTION_UP) //点击后还原颜色
                {
                    v.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{25594, 217, 185, 185, 185, 185, 185, 185})));
                }
                return false;//不消费事件，继续往下传递
            }
        });

        rightButton.setLayoutParams(buttonParams);

        // The left button is added first so it sits on the left of the horizontal row.
        buttonLayout.addView(leftButton);
        buttonLayout.addView(rightButton);

        //***********   end of 2 button***********


        middleView.addView(titleView);
        middleView.addView(separatorView);
        middleView.addView(messageView);
        middleView.addView(buttonLayout);

        parentView.addView(middleView);

        return parentView;
    }

    /**
     * Closes only the AlertDialog created in the constructor; the Dialog superclass dismiss is not
     * called.
     */
    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
