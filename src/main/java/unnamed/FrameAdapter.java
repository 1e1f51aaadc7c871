/*
 * Shows a grid of numbered frame thumbnails in a RecyclerView, loads each with Glide from a base
 * URL, and on a tap either uses the full PNG already saved in app storage or downloads it first.
 * The frameIds array maps position p to frame number p + 1. Every URL and file name is built from
 * that number plus one of two folder names chosen by frameType. The mode field decides what a tap
 * does: 0 opens MainActivity, 1 scrolls and notifies a FrameListener, 2 returns the frame as an
 * activity result. DownloadFrameTask writes the PNG in the background and shares the downloading
 * flag, selectedPosition and each progress view's tag with the binding code.
 */
package unnamed;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivevo.bdaynamephoto.R;
import com.google.android.material.snackbar.Snackbar;

import mivevo.myapplication.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Adapter class for frame images
 *
 */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * Supplies resources, the files directory and the activity calls. In mode 1 it is also cast to
     * FrameListener.
     */
    public Activity activity;

    /**
     * Holds the frame numbers 1..countFrame in order, so position 0 shows frame 1. The number is
     * used in both thumbnail and full-image URLs and as the local file name.
     */
    public int[] frameIds;

    /**
     * Converts the 60dp horizontal margin into pixels when tile sizes are computed.
     */
    public float density;
    /**
     * URL segments such as "FramePotraitV3/thum/" are appended directly, so this prefix needs its
     * own trailing separator.
     */
    public String baseUrl;
    /**
     * Assigned only in mode 1, where it supplies the visible range; in other modes it stays null.
     */
    public LinearLayoutManager layoutManager;

    public RecyclerView recyclerView;

    /**
     * Assigned only in mode 1. An activity passed with mode 1 must implement FrameListener, or the
     * constructor's cast throws ClassCastException.
     */
    public FrameListener listener;

    /**
     * One flag shared by every download. A DownloadFrameTask constructor sets it and onPostExecute
     * clears it, and while it is true no tile can open its frame.
     */
    public boolean downloading = false;

    /**
     * 0 opens MainActivity, 1 only scrolls and notifies the listener, and 2 returns the frame id
     * to the calling activity; any other value makes a tap only record the selection.
     */
    public int mode = 0;

    /**
     * Passed unchanged as the "path" extra when mode 0 opens MainActivity.
     */
    public String path;

    public int itemWidth;

    public int itemHeight;

    /**
     * A value equal to AppUtils.FRAME_TYPE selects the "FramePotraitV3" folders, the file_folder
     * directory and tall tiles. Any other value selects the "FrameCakeV2" folders, the cakes
     * directory and square tiles.
     */
    public int frameType;

    /**
     * Holds the last tapped position, or -1 for none. Binding uses it to show the spinner on the
     * downloading tile, a repeat tap on it starts no second download, and a failed download resets
     * it to -1.
     */
    public int selectedPosition = -1;

    public FrameAdapter(Activity activity, int mode, String path, LinearLayoutManager layoutManager, RecyclerView rcView, String baseUrl, int countFrame, int frameType) {
        this.activity = activity;
        this.mode = mode;
        this.path = path;
        this.baseUrl = baseUrl;
        this.frameType = frameType;

        // Only mode 1 needs scrolling and a callback, so the listener, list and layout manager are
        // stored only then.
        if (mode == 1) {

            this.listener = (FrameListener) activity;
            recyclerView = rcView;
            this.layoutManager = layoutManager;

        }

        // The default display's metrics supply the screen width in pixels used for tile sizing.
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        density = metrics.density;
        int widthPixels = outMetrics.widthPixels;


        // Tablets get three columns and phones two, after subtracting 60dp of margin. For example,
        // at 1080px wide with density 3.0 the margin is (int)(180.5) = 180, so itemWidth = 900 / 2
        // = 450 and itemHeight = 450 * 900 / 640 = 632.
        if (AppUtils.isTablet(activity)) {

            itemWidth = (widthPixels - (int) (60 * density + 0.5f)) / 3;

        } else {

            itemWidth = (widthPixels - (int) (60 * density + 0.5f)) / 2;

        }
        //noinspection SuspiciousNameCombination
        itemHeight = ((itemWidth * 900) / 640);
        // countFrame 0 gives an empty grid, and a negative count throws
        // NegativeArraySizeException.
        frameIds = new int[countFrame];
        for (int i = 0; i < frameIds.length; i++) {

            frameIds[i] = i + 1;
        }

    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network counts as offline. It picks which error message a failed download shows.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Interface that communicates the selection of frame to Activity class
     */
    public interface FrameListener {
        void onFrameSelected(String badgeName);

        /**
         * Called with the tapped position in mode 1, before the grid is redrawn.
         */
        void onPositionChanged(int position);
    }

    @Override
    public FrameAdapter.FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frameadapter_item, parent, false);

        FrameViewHolder vhHistory = new FrameViewHolder(v);

        return vhHistory;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Holders are recycled, so the old bitmap is cleared first to keep the previous frame from
        // showing until Glide delivers the new thumbnail.
        final FrameViewHolder viewHolder = (FrameViewHolder) holder;
        viewHolder.image.setImageBitmap(null);
        // The spinner shows only on the tile whose position matches selectedPosition while a
        // download runs.
        viewHolder.progressLayout.setVisibility(downloading && selectedPosition == position ? View.VISIBLE : View.GONE);
        // The tag records which frame this holder currently shows, so a finished download can tell
        // whether the holder was rebound to another frame meanwhile.
        viewHolder.progressLayout.setTag(frameIds[position]);

        String url = "";

        if (frameType == AppUtils.FRAME_TYPE) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);

            viewHolder.parentLayout.setLayoutParams(layoutParams);

            url = baseUrl + "FramePotraitV3/thum/" + frameIds[position] + ".jpg";

            File file = new File(activity.getFilesDir().toString() + "/" + activity.getResources().getString(R.string.file_folder) + "/" + frameIds[position] + ".png");

            // The download icon is hidden only when the PNG is already saved and this tile is not
            // mid-download.
            if (file.exists() && viewHolder.progressLayout.getVisibility() == View.GONE) {
                viewHolder.downloadIcon.setVisibility(View.GONE);
            } else {
                viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            }

        } else {

            // Non-portrait frames use square tiles, itemWidth by itemWidth.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);

            viewHolder.parentLayout.setLayoutParams(layoutParams);

            url = baseUrl + "FrameCakeV2/thum/" + frameIds[position] + ".jpg";

            File file = new File(activity.getFilesDir().toString() + "/" + activity.getResources().getString(R.string.cakes) + "/" + frameIds[position] + ".png");

            if (file.exists() && viewHolder.progressLayout.getVisibility() == View.GONE) {
                viewHolder.downloadIcon.setVisibility(View.GONE);
            } else {
                viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            }

        }

        Log.d("ssssssssss", "" + url);

        // Thumbnails come from the "thum" subfolder as JPG, while tapping downloads the full PNG
        // without that segment.
        Glide.with(activity).load(url).apply(AppUtils.REQUEST_OPTIONS).into(viewHolder.image);


        // Onclick listener for image
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured here is the one bound at bind time; notifyDataSetChanged
                // rebinds and installs a fresh listener.
                if (mode == 0) {


                    if (frameType == AppUtils.FRAME_TYPE) {
                        File file = new File(activity.getFilesDir().toString() + "/" + activity.getResources().getString(R.string.file_folder) + "/" + frameIds[position] + ".png");

                        // A frame opens only when its file exists, no download is running
                        // anywhere, and this tile shows no spinner; otherwise the tap tries to
                        // download it.
                        if (file.exists() && !downloading && viewHolder.progressLayout.getVisibility() != View.VISIBLE) {

                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("path", path);
                            intent.putExtra("framePath", frameIds[position] + "");
                            intent.putExtra("myurl", baseUrl);
                            intent.putExtra("fromWhere", frameType);
                            // Finishing right after starting MainActivity removes this picker from
                            // the back stack.
                            activity.startActivity(intent);

                            activity.finish();
                        } else {
                            // A repeat tap on the position already selected starts nothing, so one
                            // tile never gets two parallel downloads.
                            if (selectedPosition != position) {


                                // The constructor shows this tile's spinner and sets downloading
                                // before execute runs the work off the UI thread.
                                DownloadFrameTask downloadTask = new DownloadFrameTask(baseUrl + "FramePotraitV3/" + frameIds[position] + ".png", frameIds[position], viewHolder);
                                downloadTask.execute();
                            }
                        }
                    } else {
                        File file = new File(activity.getFilesDir().toString() + "/" + activity.getResources().getString(R.string.cakes) + "/" + frameIds[position] + ".png");

                        if (file.exists() && !downloading && viewHolder.progressLayout.getVisibility() != View.VISIBLE) {

                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("path", path);
                            intent.putExtra("framePath", frameIds[position] + "");
                            intent.putExtra("myurl", baseUrl);
                            intent.putExtra("fromWhere", frameType);
                            activity.startActivity(intent);

                            activity.finish();
                        } else {
                            if (selectedPosition != position) {


                                DownloadFrameTask downloadTask = new DownloadFrameTask(baseUrl + "FrameCakeV2/" + frameIds[position] + ".png", frameIds[position], viewHolder);
                                downloadTask.execute();
                            }
                        }
                    }


                } else if (mode == 1) {


                    // Mode 1 keeps the tapped tile away from the edges. For example, with
                    // positions 3..7 visible, tapping 4 scrolls to 3 and tapping 6 scrolls to 7.
                    // Position 0 is skipped because there is no position -1.
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                    if (position == firstItemPosition || position == firstItemPosition + 1) {
                        if (position != 0) {
                            recyclerView.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == lastItemPosition || position == lastItemPosition - 1) {
                        recyclerView.smoothScrollToPosition(position + 1);
                    }
                    listener.onPositionChanged(position);
                    // Rebinds every tile after the listener has been told of the new position.
                    notifyDataSetChanged();
                } else if (mode == 2) {

                    if (frameType == AppUtils.FRAME_TYPE) {

                        File file = new File(activity.getFilesDir().toString() + "/" + activity.getResources().getString(R.string.file_folder) + "/" + frameIds[position] + ".png");

                        if (file.exists() && !downloading && viewHolder.progressLayout.getVisibility() != View.VISIBLE) {
                            // Mode 2 hands the frame number back to the caller as the "framePath"
                            // extra with RESULT_OK, instead of launching MainActivity.
                            Intent intent = new Intent();
                            intent.putExtra("framePath", frameIds[position] + "");
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            if (selectedPosition != position) {


                                DownloadFrameTask downloadTask = new DownloadFrameTask(baseUrl + "FramePotraitV3/" + frameIds[position] + ".png", frameIds[position], viewHolder);
                                downloadTask.execute();
                            }
                        }
                    } else {

                        File file = new File(activity.getFilesDir().toString() + "/" + activity.getResources().getString(R.string.cakes) + "/" + frameIds[position] + ".png");

                        if (file.exists() && !downloading && viewHolder.progressLayout.getVisibility() != View.VISIBLE) {
                            Intent intent = new Intent();
                            intent.putExtra("framePath", frameIds[position] + "");
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {

                            if (selectedPosition != position) {

                                DownloadFrameTask downloadTask = new DownloadFrameTask(baseUrl + "FrameCakeV2/" + frameIds[position] + ".png", frameIds[position], viewHolder);
                                downloadTask.execute();
                            }

                        }

                    }


                }


                // The tap is recorded in every mode, including when a download has just started,
                // so rebinding shows the spinner on this tile.
                selectedPosition = position;

                // The global selection is set to "<id>.png" on every tap, even before the file
                // exists locally.
                AppUtils.selectedFrame = frameIds[position] + ".png";

            }
        });


    }

    @Override
    public int getItemCount() {
        return frameIds.length;
    }


    /**
     * Viewholder class for list items
     */
    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout parentLayout;

        public ProgressBar progressBar;
        public CardView frameCard;
        public ImageView downloadIcon;
        public RelativeLayout progressLayout;


        public FrameViewHolder(View itemView) {
            super(itemView);

            // Looks up the item layout's child views once per holder so binding can reuse them.
            image = itemView.findViewById(R.id.imgeViewGrid);
            downloadIcon = itemView.findViewById(R.id.downloadImage);
            parentLayout = itemView.findViewById(R.id.parentLyt);
            frameCard = itemView.findViewById(R.id.frame_rel);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            progressLayout = itemView.findViewById(R.id.progressLay);
            // MULTIPLY with white tints the indeterminate spinner drawable.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);


        }
    }


    /**
     * Async class to fetch frame png image from server
     */
    public class DownloadFrameTask extends AsyncTask<String, Void, String> {

        public int frameId;
        public String url;
        public FrameViewHolder holder;


        /**
         * Runs on the caller's thread before execute, so the spinner and the shared flag change
         * immediately.
         */
        public DownloadFrameTask(String url, int frameId, FrameViewHolder viewHolder) {
            this.frameId = frameId;
            this.url = url;
            holder = viewHolder;
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
            downloading = true;

        }

        /**
         * The varargs are ignored; the URL and frame id come from the constructor.
         */
        @Override
        public String doInBackground(String... strings) {


            File dir;
            if (frameType == AppUtils.FRAME_TYPE) {
                dir = new File(activity.getFilesDir().toString() + "/" + activity.getResources().getString(R.string.file_folder));
            } else {
                dir = new File(activity.getFilesDir().toString() + "/" + activity.getResources().getString(R.string.cakes));
            }
            // mkdir creates only the last directory level and its result is ignored; it simply
            // returns false when the folder already exists.
            dir.mkdir();

            // read from the URL and write to the destination
            InputStream is = null;
            FileOutputStream fos = null;

            String saveImageName = frameId + ".png";

            File saveImage = new File(dir, saveImageName);

            // Any earlier copy is removed so the new download starts from an empty file.
            if (saveImage.exists()) {
                saveImage.delete();
            }

            try {
                is = new URL(url).openConnection().getInputStream();
                fos = new FileOutputStream(saveImage);

                byte bytes[] = new byte[1024];
                int bytesRead;

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((bytesRead = is.read(bytes)) >= 0) {

                    fos.write(bytes, 0, bytesRead);
                }

                fos.flush();
                fos.close();
                is.close();

            } catch (IOException e) {

                // Any IOException removes the partial file, so later binding and taps don't treat
                // the frame as saved, and reports "error".
                e.printStackTrace();
                if (saveImage.exists()) {

                    saveImage.delete();
                }
                return "error";

            } finally {
                // Close failures here are swallowed so they cannot replace the result already
                // chosen.
                try {
                    if (fos != null)
                        fos.close();
                    if (is != null)
                        is.close();
                } catch (IOException ignored) {
                }
            }


            return "success";

        }


        @Override
        public void onPostExecute(String result) {

            // On success the tile updates only if its tag still equals this frame id. The tag is
            // an Integer, so the cast unboxes it. A holder rebound to another frame is left alone.
            if (result.equals("success")) {
                if ((int) holder.progressLayout.getTag() == frameId) {
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.progressLayout.setVisibility(View.GONE);
                    // Plays the flipping animator on the thumbnail for 400ms to signal the frame
                    // is ready.
                    ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(activity,
                            R.animator.flipping);
                    anim.setTarget(holder.image);
                    anim.setDuration(400);
                    anim.start();
                }
            } else {
                // A toast is shown when a network is connected but the download failed. With no
                // connection, a Snackbar with the no_net string is shown on the content view.
                if (isNetworkConnected()) {

                    Toast.makeText(activity, "There is some issue in connection, please try after sometime.", Toast.LENGTH_SHORT).show();

                } else {

                    Snackbar.make(
                            activity.getWindow().getDecorView().findViewById(android.R.id.content),
                            activity.getString(R.string.no_net),
                            Snackbar.LENGTH_LONG).show();

                }
                holder.progressLayout.setVisibility(View.GONE);
                // Clearing the selection lets a tap on the same tile retry the download.
                selectedPosition = -1;

            }

            // The shared flag is cleared after both success and failure, so taps can open frames
            // again.
            downloading = false;
        }


    }

}
