/*
 * Shows a native ad and a three-column grid of sticker images whose URLs are built from the
 * "theUrl" extra, then hands one chosen image back to the caller. Tapping a sticker makes
 * StickerClickListener download it through Glide, and ThumbnailTarget returns its URL under
 * "myThumbUrl" and finishes this activity. Tapping the picture area opens GalleryView with request
 * code 2222, and onActivityResult passes the returned local path back under the same key. baseUrl
 * has to be read in onCreate before the adapter is created, because every bound cell builds its
 * URL from it.
 */
package mivevo.myapplication.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevo.bdaynamephoto.R;

import mivevo.myapplication.Galary.GalleryView;
import mivevo.myapplication.googlead.GoogleNativeAdView;

import unnamed.AppUtils;
import com.bumptech.glide.Glide;
import unnamed.NativeAdManager;

public class StickerActivity extends Activity {
    public GoogleNativeAdView adView;
    public RelativeLayout backLayout;
    public GridLayoutManager layoutManager;
    public Bundle extras;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public RelativeLayout pictureLayout;
    public StickerAdapter stickerAdapter;
    public String baseUrl;

    /**
     * Finishes without calling setResult, so the caller gets Activity's default canceled result.
     */
    class BackClickListener implements View.OnClickListener {
        final StickerActivity activity;

        BackClickListener(StickerActivity stickerActivity) {
            this.activity = stickerActivity;
        }

        @Override
        public void onClick(View view) {
            this.activity.finish();
        }
    }

    class PictureClickListener implements View.OnClickListener {
        final StickerActivity activity;

        PictureClickListener(StickerActivity stickerActivity) {
            this.activity = stickerActivity;
        }

        @Override
        public void onClick(View view) {
            // Request code 2222 is the one onActivityResult checks before reading the returned
            // path.
            Intent intent = new Intent(this.activity.getApplicationContext(), GalleryView.class);
            intent.putExtra("fromsticker", AppUtils.fromSticker);
            this.activity.startActivityForResult(intent, 2222);
        }
    }

    /**
     * Fills each cell with one sticker image, sized as a square with side itemSize.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        public int itemSize;

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stickercategory_item_horizon, viewGroup, false));
        }

        /**
         * The item size is computed once, from the display width. At a width of 1080 px and
         * density 3, the spacing is (int)(90 + 0.5) = 90 px, so each item is (1080 - 90) / 3 = 330
         * px square.
         */
        public StickerAdapter() {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            StickerActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The density is cut to a whole number first, so 2.75 becomes 2 and the spacing is 60
            // px.
            int density = (int) StickerActivity.this.getResources().getDisplayMetrics().density;
            // Three columns across the screen width, less 30dp of spacing
            this.itemSize = (displayMetrics.widthPixels - (int) (density * 30 + 0.5F)) / 3;
        }

        @Override
        public void onBindViewHolder(StickerViewHolder stickerViewHolder, int position) {
            // Replaces the inflated layout's size, so every cell is the same square whatever the
            // item layout declares.
            stickerViewHolder.parentLayout.setLayoutParams(new RelativeLayout.LayoutParams(this.itemSize, this.itemSize));
            // Positions start at zero but file numbers start at one: position 0 gives baseUrl +
            // "Sticker/c1.png", and the last cell gives c followed by stickerCount.
            String stickerUrl = StickerActivity.this.baseUrl + "Sticker/c" + (position + 1) + ".png";
            Log.d("zzzzzzzzzzzzzzzz", "" + stickerUrl);
            Glide.with(StickerActivity.this).load(stickerUrl).apply(AppUtils.IMAGE_OPTIONS).into(stickerViewHolder.stickerImage);
            // A fresh listener is set on each bind, so a recycled view never keeps a previous
            // cell's URL.
            stickerViewHolder.stickerImage.setOnClickListener(new StickerClickListener(this, stickerUrl));
        }

        @Override
        public int getItemCount() {
            // The grid has exactly AppUtils.stickerCount cells, which fixes the highest file
            // number requested.
            return AppUtils.stickerCount;
        }

        /**
         * Lets StickerClickListener and ThumbnailTarget reach the activity to load images, set the
         * result and finish.
         */
        public StickerActivity getActivity() {
            return StickerActivity.this;
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView stickerImage;
            public RelativeLayout parentLayout;

            public StickerViewHolder(View view) {
                super(view);
                this.stickerImage = (ImageView) view.findViewById(R.id.sticker_img);
                this.parentLayout = (RelativeLayout) view.findViewById(R.id.parentLyt);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.stickeractivity);
        this.adView = (GoogleNativeAdView) findViewById(R.id.adView);
        this.adView.setHeight(AppUtils.dpToPx(60));
        this.adView.setNativeAd(NativeAdManager.getInstance().getStickerNativeAd(), true);
        this.adView.showAd();
        this.extras = getIntent().getExtras();
        if (this.extras != null) {
            this.baseUrl = this.extras.getString("theUrl");
            Log.d("ddddddddddd", "" + this.baseUrl);
        }
        this.backLayout = (RelativeLayout) findViewById(R.id.rel_back);
        this.backLayout.setOnClickListener(new BackClickListener(this));
        this.pictureLayout = (RelativeLayout) findViewById(R.id.rel_picture);
        this.pictureLayout.setOnClickListener(new PictureClickListener(this));
        this.recyclerView = (RecyclerView) findViewById(R.id.stickerrecycleview);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.progressBar = (ProgressBar) findViewById(R.id.circularProgressbar);
        this.stickerAdapter = new StickerAdapter();
        this.recyclerView.setAdapter(this.stickerAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2222 with result code 2 and a non-null "path" extra closes the screen. Any
        // other result leaves the grid open.
        if (requestCode == 2222 && resultCode == 2 && data.getStringExtra("path") != null) {
            String path = data.getStringExtra("path");
            Intent intent = new Intent();
            intent.putExtra("myThumbUrl", path);
            // A local path travels under the same key as a sticker URL.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
