/*
 * Click handler for a dialog button that closes the dialog first and then asks the chats activity
 * to reload its chat list.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.bravodex.afaceresolutionsstaff.chats;

public class ChatDialogListener implements View.OnClickListener {
    public final Dialog dialog;
    public final chats chatsActivity;

    public ChatDialogListener(chats chatsActivity, Dialog dialog) {
        this.chatsActivity = chatsActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        chatsActivity.loadChats();
    }
}
