/*
 * Dialog button handler that dismisses the dialog and then calls performLogin on the login
 * activity it was built with.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.bravodex.afaceresolutionsstaff.login;

public class LoginDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final login loginActivity;

    public LoginDismissListener(login loginActivity, Dialog dialog) {
        this.loginActivity = loginActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        loginActivity.performLogin();
    }
}
