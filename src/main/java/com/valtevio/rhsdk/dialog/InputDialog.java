/*
 * Shows a non-cancelable account and password entry dialog whose theme, layout and view ids are
 * all looked up by name at runtime through ResourceHelper.getIdentifier2 instead of compiled R
 * constants. onCreate inflates the layout, binds the title, the two inputs and the two buttons,
 * and routes both button clicks to onClick. Cancel dismisses the dialog. Confirm trims both inputs
 * and runs them through emptiness checks and the static isValidAccount and isValidPassword regex
 * tests in order, showing a toast and stopping at the first failure. The mode given at
 * construction is read only in onCreate.
 */
package com.valtevio.rhsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.valtevio.rhsdk.util.ResourceHelper;

/**
 * 账户输入&验证
 *
 */
public class InputDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for every runtime resource lookup and toast in this class.
     */
    private Activity activity;

    private TextView titleView;

    private EditText accountInput;
    private EditText passwordInput;

    private TextView confirmButton;
    private TextView cancelButton;

    /**
     * Stays 0 with the one-argument constructor; only the value 2 changes behaviour, by hiding the
     * confirm button in onCreate.
     */
    private int mode;

    /**
     * The dialog theme is resolved by name at runtime and handed to Dialog; mode keeps its default
     * of 0.
     */
    public InputDialog(@NonNull Activity context) {
        super(context, ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{ 31799 ,83 ,94 ,86 ,91 ,88 ,80 ,104 ,64 ,94 ,67 ,95 ,104 ,86 ,91 ,71 ,95 ,86} ), decrypt_string.decrypt(new int[]{ 18334 ,237 ,234 ,231 ,242 ,251} )));
        this.activity = context;
    }

    /**
     * Same theme lookup as the other constructor, plus the mode that onCreate checks.
     */
    public InputDialog(@NonNull Activity context, int mode) {
        super(context, ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{ 49695 ,123 ,118 ,126 ,115 ,112 ,120 ,64 ,104 ,118 ,107 ,119 ,64 ,126 ,115 ,111 ,119 ,126} ), decrypt_string.decrypt(new int[]{ 62583 ,4 ,3 ,14 ,27 ,18} )));
        this.activity = context;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by resource name, so each named view looked up below must exist
        // in it; otherwise findViewById returns null and the listener calls that follow throw.
        setContentView(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{ 18906 ,163 ,190 ,133 ,168 ,191 ,187 ,182 ,180 ,187 ,183 ,191 ,133 ,182 ,187 ,163 ,181 ,175 ,174 ,133 ,187} ), decrypt_string.decrypt(new int[]{ 12414 ,18 ,31 ,7 ,17 ,11 ,10} )));

        titleView = findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{ 53410 ,214 ,218 ,214 ,225 ,205 ,204 ,214 ,199 ,204 ,214} ), decrypt_string.decrypt(new int[]{ 61615 ,198 ,203} )));

        accountInput = (EditText) findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{ 25468 ,25 ,24 ,21 ,8 ,41 ,15 ,25 ,14 ,50 ,29 ,17 ,25} ), decrypt_string.decrypt(new int[]{ 61615 ,198 ,203} )));
        passwordInput = (EditText) findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{ 54276 ,97 ,96 ,109 ,112 ,77 ,64} ), decrypt_string.decrypt(new int[]{ 61615 ,198 ,203} )));

        confirmButton = (TextView) findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{ 9094 ,242 ,254 ,242 ,197 ,231 ,232 ,229 ,234 ,227} ), decrypt_string.decrypt(new int[]{ 61615 ,198 ,203} )));
        cancelButton = (TextView) findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{ 1560 ,108 ,96 ,108 ,91 ,119 ,118 ,126 ,113 ,106 ,117} ), decrypt_string.decrypt(new int[]{ 61615 ,198 ,203} )));

        // Both buttons share this listener; onClick tells them apart by comparing view ids.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Back presses and outside touches do not close the dialog, so the cancel button or a
        // dismiss() call from code must close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // In mode 2 only the cancel button stays visible, so nothing can be submitted.
        if (mode == 2) {
            confirmButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved again on every click instead of cached; each lookup must use the same
        // name and type as in onCreate for its branch to fire.
        if(v.getId() == ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{ 1560 ,108 ,96 ,108 ,91 ,119 ,118 ,126 ,113 ,106 ,117} ), decrypt_string.decrypt(new int[]{ 61615 ,198 ,203} )))
            dismiss();
        if(v.getId() == ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{ 9094 ,242 ,254 ,242 ,197 ,231 ,232 ,229 ,234 ,227} ), decrypt_string.decrypt(new int[]{ 61615 ,198 ,203} ))) {
            // Both values are trimmed, so input made only of whitespace counts as empty in the
            // checks below.
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();

            // The checks run in a fixed order: empty account, account format, empty password,
            // password format. Each failure shows one toast and returns, so the user sees only the
            // first problem.
            if (TextUtils.isEmpty(account)) {
                ResourceHelper.showToast(activity, decrypt_string.decrypt(new int[]{ 7143 ,93432 ,82041 ,82484 ,85994 ,87530 ,105242 ,87517 ,90525} ));
                return;
            }

            if (!isValidAccount(account)) {
                ResourceHelper.showToast(activity, decrypt_string.decrypt(new int[]{ 8211 ,110464 ,94582 ,87703 ,96704 ,95262 ,84015 ,98076 ,83738 ,109564} ));
                return;
            }

            if (TextUtils.isEmpty(password)) {
                ResourceHelper.showToast(activity, decrypt_string.decrypt(new int[]{ 44533 ,74590 ,123656 ,75316 ,130562 ,123896 ,77064 ,123855 ,120719} ));
                return;
            }

            if (!isValidPassword(password)) {
                ResourceHelper.showToast(activity, decrypt_string.decrypt(new int[]{ 52494 ,82589 ,105579 ,113546 ,82853 ,99315 ,83663 ,106233 ,111887 ,107826 ,102913 ,109063 ,83681} ));
                return;
            }


        }
    }

    /**
     * Static, so it can be called without a dialog. It picks one of two patterns depending on
     * whether the account contains either of two substrings, and String.matches requires that
     * pattern to match the whole input. A null account throws NullPointerException at contains.
     */
    public static boolean isValidAccount(String account) {
        if(account.contains(decrypt_string.decrypt(new int[]{ 41656 ,15} )) || account.contains(decrypt_string.decrypt(new int[]{ 38289 ,112051} )))
            return account.matches(decrypt_string.decrypt(new int[]{ 30632 ,246 ,243 ,244 ,221 ,156 ,205 ,152 ,152 ,133 ,244 ,221 ,145 ,206 ,201 ,157 ,245 ,131 ,243 ,31 ,87946 ,245 ,243 ,244 ,221 ,156 ,205 ,152 ,152 ,133 ,244 ,221 ,145 ,206 ,201 ,157 ,245 ,131 ,140} ));
        else
            return account.matches(decrypt_string.decrypt(new int[]{ 30512 ,110 ,107 ,108 ,69 ,4 ,85 ,0 ,0 ,29 ,108 ,69 ,9 ,86 ,81 ,5 ,109 ,27 ,20} ));
    }

    /**
     * String.matches compiles the pattern on every call and requires it to cover the whole
     * password; a null password throws NullPointerException.
     */
    public static boolean isValidPassword(String password) {
        String regex = decrypt_string.decrypt(new int[]{ 53054 ,96 ,98 ,90 ,69 ,15 ,11 ,67 ,26 ,66 ,96 ,98 ,90 ,69 ,15 ,9 ,67 ,101 ,14 ,19 ,7 ,102 ,70 ,99 ,26} );
        return password.matches(regex);
    }
}
