/*
 * Opens the chats activity for one work item through the adapter's context, passing the item's
 * taskUid in the task_uid extra.
 */
package app.ui.work;

import android.content.Intent;
import android.view.View;

import com.bravodex.afaceresolutionsstaff.chats;

public class OpenChatClickListener implements View.OnClickListener {
    public final WorkAdapter adapter;
    public final WorkItem item;

    public OpenChatClickListener(WorkAdapter adapter, WorkItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, chats.class);
        // A null taskUid is still put in as a null string extra.
        intent.putExtra("task_uid", item.taskUid);
        adapter.context.startActivity(intent);
    }
}
