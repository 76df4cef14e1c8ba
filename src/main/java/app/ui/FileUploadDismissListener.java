/*
 * Click handler for a dialog button: it dismisses the dialog, then calls submitForm on the file
 * upload activity, so the form is submitted after the dialog closes.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.bravodex.afaceresolutionsstaff.file_upload;

public class FileUploadDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final file_upload fileUploadActivity;

    public FileUploadDismissListener(file_upload fileUploadActivity, Dialog dialog) {
        this.fileUploadActivity = fileUploadActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fileUploadActivity.submitForm();
    }
}
