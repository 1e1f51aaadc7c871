/*
 * Reads the file names in the type's folder under the app's files directory, sorts them by their
 * number and binds each one as a thumbnail. The selected position and the shared
 * AppUtils.selectedFrame stay in step. loadFrames sets the position from the shared name, and a
 * tap sets both. refresh rereads the folder and rebinds every row.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivevo.bdaynamephoto.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The editor's horizontal list of the frames already downloaded for its type (file_folder for
 * frames, cakes otherwise). A tap hands the frame's file name to the editor through
 * FrameAdapter.FrameListener and highlights it; the highlight follows AppUtils.selectedFrame.
 */
public class FrameChooserAdapter extends RecyclerView.Adapter<FrameChooserAdapter.FrameViewHolder> {

    public Activity activity;
    public int mode;
    public String path;
    public ImageView frameImageView;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public int frameType;
    public FrameAdapter.FrameListener listener;
    public List<String> frameNames = new ArrayList<>();
    public int selectedPosition;
    public int padding;

    public FrameChooserAdapter(Activity activity, int mode, String path, ImageView frameImageView,
                               LinearLayoutManager layoutManager, RecyclerView recyclerView, int frameType) {
        this.activity = activity;
        this.mode = mode;
        this.path = path;
        this.frameImageView = frameImageView;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.frameType = frameType;
        // Only mode 1 casts the activity to FrameListener, and then the activity must implement it
        // or the cast throws ClassCastException. In other modes listener stays null and a tap only
        // moves the highlight.
        if (mode == 1) {
            this.listener = (FrameAdapter.FrameListener) activity;
        }
        // 3 dp in pixels, for example 9 px at density 3.0. It is used as the card's content
        // padding, so the coloured card shows as a ring around the selected thumbnail.
        padding = (int) (3 * activity.getResources().getDisplayMetrics().density);
        loadFrames();
    }

    /** The frames' folder, as MainActivity and FrameAdapter name it for this type. */
    public File getFolder() {
        // The folder name comes from a string resource chosen by frameType: file_folder for
        // FRAME_TYPE, cakes for any other value.
        return new File(activity.getFilesDir(), activity.getResources().getString(
                frameType == AppUtils.FRAME_TYPE ? R.string.file_folder : R.string.cakes));
    }

    /** Lists the downloaded frames in number order ("2.png" before "10.png"). */
    public void loadFrames() {
        String[] names = getFolder().list();
        // A missing folder lists as null and gives an empty list.
        frameNames = new ArrayList<>(Arrays.asList(names == null ? new String[0] : names));
        // Sorts by the number formed from all the digits in a name. "10.png" gives 10 and "2.png"
        // gives 2, so 2 comes first. Names with no digits get Long.MAX_VALUE and go last.
        // List.sort is stable, so ties keep the folder's listing order.
        frameNames.sort(Comparator.comparingLong(name -> {
            String digits = name.replaceAll("\\D", "");
            return digits.isEmpty() ? Long.MAX_VALUE : Long.parseLong(digits);
        }));
        // indexOf gives -1 when the remembered frame is null or not in the folder, so the
        // highlight falls back to the first item.
        selectedPosition = Math.max(0, frameNames.indexOf(AppUtils.selectedFrame));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Reads the folder again, after a new frame was downloaded. */
    public void refresh() {
        loadFrames();
        // Rebinds every row because a new file can shift the others in the sorted order.
        notifyDataSetChanged();
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_adapter_item_horizontal, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, final int position) {
        final String name = frameNames.get(position);
        Glide.with(activity).load(new File(getFolder(), name)).apply(AppUtils.iconRequestOptions).into(holder.frameImage);
        // Both branches set the colour and the padding, because a recycled holder keeps the
        // previous item's look.
        if (position == selectedPosition) {
            holder.frameCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            holder.frameCard.setContentPadding(padding, padding, padding, padding);
        } else {
            holder.frameCard.setCardBackgroundColor(0);
            holder.frameCard.setContentPadding(0, 0, 0, 0);
        }
        holder.frameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item near either edge scrolls its neighbour into view, as in FrameAdapter.
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // With items 3 to 7 visible, a tap on 3 or 4 scrolls to the item before it, and a
                // tap on 6 or 7 scrolls to the item after it. A tap on 5 does not scroll, and item
                // 0 never scrolls back.
                if ((position == first || position == first + 1) && position != 0) {
                    recyclerView.smoothScrollToPosition(position - 1);
                } else if (position == last || position == last - 1) {
                    recyclerView.smoothScrollToPosition(position + 1);
                }
                // The adapter and AppUtils.selectedFrame are updated before the listener runs, so
                // the editor already sees the new selection.
                selectedPosition = position;
                AppUtils.selectedFrame = name;
                if (listener != null) {
                    listener.onFrameSelected(name);
                }
                // A full rebind clears the old highlight and draws the new one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return frameNames.size();
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView frameImage;
        /**
         * Its background colour and content padding form the highlight.
         */
        public CardView frameCard;

        public FrameViewHolder(View itemView) {
            super(itemView);
            frameImage = itemView.findViewById(R.id.imgeViewGrid);
            frameCard = itemView.findViewById(R.id.frame_rel);
        }
    }
}
