package mivevo.myapplication.activities;

import android.graphics.Bitmap;
import android.view.View;

import unnamed.ImageLoader;
import unnamed.ImageRequest;

/**
 * Loads the full bitmap before replying, so the screen closes only once the sticker image has
 * loaded.
 */
public class StickerClickListener implements View.OnClickListener {
    public final StickerActivity.StickerAdapter adapter;
    public final String url;

    public StickerClickListener(StickerActivity.StickerAdapter stickerAdapter, String str) {
        this.adapter = stickerAdapter;
        this.url = str;
    }

    @Override
    public void onClick(View view) {
        ImageRequest<Bitmap> request = ImageLoader.with(this.adapter.getActivity()).asBitmap();
        request.loadUrl(this.url);
        request.intoTarget(new ThumbnailTarget(this));
    }
}
