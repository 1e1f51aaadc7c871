/*
 * Shows a grid of image thumbnails from one media-store bucket. onCreateView sizes the cells from
 * the screen width and starts a background thread. That thread queries MediaStore through
 * loadImagePaths, then installs an ImageAdapter and hides the progress bar on the UI thread.
 * Tapping a thumbnail either returns the image's file path to the host activity or opens
 * FramePicker, depending on the host GalleryView's mode. The fragment and the thread share
 * imagePaths and loadThread, and onDestroyView interrupts the thread so a late result is not
 * applied.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivevo.bdaynamephoto.R;

import mivevo.myapplication.Galary.GalleryView;
import mivevo.myapplication.activities.FramePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridFragment extends Fragment {
    public ProgressBar progressBar;

    /**
     * Set only by newInstance and used by the loading thread as the BUCKET_ID selection value.
     */
    public int bucketId;
    /**
     * Content URIs of the bucket's images, newest first. The loading thread writes it and the
     * adapter's click handler reads it.
     */
    public List<String> imagePaths;
    /**
     * Side length in pixels of each square cell, computed in onCreateView and applied in
     * onBindViewHolder.
     */
    public int itemSize;
    /**
     * The loading thread started in onCreateView; its interrupted flag is the signal to abandon
     * loading.
     */
    public Thread loadThread;
    public RecyclerView recyclerView;

    public static ImageGridFragment newInstance(int bucketId) {
        ImageGridFragment fragment = new ImageGridFragment();
        fragment.bucketId = bucketId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View fragmentView = inflater.inflate(R.layout.gridfragment, container, false);

        GridLayoutManager layoutManager;
        float density = getResources().getDisplayMetrics().density;

        // Tablets get 4 columns minus 10dp of spacing; phones get 3 columns minus 8dp. Example: a
        // phone 1080 px wide at density 3 gives (1080 - 24) / 3 = 352 px per cell, with the cast
        // truncating any fraction.
        if (AppUtils.isTablet(getActivity())){
            itemSize  = (int) ((AppUtils.getScreenWidth() - (density *10)) / 4);
            layoutManager = new GridLayoutManager(getActivity(),4);
        } else {
            itemSize = (int) ((AppUtils.getScreenWidth() - (density *8)) / 3);
            layoutManager = new GridLayoutManager(getActivity(),3);
        }
        progressBar=(ProgressBar) fragmentView.findViewById(R.id.progress_bar);

        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.gridbucket);

        // The lambda needs an effectively final reference, because layoutManager is assigned in
        // two branches.
        final GridLayoutManager finalLayoutManager = layoutManager;

        loadThread = new Thread(() -> {
            // bucketId is turned into a decimal string because the query's selection arguments are
            // strings.
            imagePaths = loadImagePaths(bucketId + "" );
            FragmentActivity activity = getActivity();
            // Stops before touching the UI once onDestroyView has interrupted the thread or the
            // fragment has detached, since getActivity is then null.
            if(loadThread.isInterrupted() || activity == null)
                return;
            activity.runOnUiThread(() -> {
                // Checked again on the UI thread because the fragment can detach between posting
                // this task and running it.
                if (getActivity() == null)
                    return;
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(finalLayoutManager);
                // The cast holds because loadImagePaths builds an ArrayList.
                recyclerView.setAdapter(new ImageAdapter(getContext(), (ArrayList<String>) imagePaths));
                progressBar.setVisibility(View.GONE);
            });
        });
        loadThread.start();
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each content URI to a square thumbnail loaded with Glide and routes taps according to
     * gridMode.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<String> paths;
        public Context context;

        /**
         * Read once when the adapter is built; the host activity must be a GalleryView, or this
         * cast throws ClassCastException.
         */
        public int gridMode= ((GalleryView) getActivity()).getFromSticker();

        public ImageAdapter(Context context, ArrayList<String> list) {
            paths = list;
            this.context= context;
            LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.albumlist, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            // Forces each cell to itemSize by itemSize so that the columns fill the screen width.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            imageViewHolder.itemLayout.setLayoutParams(params);
            Log.d("","" + paths.get(position));
            // Glide loads the content URI string asynchronously into the thumbnail, using the
            // shared request options from AppUtils.
            Glide.with(context).
                    load(paths.get(position)).
                    apply(AppUtils.REQUEST_OPTIONS).
                    into(imageViewHolder.thumbnail);

            // Every branch converts the tapped content URI back to a file path with
            // AppUtils.getPath. Background mode returns the path with result code 2 and frame mode
            // with result code 1. Any other mode passes the path to FramePicker with mode 0 and
            // the grid mode as frameOrCake. Every branch then finishes the host activity.
            imageViewHolder.thumbnail.setOnClickListener(v -> {
                if (gridMode == AppUtils.MODE_BACKGROUND) {
                    Intent intent=new Intent();
                    // imagePaths here is the same list the adapter was built with, so position
                    // indexes both alike.
                    intent.putExtra("path",  AppUtils.getPath(Uri.parse(imagePaths.get(position)), getActivity()));
                    getActivity().setResult(2, intent);
                    getActivity().finish();
                }else if (gridMode == AppUtils.MODE_FRAME) {
                    Intent intent=new Intent();
                    intent.putExtra("path",  AppUtils.getPath(Uri.parse(imagePaths.get(position)), getActivity()));
                    getActivity().setResult(1, intent);
                    getActivity().finish();
                }else{
                    Intent i = new Intent(getActivity(), FramePicker.class);
                    i.putExtra("picture",  AppUtils.getPath(Uri.parse(imagePaths.get(position)), getActivity()));
                    i.putExtra("mode", 0);
                    i.putExtra("frameOrCake",gridMode);
                    startActivity(i);
                    getActivity().finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        /**
         * Caches the thumbnail and container lookups so that binding does not search the view tree
         * again.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public RelativeLayout itemLayout;

            public ImageViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.albumimages);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.albumrel);
            }
        }
    }


    public List<String> loadImagePaths(String bucketId) {
        if(loadThread.isInterrupted())
            return null;
        List<String> imagePaths = new ArrayList<>();
        final Uri URI = Uri.parse("content://media/external/images/media");
        final String DATA = "_data";
        final String IMAGE_ID = "_id";
        Cursor cursor = null;
        int imageId;
        Log.i("strnew_Images"," str : "+bucketId);
        try {
            cursor = getContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{IMAGE_ID, DATA},
                    MediaStore.Images.Media.BUCKET_ID + " = ?",
                    new String[]{bucketId},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");

            if (cursor == null) {
                return imagePaths;
            }
            while (cursor.moveToNext()) {

                // _data holds a file-system path; it serves only the existence checks and is never
                // returned.
                String imagePath = cursor.getString(cursor.getColumnIndex(DATA));

                if (!TextUtils.isEmpty(imagePath)) {
                    File imageFile = new File(imagePath);
                    if (imageFile.exists()) {
                        File parentFile = imageFile.getParentFile();
                        if (parentFile != null && parentFile.exists()) {
                            Log.i("SetPhotoUri", " Uri : "+ imagePath);

                            imageId = cursor.getInt(cursor.getColumnIndex(IMAGE_ID));
                            String withAppendedPath =Uri.withAppendedPath(URI, imageId+"").toString();
                            Log.i("withAppendedPathVVV", " withAppendedPath : "+ withAppendedPath);

                            imagePaths.add(withAppendedPath);
                        }
                    }
                }
            }

        } catch (Exception ignored) {

        } finally {
            // Closing in finally releases the cursor both on a normal exit and after a caught
            // exception.
            if (cursor != null)
                cursor.close();

        }
        return imagePaths;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // interrupt only sets the flag. The thread notices it before querying and before posting
        // to the UI thread, but the running query is not cancelled.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
        }
    }

}
