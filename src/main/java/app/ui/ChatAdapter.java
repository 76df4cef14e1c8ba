/*
 * Shows chat messages in a RecyclerView, one row per ChatMessage. onCreateViewHolder inflates the
 * chat row layout and FileViewHolder looks up its five text views once. onBindViewHolder then
 * copies the message's fields into those views and wires the open-file label to an
 * OpenUrlClickListener for that message.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravodex.afaceresolutionsclient.R;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ChatMessage> items = new ArrayList<>();
    public Context context;

    public ChatAdapter(Context context, ArrayList<ChatMessage> items) {
        super();
        this.context = context;
        // The adapter holds the caller's list itself, not a copy, so getItemCount and each bind
        // read whatever that list contains at the time.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_chats, parent, false);

        FileViewHolder vh = new FileViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder vh = (FileViewHolder) holder;

        // Position must be below the list size, or get throws IndexOutOfBoundsException.
        vh.itemView.setTag(items.get(position));

        ChatMessage item = items.get(position);
        vh.messageView.setText(item.message);
        vh.statusView.setText(item.status);
        vh.openFileView.setText("Open File");
        vh.dateView.setText(item.date);
        vh.timeView.setText(item.time);
        // Rows are recycled across positions, so a new listener is set on every bind. It captures
        // this message, so a tap opens the file of the message now shown.
        vh.openFileView.setOnClickListener(new OpenUrlClickListener(this, item));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        public TextView messageView, openFileView, statusView, dateView, timeView;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.messageView = (TextView) itemView.findViewById(R.id.textview_message);
            this.openFileView = (TextView) itemView.findViewById(R.id.textview_filename);
            this.statusView = (TextView) itemView.findViewById(R.id.textview_status);
            this.dateView = (TextView) itemView.findViewById(R.id.textview_date);
            this.timeView = (TextView) itemView.findViewById(R.id.textview_time);
        }
    }

}
