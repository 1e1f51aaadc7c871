/*
 * Loads every stored person from PersonDatabaseHelper into the in-memory list persons once in
 * onCreate, and the nested PersonAdapter draws its rows straight from that list. The list and the
 * database have to stay in step. onActivityResult patches the list when the add or details screen
 * returns: it appends one row, removes one row by position, or reloads them all. Row clicks start
 * the details screen with startActivityForResult and pass the row's fields and list position, so
 * the result can point back at the same row.
 */
package mivevo.myapplication.BirthDayReminder.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mivevo.bdaynamephoto.R;

import java.util.ArrayList;

import unnamed.Person;
import unnamed.PersonDatabaseHelper;

/**
 * The reminder list: every stored person. The add button opens AddDetailsActivity and a row opens
 * PersonDetailsActivity; their results bring the list up to date.
 */
public class BirthDayMainActivity extends AppCompatActivity {

    /**
     * Request codes that tell the two kinds of result apart in onActivityResult.
     */
    public static final int REQUEST_ADD = 1;
    public static final int REQUEST_DETAILS = 2;

    public RecyclerView personRecycler;
    public Button addButton;
    public ImageView backButton;
    public TextView actionBarText;
    public PersonDatabaseHelper database;
    /**
     * Rows in display order. Adapter positions index straight into this list, so every change to
     * it must be followed by the matching notify call.
     */
    public ArrayList<Person> persons = new ArrayList<>();
    public PersonAdapter personAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_main_activity);
        personRecycler = findViewById(R.id.person_recycler);
        addButton = findViewById(R.id.btn_add_person);
        backButton = findViewById(R.id.btnBack);
        actionBarText = findViewById(R.id.txt_actionBar);
        actionBarText.setText(getResources().getString(R.string.birthday_reminder));

        database = new PersonDatabaseHelper(this);
        // Filled before the adapter is attached, so the first layout already shows every stored
        // person.
        persons.addAll(database.getAllPersons());
        personAdapter = new PersonAdapter();
        personRecycler.setLayoutManager(new LinearLayoutManager(this));
        personRecycler.setAdapter(personAdapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(BirthDayMainActivity.this, AddDetailsActivity.class), REQUEST_ADD);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD) {
            // RESULT_OK carries the new row's id under "key"; code 4 means nobody was added.
            if (resultCode == RESULT_OK && data != null) {
                // The new person is read back from the database by the returned id and appended at
                // the end. For example, a list that now holds 4 people reports position 3 as
                // inserted.
                persons.add(database.getPersonById(data.getLongExtra("key", -1)));
                personAdapter.notifyItemInserted(persons.size() - 1);
            }
        } else if (requestCode == REQUEST_DETAILS) {
            if (resultCode == 3 && data != null) {
                // The person at "positionN" was deleted.
                int position = data.getIntExtra("positionN", -1);
                // Removing by index shifts every later row up by one, which notifyItemRemoved
                // passes on to the adapter.
                persons.remove(position);
                personAdapter.notifyItemRemoved(position);
            } else if (resultCode == RESULT_OK || resultCode == 2) {
                // Back from the details, or the edit was saved: the row may have changed.
                persons.clear();
                // Reloading the whole table keeps the list's order and contents exactly as the
                // database has them, because the changed fields are not passed back in the result.
                persons.addAll(database.getAllPersons());
                personAdapter.notifyDataSetChanged();
            }
        }
    }

    public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.PersonViewHolder> {

        @NonNull
        @Override
        public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; passing parent
            // still gives the row the parent's layout params.
            View view = LayoutInflater.from(BirthDayMainActivity.this).inflate(R.layout.person_item, parent, false);
            return new PersonViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final PersonViewHolder holder, int position) {
            // Captured as final so the click listener sends this person's fields. The position, by
            // contrast, is read from the holder at click time.
            final Person person = persons.get(position);
            holder.name.setText(person.getName());
            holder.date.setText(person.getBirthDate());
            // "EMPTY" means no photo: the placeholder is shown instead.
            if ("EMPTY".equalsIgnoreCase(person.getPhoto())) {
                Glide.with(BirthDayMainActivity.this).load(R.drawable.profile_img).into(holder.photo);
            } else {
                Glide.with(BirthDayMainActivity.this).load(person.getPhoto()).into(holder.photo);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list has a single section, so the row's view position is its list position.
                    int position = holder.getAdapterPosition();
                    Intent intent = new Intent(BirthDayMainActivity.this, PersonDetailsActivity.class);
                    intent.putExtra("name", person.getName());
                    intent.putExtra("date", person.getBirthDate());
                    intent.putExtra("id", person.getId());
                    intent.putExtra("image", person.getPhoto());
                    // The same position goes out under two keys; a delete comes back with it under
                    // "positionN".
                    intent.putExtra("position", position);
                    intent.putExtra("positionview", position);
                    startActivityForResult(intent, REQUEST_DETAILS);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count always follows the list, so the notify calls must match each change
            // made to persons.
            return persons.size();
        }

        /**
         * Looks up the row's three views once per inflated row, so binding only sets their
         * contents.
         */
        public class PersonViewHolder extends RecyclerView.ViewHolder {
            final CircularImageView photo;
            final TextView name, date;

            PersonViewHolder(View itemView) {
                super(itemView);
                photo = itemView.findViewById(R.id.person_pic);
                name = itemView.findViewById(R.id.txt_person_name);
                date = itemView.findViewById(R.id.txt_person_date);
            }
        }
    }
}
