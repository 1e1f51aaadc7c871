/*
 * Each instance starts a Glide bitmap download for the one sticker URL it was built with, and
 * hands the outcome to a ThumbnailTarget.
 */
package mivevo.myapplication.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class StickerClickListener implements View.OnClickListener {
    public final StickerActivity.StickerAdapter adapter;
    public final String url;

    public StickerClickListener(StickerActivity.StickerAdapter stickerAdapter, String url) {
        this.adapter = stickerAdapter;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // Glide is tied to the activity, so the load follows that activity's lifecycle.
        RequestBuilder<Bitmap> request = Glide.with(this.adapter.getActivity()).asBitmap();
        request.load(this.url);
        request.into(new ThumbnailTarget(this));
    }
}
