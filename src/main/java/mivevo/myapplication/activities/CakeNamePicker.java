/*
 * Lists cake name choices in a grid with a native ad above it. onCreate sizes and shows the ad,
 * reads the rrrr extra and binds views through initViews. It then picks three columns on tablets
 * and two otherwise, and attaches a CakeNameAdapter built with this activity and that extra.
 * initViews must run first, since it assigns loader and recyclerView, which onCreate then uses.
 */
package mivevo.myapplication.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevo.bdaynamephoto.R;

import mivevo.myapplication.googlead.GoogleNativeAdView;

import unnamed.AppUtils;
import unnamed.CakeNameAdapter;
import unnamed.NativeAdManager;
import unnamed.PreferenceHelper;

public class CakeNamePicker extends AppCompatActivity {

    public GridLayoutManager layoutManager;

    public Bundle intentExtras;

    public RecyclerView recyclerView;
    public CakeNameAdapter adapter;
    public String from;

    public ProgressBar loader;

    public RelativeLayout backLayout;
    public TextView titleView;

    public GoogleNativeAdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framepicker);

        adView = (GoogleNativeAdView) findViewById(R.id.adView);
        // The ad slot is 60 dp, converted to pixels.
        adView.setHeight(AppUtils.dpToPx(60));
        adView.setNativeAd(NativeAdManager.getInstance().getCakeNamePickerNativeAd(), true);
        adView.showAd();

        intentExtras = getIntent().getExtras();
        // With no extras, from stays null and the adapter receives null.
        if (intentExtras != null) {
            from = intentExtras.getString("rrrr");
        }

        initViews();

        if (AppUtils.isTablet(this)) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CakeNameAdapter(CakeNamePicker.this, from);
        recyclerView.setAdapter(adapter);

        // The loader is hidden as soon as the adapter is attached; nothing here waits for the
        // adapter to fill.
        loader.setVisibility(View.GONE);

    }

    public final void initViews() {

        // Constructed for its constructor's effect only; the instance is not kept.
        new PreferenceHelper(getApplicationContext());
        loader = (ProgressBar) findViewById(R.id.loader);
        recyclerView = (RecyclerView) findViewById(R.id.frame_recycleview);
        backLayout = (RelativeLayout) findViewById(R.id.rel_back);
        titleView = (TextView) findViewById(R.id.title);

        titleView.setText(R.string.cakes);

        // The back area just finishes the activity, with no result set.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

}
