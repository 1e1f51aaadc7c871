/*
 * Queries the media store for images on a background thread, groups them into albums and shows
 * them in a grid. The thread hands its result back through runOnUiThread, which replaces albums
 * and attaches a fresh AlbumAdapter; the adapter reads albums on the UI thread only. onDestroyView
 * interrupts the thread, and the thread checks that flag before posting. A tap on an album opens
 * ImageGridFragment for that bucket.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivevo.bdaynamephoto.R;

import mivevo.myapplication.Galary.GalleryView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo albums of the media store, newest first. Tapping one shows its photos
 * (ImageGridFragment) in R.id.frame_grid, on the back stack, so back returns to the albums.
 */
public class PhotoGridFragment extends Fragment {

    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public List<Album> albums = new ArrayList<>();
    /**
     * Kept so onDestroyView can interrupt it and the worker can read its own interrupt flag.
     */
    public Thread loadThread;

    public static class Album {
        public int bucketId;
        public String name;
        public String coverPath;
        public int count;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.gridfragment, container, false);
        progressBar = fragmentView.findViewById(R.id.progress_bar);
        recyclerView = fragmentView.findViewById(R.id.gridbucket);
        // Three columns on a tablet, two otherwise.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), AppUtils.isTablet(getActivity()) ? 3 : 2));

        loadThread = new Thread(() -> {
            final List<Album> loaded = loadAlbums();
            FragmentActivity activity = getActivity();
            // The interrupt flag is read only here, after loadAlbums has returned; it does not cut
            // the query short. A null activity means the fragment is no longer attached, so there
            // is nowhere to post the result.
            if (loadThread.isInterrupted() || activity == null)
                return;
            activity.runOnUiThread(() -> {
                // albums is replaced only on the UI thread, the same thread where the adapter
                // reads it.
                albums = loaded;
                recyclerView.setAdapter(new AlbumAdapter());
                progressBar.setVisibility(View.GONE);
            });
        });
        loadThread.start();
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // interrupt only sets the flag that the worker checks before it posts to the UI.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
        }
    }

    /** One entry per bucket that holds at least one existing photo, in the order of the newest photo. */
    public List<Album> loadAlbums() {
        // LinkedHashMap keeps buckets in first-seen order, and rows arrive newest first. For
        // example, newest-first rows in buckets A, B, A give album A (count 2) and then album B
        // (count 1).
        Map<Integer, Album> byBucket = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A query can return null instead of a cursor; the result is then an empty list.
            if (cursor == null) {
                return new ArrayList<>();
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows with no path or with a deleted file are skipped, so they add to no count
                // and never become a cover.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                int bucketId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                Album album = byBucket.get(bucketId);
                if (album == null) {
                    album = new Album();
                    album.bucketId = bucketId;
                    album.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    // The first row seen for a bucket is its newest photo, which becomes the
                    // cover.
                    album.coverPath = path;
                    byBucket.put(bucketId, album);
                }
                album.count++;
            }
        } catch (Exception e) {
            // On any failure the albums gathered so far are still returned; try-with-resources has
            // already closed the cursor.
            e.printStackTrace();
        }
        return new ArrayList<>(byBucket.values());
    }

    public void openAlbum(Album album) {
        // The host must be a GalleryView; the cast throws ClassCastException otherwise.
        GalleryView gallery = (GalleryView) getActivity();
        gallery.frameView.setVisibility(View.GONE);
        gallery.frameGridView.setVisibility(View.VISIBLE);
        // add (not replace) with addToBackStack, so back pops only the image grid.
        gallery.getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_grid, ImageGridFragment.newInstance(album.bucketId))
                .addToBackStack(null)
                .commit();
    }

    public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, parent, false));
        }

        @Override
        public void onBindViewHolder(AlbumViewHolder holder, int position) {
            final Album album = albums.get(position);
            holder.name.setText(album.name);
            holder.count.setText(String.valueOf(album.count));
            Glide.with(holder.cover).load(album.coverPath).apply(AppUtils.REQUEST_OPTIONS).into(holder.cover);
            // The listener captures the album of this bind; rebinding a recycled holder replaces
            // it.
            holder.itemView.setOnClickListener(v -> openAlbum(album));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        public class AlbumViewHolder extends RecyclerView.ViewHolder {
            public ImageView cover;
            public TextView name, count;

            public AlbumViewHolder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.albumCover);
                name = itemView.findViewById(R.id.albumName);
                count = itemView.findViewById(R.id.albumCount);
            }
        }
    }
}
