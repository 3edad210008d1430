/*
 * Shows an account-and-password form whose theme, layout and view ids are all resolved at run time
 * through ResourceHelper.getIdentifier2 from decrypted strings. A constructor picks the theme and
 * an optional mode. onCreate binds the views and registers the dialog itself as click listener for
 * the close, cancel and submit buttons, and onClick dispatches on the clicked view's id. A submit
 * press trims both fields and runs them through the static isValidAccount and isValidPassword
 * checks, stopping at the first failure with a toast. Back presses and outside touches cannot
 * cancel it, so only its buttons close it.
 */
package com.valtevio.rhsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.util.ResourceHelper;

public class AccountDialog extends Dialog implements View.OnClickListener {
    /**
     * Used both as the Dialog's context and as the context for every resource lookup and toast.
     */
    private Activity activity;
    private EditText accountInput;
    private EditText passwordInput;
    private ImageView iconView;
    private TextView titleText;
    private TextView cancelButton;
    private TextView submitButton;
    private ImageButton closeButton;
    /**
     * Set only by the two-argument constructor; the one-argument form leaves it 0, and onCreate
     * treats only the value 2 specially.
     */
    private int mode;

    /**
     * Passes a theme resolved by name to Dialog; mode stays 0, so the close button remains
     * visible.
     */
    public AccountDialog(@NonNull Activity activity) {
        super(activity, ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{51930, 190, 179, 187, 182, 181, 189, 133, 173, 179, 174, 178, 133, 187, 182, 170, 178, 187}), decrypt_string.decrypt(new int[]{62364, 239, 232, 229, 240, 249})));
        this.activity = activity;
    }

    public AccountDialog(@NonNull Activity activity, int i) {
        super(activity, ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{19242, 78, 67, 75, 70, 69, 77, 117, 93, 67, 94, 66, 117, 75, 70, 90, 66, 75}), decrypt_string.decrypt(new int[]{35141, 54, 49, 60, 41, 32})));
        this.activity = activity;
        mode = i;
    }

    /**
     * Chooses the regex by content. Text containing neither of the two decrypted markers must
     * match the first pattern, and text containing either must match the second, longer pattern. A
     * null argument throws NullPointerException at contains.
     */
    public static boolean isValidAccount(String s) {
        if ((!s.contains(decrypt_string.decrypt(new int[]{65085, 138}))) && (!s.contains(decrypt_string.decrypt(new int[]{47326, 104700})))) {
            if (s.matches(decrypt_string.decrypt(new int[]{7167, 161, 164, 163, 138, 203, 154, 207, 207, 210, 163, 138, 198, 153, 158, 202, 162, 212, 219}))) {
                return true;
            }
            return false;
        } else {
            if (s.matches(decrypt_string.decrypt(new int[]{26929, 111, 106, 109, 68, 5, 84, 1, 1, 28, 109, 68, 8, 87, 80, 4, 108, 26, 106, 134, 84243, 108, 106, 109, 68, 5, 84, 1, 1, 28, 109, 68, 8, 87, 80, 4, 108, 26, 21}))) {
                return true;
            }
            return false;
        }

    }

    /**
     * Whole-string match against one decrypted regex; a null argument throws NullPointerException.
     */
    public static boolean isValidPassword(String s) {
        if (!s.matches(decrypt_string.decrypt(new int[]{32644, 218, 216, 224, 255, 181, 177, 249, 160, 248, 218, 216, 224, 255, 181, 179, 249, 223, 180, 169, 189, 220, 252, 217, 160}))) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved again on every click with the same name and type arguments onCreate
        // passed to findViewById, so these three comparisons stay in step with the bound buttons.
        if (view.getId() == ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{50370, 161, 174, 173, 177, 167}), decrypt_string.decrypt(new int[]{1734, 175, 162}))) {
            dismiss();
        }

        // Cancel differs from close by also telling RhSdkManager to pause once the dialog is
        // dismissed.
        if (view.getId() == ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{6365, 169, 165, 169, 142, 170, 180, 169, 190, 181}), decrypt_string.decrypt(new int[]{1734, 175, 162}))) {
            dismiss();
            RhSdkManager.getInstance().notifyPause();
        }

        if (view.getId() == ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{57258, 222, 210, 222, 233, 197, 196, 204, 195, 216, 199}), decrypt_string.decrypt(new int[]{1734, 175, 162}))) {
            // Both fields are trimmed, so input made only of spaces counts as empty.
            String s = accountInput.getText().toString().trim();
            String s1 = passwordInput.getText().toString().trim();
            // Checks run in a fixed order: empty account, malformed account, empty password,
            // malformed password. Each failure returns after a single toast, so the user sees only
            // the first problem.
            if (TextUtils.isEmpty(s)) {
                ResourceHelper.showToast(activity, decrypt_string.decrypt(new int[]{38694, 122937, 117944, 118517, 115499, 121131, 71643, 121116, 126300}));
                return;
            }

            if (!isValidAccount(s)) {
                ResourceHelper.showToast(activity, decrypt_string.decrypt(new int[]{2901, 99526, 88624, 97745, 86662, 89944, 90985, 87130, 93276, 98490}));
                return;
            }

            if (TextUtils.isEmpty(s1)) {
                ResourceHelper.showToast(activity, decrypt_string.decrypt(new int[]{8948, 109663, 93193, 108853, 94467, 93433, 107017, 93390, 88206}));
                return;
            }

            if (!isValidPassword(s1)) {
                ResourceHelper.showToast(activity, decrypt_string.decrypt(new int[]{52708, 82551, 105601, 113504, 82767, 99097, 83493, 106003, 112101, 107992, 103147, 109293, 83467}));
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{59786, 243, 238, 213, 248, 239, 235, 230, 228, 235, 231, 239, 213, 230, 235, 243, 229, 255, 254, 213, 232}), decrypt_string.decrypt(new int[]{61163, 135, 138, 146, 132, 158, 159})));
        closeButton = findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{50370, 161, 174, 173, 177, 167}), decrypt_string.decrypt(new int[]{1734, 175, 162})));
        titleText = findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{56556, 152, 148, 152, 175, 131, 130, 152, 137, 130, 152}), decrypt_string.decrypt(new int[]{1734, 175, 162})));
        accountInput = findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{58001, 244, 245, 248, 229, 196, 226, 244, 227, 223, 240, 252, 244}), decrypt_string.decrypt(new int[]{1734, 175, 162})));
        passwordInput = findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{23745, 164, 165, 168, 181, 136, 133}), decrypt_string.decrypt(new int[]{1734, 175, 162})));
        iconView = findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{24087, 112, 126, 113, 99}), decrypt_string.decrypt(new int[]{1734, 175, 162})));
        cancelButton = findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{6365, 169, 165, 169, 142, 170, 180, 169, 190, 181}), decrypt_string.decrypt(new int[]{1734, 175, 162})));
        submitButton = findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{57258, 222, 210, 222, 233, 197, 196, 204, 195, 216, 199}), decrypt_string.decrypt(new int[]{1734, 175, 162})));
        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Together with the next line this stops the back key and outside touches from dismissing
        // the form, leaving the buttons as the only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Mode 2 hides the close button
        if (mode == 2) {
            closeButton.setVisibility(View.GONE);
        }
    }
}
