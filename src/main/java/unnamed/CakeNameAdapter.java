/*
 * Sizes the grid from the number of files in the asset folder and binds each row to the asset
 * named (position + 1).jpg. Rows therefore show the right cakes only when the folder holds exactly
 * 1.jpg to count.jpg. Before it either returns a result or launches the editor, a tap stores the
 * 0-based position in AppUtils.selectedCakePosition.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivevo.bdaynamephoto.R;

import mivevo.myapplication.activities.NameOnCakeActivity;

import java.io.IOException;

/**
 * The cakes shipped in assets/cakeName (1.jpg ... N.jpg). A tap remembers the cake's list position
 * and either opens the name-on-cake editor with it ("pathposition", 1-based) or, when the picker
 * was opened by that editor (extra "result"), hands it back.
 */
public class CakeNameAdapter extends RecyclerView.Adapter<CakeNameAdapter.CakeViewHolder> {

    public static final String ASSET_FOLDER = "cakeName";

    public Activity activity;
    public String from;
    /**
     * Number of entries in the asset folder. It stays 0 when listing fails, which leaves the grid
     * empty.
     */
    public int count;

    public CakeNameAdapter(Activity activity, String from) {
        this.activity = activity;
        this.from = from;
        try {
            String[] names = activity.getAssets().list(ASSET_FOLDER);
            // A null listing counts as an empty folder.
            count = names == null ? 0 : names.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public CakeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CakeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cakename_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CakeViewHolder holder, final int position) {
        // Position 0 loads 1.jpg, so list positions are 0-based while file names start at 1.
        Glide.with(activity).load("file:///android_asset/" + ASSET_FOLDER + "/" + (position + 1) + ".jpg")
                .apply(AppUtils.REQUEST_OPTIONS).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored 0-based while the extra below is 1-based: a tap on position 4 stores 4
                // and sends 5.
                AppUtils.selectedCakePosition = position;
                // The constant is compared first, so a null from simply takes the launch branch.
                if ("result".equals(from)) {
                    Intent intent = new Intent();
                    intent.putExtra("pathposition", position + 1);
                    activity.setResult(Activity.RESULT_OK, intent);
                    // Finishing delivers RESULT_OK and the chosen number to the activity that
                    // started this one for a result.
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, NameOnCakeActivity.class);
                    intent.putExtra("pathposition", position + 1);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public class CakeViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public CakeViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgCake);
        }
    }
}
