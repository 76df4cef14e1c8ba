/*
 * Lists documents in a RecyclerView. Each row is inflated from the my-docs layout, and
 * DocsViewHolder looks up its five text views once. Each bind fills them from a DocItem: the
 * description becomes the title, and a fixed Open File label opens the document by its id.
 */
package app.ui.docs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravodex.afaceresolutionsclient.R;

import java.util.ArrayList;

public class DocsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<DocItem> items = new ArrayList<>();
    public Context context;

    public DocsAdapter(Context context, ArrayList<DocItem> items) {
        super();
        this.context = context;
        // The caller's list is held by reference, so getItemCount and every bind read its current
        // contents. Position must be below its size.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_my_docs, parent, false);
        return new DocsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocsViewHolder vh = (DocsViewHolder) holder;

        vh.itemView.setTag(items.get(position));

        DocItem item = items.get(position);
        vh.titleView.setText(item.description);
        vh.statusView.setText(item.status);
        vh.openFileView.setText("Open File");
        vh.dateView.setText(item.date);
        vh.timeView.setText(item.time);
        // Rebinding a recycled row replaces its old listener, so a tap always opens the document
        // now shown in that row.
        vh.openFileView.setOnClickListener(new OpenDocumentClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DocsViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, openFileView, statusView, dateView, timeView;

        public DocsViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.textview_description);
            this.openFileView = (TextView) itemView.findViewById(R.id.textview_filename);
            this.statusView = (TextView) itemView.findViewById(R.id.textview_status);
            this.dateView = (TextView) itemView.findViewById(R.id.textview_date);
            this.timeView = (TextView) itemView.findViewById(R.id.textview_time);
        }
    }
}
