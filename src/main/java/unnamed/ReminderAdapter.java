/*
 * Shows a list of reminder strings, each row with a delete button. A delete tap reports the row's
 * current adapter position to the OnReminderDeleteListener. The owner then changes the data and
 * calls refreshReminders, if it edited the same list it passed in, or updateReminders with a new
 * list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevo.bdaynamephoto.R;

import java.util.ArrayList;

/** The stored reminder labels of one person, each with a delete button (NotificationActivity's grid). */
public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ReminderViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied, so changes the caller makes show up after refreshReminders.
     */
    private ArrayList<String> reminders;
    private OnReminderDeleteListener listener;

    public ReminderAdapter(Context context, ArrayList<String> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    public void setOnReminderDeleteListener(OnReminderDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * For when the caller has changed the list it passed to the constructor or to updateReminders.
     */
    public void refreshReminders() {
        notifyDataSetChanged();
    }

    public void updateReminders(ArrayList<String> reminders) {
        this.reminders = reminders;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ReminderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.reminder_item, parent, false);
        return new ReminderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ReminderViewHolder holder, int position) {
        holder.label.setText(reminders.get(position));
        // A new click listener is set on every bind, replacing the one from the holder's earlier
        // binding.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind, so after an
                // earlier row is deleted this row reports its current index. NO_POSITION, seen
                // while a row is being removed, is ignored.
                int position = holder.getAdapterPosition();
                // With no listener set, a tap does nothing.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.showDeleteDialog(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    static class ReminderViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final Button delete;

        ReminderViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.txt_reminder);
            delete = itemView.findViewById(R.id.btn_delete_reminder);
        }
    }
}
