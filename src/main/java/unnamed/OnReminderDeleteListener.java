package unnamed;

/** Told by ReminderAdapter when the delete button of a reminder label is tapped. */
public interface OnReminderDeleteListener {

    /** Asks to delete the reminder shown at this adapter position. */
    void showDeleteDialog(int position);
}
