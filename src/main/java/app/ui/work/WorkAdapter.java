package app.ui.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravodex.afaceresolutionsclient.R;

import java.util.ArrayList;

/**
 * Adapter responsible for binding work items to the RecyclerView.
 */
public class WorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Data items represented by this adapter. */
    public ArrayList<WorkItem> items = new ArrayList<>();

    /** Context used for launching activities. */
    public Context context;

    /**
     * Creates a new adapter.
     *
     * @param context context used to launch activities
     * @param items   data to display
     */
    public WorkAdapter(Context context, ArrayList<WorkItem> items) {
        super();
        this.context = context;
        // Stores the caller's list itself; changes show only after the adapter is notified, and a
        // null list throws in getItemCount.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_my_work, parent, false);

        WorkViewHolder vh = new WorkViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkViewHolder vh = (WorkViewHolder) holder;

        // Tagging the row with its WorkItem lets code that holds only the view reach the item.
        vh.itemView.setTag(items.get(position));

        // Date and time are shown exactly as stored; nothing here parses or formats them.
        WorkItem item = items.get(position);
        vh.descriptionView.setText(item.description);
        vh.timeView.setText(item.time);
        vh.dateView.setText(item.date);
        vh.statusView.setText(item.status);
        // Replaced on every bind, so a recycled row's button opens the chat of the task it now
        // shows.
        vh.chatButton.setOnClickListener(new OpenChatClickListener(this, item));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * ViewHolder caching references to views in a work item.
     */
    public class WorkViewHolder extends RecyclerView.ViewHolder {

        /** Status indicator view. */
        public TextView statusView;
        /** Task description view. */
        public TextView descriptionView;
        /** Date view. */
        public TextView dateView;
        /** Time view. */
        public TextView timeView;
        /** Button used to open the task's chat. */
        public Button chatButton;

        public WorkViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in recyclerview_my_work; a missing one gives null, and
            // onBindViewHolder then throws NullPointerException.
            this.statusView = (TextView) itemView.findViewById(R.id.textview_status);
            this.descriptionView = (TextView) itemView.findViewById(R.id.textview_description);
            this.dateView = (TextView) itemView.findViewById(R.id.textview_date);
            this.timeView = (TextView) itemView.findViewById(R.id.textview_time);
            // btn_chat must be a Button in the layout, or this cast throws ClassCastException.
            this.chatButton = (Button) itemView.findViewById(R.id.btn_chat);
        }
    }

}
