/*
 * Receives the downloaded bitmap for a tapped sticker and reports the outcome to the activity
 * through the listener's adapter. A success closes the picker and a failure shows a toast.
 */
package mivevo.myapplication.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ThumbnailTarget extends CustomTarget<Bitmap> {
    public final StickerClickListener listener;

    public ThumbnailTarget(StickerClickListener stickerClickListener) {
        this.listener = stickerClickListener;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // On failure the screen stays open so another sticker can be picked.
        Toast.makeText(this.listener.adapter.getActivity().getApplicationContext(), "There is some issue in connection, please try after sometime.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> imageTransition) {
        Intent intent = new Intent();
        intent.putExtra("myThumbUrl", this.listener.url);
        this.listener.adapter.getActivity().setResult(Activity.RESULT_OK, intent);
        this.listener.adapter.getActivity().finish();
    }

    @Override
    public void onLoadCleared(Drawable drawable) {

    }
}
