/*
 * Opens a document in the app that handles web links. It builds a view intent whose address is a
 * fixed admin base followed by the item's document id.
 */
package app.ui.docs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenDocumentClickListener implements View.OnClickListener {
    public final DocsAdapter adapter;
    public final DocItem item;

    public OpenDocumentClickListener(DocsAdapter adapter, DocItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Constructing the URL dynamically and making the parse call on one line
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder("https://adminpanel.portal.example/AdClient/").append(item.documentId).toString()));
        adapter.context.startActivity(intent);
    }
}
