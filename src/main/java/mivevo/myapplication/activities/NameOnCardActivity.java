/*
 * Lists the card images in an asset folder only to count them, then shows that many cells in a
 * grid, each cell loading "<n>.jpg" by its 1-based number. A tapped cell calls openCard, which
 * chooses the text, either the typed name in nameCard mode or the wish string otherwise, and
 * starts EditCardActivity with the card number and that text. A result from the editor is only
 * used to refill the name field, and only in nameCard mode.
 */
package mivevo.myapplication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivevo.bdaynamephoto.R;

import java.io.IOException;

import unnamed.AppUtils;

/**
 * The greeting cards shipped in assets/greetingswithname (1.jpg ... N.jpg). With "type" nameCard the
 * user writes a name first and the card editor puts it on the chosen card; with onlyCard the card
 * carries the birthday wish alone. The editor hands the text back (result 203, "EditTextAs") when
 * the user goes to choose another card.
 */
public class NameOnCardActivity extends AppCompatActivity {

    /**
     * Also used to build each cell's asset URI, so it must match the assets directory's name.
     */
    public static final String ASSET_FOLDER = "greetingswithname";
    public static final int REQUEST_EDIT_CARD = 1;

    public String type;
    public EditText nameText;
    public RecyclerView recyclerView;
    /**
     * Stays 0 if listing the folder fails, which leaves the grid empty.
     */
    public int cardCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_name_on_card);

        type = getIntent().getStringExtra("type");
        nameText = findViewById(R.id.etName);
        recyclerView = findViewById(R.id.card_recycler);
        TextView titleView = findViewById(R.id.title);
        RelativeLayout backLayout = findViewById(R.id.rel_back);

        // Any other type, including a missing extra, gives the wish-only mode; calling equals on
        // the literal keeps a null type from failing.
        boolean withName = "nameCard".equals(type);
        titleView.setText(withName ? R.string.greeting_card : R.string.wishes_images);
        nameText.setVisibility(withName ? View.VISIBLE : View.GONE);

        try {
            String[] cards = getAssets().list(ASSET_FOLDER);
            // Only the count is kept; the cells rely on the files being named 1.jpg up to N.jpg.
            cardCount = cards == null ? 0 : cards.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Three columns on tablets, two otherwise.
        recyclerView.setLayoutManager(new GridLayoutManager(this, AppUtils.isTablet(this) ? 3 : 2));
        recyclerView.setAdapter(new CardAdapter());

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void openCard(int cardPosition) {
        String text;
        if ("nameCard".equals(type)) {
            // Trimmed, so a name of only spaces counts as empty, shows the error and does not open
            // the editor.
            text = nameText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                nameText.setError(getString(R.string.enter_name_first));
                return;
            }
        } else {
            text = getString(R.string.wish_text);
        }
        Intent intent = new Intent(this, EditCardActivity.class);
        // Card numbers are 1-based: the third cell (position 2) sends 3, matching "3.jpg".
        intent.putExtra("cardPosition", cardPosition);
        intent.putExtra("stringText", text);
        startActivityForResult(intent, REQUEST_EDIT_CARD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_CARD && resultCode == 203 && data != null
                && "nameCard".equals(type) && data.getStringExtra("EditTextAs") != null) {
            // The text handed back replaces whatever the field held.
            nameText.setText(data.getStringExtra("EditTextAs"));
        }
    }

    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, final int position) {
            Glide.with(NameOnCardActivity.this).load("file:///android_asset/" + ASSET_FOLDER + "/" + (position + 1) + ".jpg")
                    .apply(AppUtils.REQUEST_OPTIONS).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the same number as the image this cell shows.
                    openCard(position + 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return cardCount;
        }

        public class CardViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public CardViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imgCard);
            }
        }
    }
}
