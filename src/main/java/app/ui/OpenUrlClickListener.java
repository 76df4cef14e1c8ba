/*
 * Opens a chat message's file in the app that handles web links. It builds a view intent from a
 * fixed base address plus the message's path.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenUrlClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;
    public final ChatMessage item;

    public OpenUrlClickListener(ChatAdapter adapter, ChatMessage item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Constructing the URL dynamically and making the parse call on one line
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder("https://portal.example/").append(item.path).toString()));
        // A null path is appended as the text null, so the intent still gets an address.
        adapter.context.startActivity(intent);
    }
}
