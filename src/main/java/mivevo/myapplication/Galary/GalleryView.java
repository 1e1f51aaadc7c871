/*
 * Shows the photo grid after any runtime permission request, and decides where back navigation
 * goes. onCreate adds one PhotoGridFragment to R.id.frame and puts that transaction on the back
 * stack, so a stack of one entry means only the grid is showing. The system back key and btn_back
 * both pop while more than one entry exists, restoring R.id.frame and hiding R.id.frame_grid.
 * Otherwise they close the activity. The fromsticker extra is kept in a field and handed out
 * through getFromSticker.
 */
package mivevo.myapplication.Galary;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivevo.bdaynamephoto.R;

import mivevo.myapplication.activities.RequestPermissionsActivity;

import unnamed.PhotoGridFragment;
import unnamed.PreferenceHelper;

/**
 * Hosts PhotoGridFragment in R.id.frame. Back and the btn_back button follow the same rule: step
 * back through getSupportFragmentManager() or finish the activity.
 */
public class GalleryView extends FragmentActivity implements OnClickListener {

    public FragmentTransaction fragmentTransaction;

    public int fromSticker;

    public View frameView, frameGridView;
    public RelativeLayout backButton;


    @Override
    public void onBackPressed() {

        try {
            FragmentManager fm = getSupportFragmentManager();

            // The threshold is 1, not 0, because the grid's own transaction is on the stack;
            // popping it would empty R.id.frame instead of closing the activity.
            if (fm.getBackStackEntryCount() > 1) {
                fm.popBackStack();
                frameView.setVisibility(View.VISIBLE);
                frameGridView.setVisibility(View.GONE);

            } else {
                super.finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.btn_back: {
                    FragmentManager fm = getSupportFragmentManager();

                    if (fm.getBackStackEntryCount() > 1) {
                        fm.popBackStack();
                        frameView.setVisibility(View.VISIBLE);
                        frameGridView.setVisibility(View.GONE);
                    } else {
                        this.finish();
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a permission request is started, onCreate stops before the layout is set, so no
        // views, fragment or click listener exist for this instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RequestPermissionsActivity.requestPermissionsIfNeeded(this))
            return;
        setContentView(R.layout.galaryview);
        try {

            Bundle extras = getIntent().getExtras();
            // A missing key or bundle yields 0.
            if (extras != null)
                fromSticker = extras.getInt("fromsticker");

            // Constructed for its constructor's effect only; the instance is not kept.
            new PreferenceHelper(getApplicationContext());

            frameView = findViewById(R.id.frame);
            frameGridView = findViewById(R.id.frame_grid);

            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame, new PhotoGridFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();


            backButton = findViewById(R.id.btn_back);
            backButton.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getFromSticker() {
        return fromSticker;
    }

}
