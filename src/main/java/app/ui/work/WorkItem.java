package app.ui.work;

import androidx.lifecycle.ViewModel;

/**
 * Simple data holder representing a work item displayed in a list.
 */
public class WorkItem extends ViewModel {

    /** Identifier of the work task. */
    public String taskUid;

    /** Human readable description of the task. */
    public String description;

    /** Status text associated with the task. */
    public String status;

    /** Time associated with the task. */
    public String time;

    /** Date associated with the task. */
    public String date;
}
