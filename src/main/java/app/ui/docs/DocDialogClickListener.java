package app.ui.docs;

import android.app.Dialog;
import android.view.View;

import com.bravodex.afaceresolutionsstaff.ui.my_docs.My_Docs_Fragment;

/**
 * Closes the dialog, then calls loadDocs on the fragment; dismissal always comes before the
 * reload.
 */
public class DocDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final My_Docs_Fragment fragment;

    public DocDialogClickListener(My_Docs_Fragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.loadDocs();
    }
}
