/*
 * Click handler for a dialog button. The dialog is dismissed first, then submitRegistration is
 * called on the client registration activity passed to this listener.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.bravodex.afaceresolutionsstaff.client_registration;

public class RegistrationDialogListener implements View.OnClickListener {
    public final Dialog dialog;
    public final client_registration clientRegistrationActivity;

    public RegistrationDialogListener(client_registration clientRegistrationActivity, Dialog dialog) {
        this.clientRegistrationActivity = clientRegistrationActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        clientRegistrationActivity.submitRegistration();
    }
}
