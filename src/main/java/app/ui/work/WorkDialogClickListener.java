/*
 * Dialog button handler that dismisses the dialog and only then calls loadWork on the work list
 * fragment it was given.
 */
package app.ui.work;

import android.app.Dialog;
import android.view.View;

import com.bravodex.afaceresolutionsstaff.ui.my_work.My_Work_Fragment;

public class WorkDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final My_Work_Fragment fragment;

    public WorkDialogClickListener(My_Work_Fragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.loadWork();
    }
}
