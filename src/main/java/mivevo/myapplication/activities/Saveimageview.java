/*
 * Shows a saved picture: it takes the "path" extra and sets the bitmap that BitmapCache holds
 * under that key, instead of decoding the file. The back area simply finishes the screen.
 */
package mivevo.myapplication.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mivevo.bdaynamephoto.R;

import unnamed.BitmapCache;

/**
 * Shows the picture an editor has just saved; the editors pass its file under "path".
 */
public class Saveimageview extends AppCompatActivity {
    public ImageView savedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveimageview);
        savedImage = findViewById(R.id.saved_image);
        String path = getIntent().getStringExtra("path");
        savedImage.setImageBitmap(BitmapCache.getInstance().getBitmap(path));
        RelativeLayout back = findViewById(R.id.rel_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
