/*
 * Click handler for a dialog button that closes the dialog and then has the newsfeed fragment load
 * its feed again.
 */
package app.newsfeed;

import android.app.Dialog;
import android.view.View;

import com.bravodex.afaceresolutionsstaff.ui.newsfeed.Newsfeed_Fragment;

public class NewsfeedDismissListener implements View.OnClickListener {

    public final Newsfeed_Fragment fragment;
    public final Dialog dialog;

    public NewsfeedDismissListener(Newsfeed_Fragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.loadNewsfeed();

    }
}
