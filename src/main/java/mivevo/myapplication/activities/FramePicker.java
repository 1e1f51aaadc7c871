/*
 * Activity that shows a grid of frames or cakes, picked by the "frameOrCake" extra, built from a
 * server url and item count cached in preferences. On create it shows the cached list, refreshes
 * it once the stored next-call date has passed, or, with nothing cached, registers a connectivity
 * receiver and waits for networkDataReady. A refresh runs fetchRemoteConfig to read the api url
 * and password, then FetchTask, which posts the cached version number, stores the reply and on the
 * UI thread rebuilds the adapter and sets the next call date. The loader's visibility doubles as a
 * busy flag that keeps networkDataReady from starting a second fetch.
 */
package mivevo.myapplication.activities;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.mivevo.bdaynamephoto.R;
import com.google.android.material.snackbar.Snackbar;

import mivevo.myapplication.googlead.GoogleNativeAdView;
import mivevo.myapplication.utils.BirthdayApplication;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.FrameAdapter;
import unnamed.ApiClient;
import unnamed.PreferenceHelper;
import unnamed.NativeAdManager;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigSettings;
import unnamed.NetworkReceiver;

public class FramePicker extends AppCompatActivity implements NetworkReceiver.Listener {

    /**
     * Null until the remote config completion listener fills them; FetchTask reads them, so it
     * must only be started from that listener.
     */
    public String frameApiUrl, cakeApiUrl;
    public String framePassword, cakePassword;
    public TextView titleView;
    /**
     * Both come from the launching intent and are handed unchanged to every adapter built in
     * showAdapter.
     */
    public String picturePath = "";
    public int editMode = 0;
    /**
     * Non-null only when onCreate registered it because no url was cached, which is why onDestroy
     * unregisters only in that case.
     */
    public NetworkReceiver networkReceiver = null;
    public GoogleNativeAdView adView;
    /**
     * The same pattern both writes the call dates in onPostExecute and parses them in
     * refreshIfExpired, so changing it makes already stored dates unparsable and forces a fetch.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault());

    public PreferenceHelper prefs;
    public ProgressBar loader;
    public RelativeLayout trendLayout, backLayout;
    public RecyclerView recyclerView;
    public FrameAdapter adapter;
    public GridLayoutManager layoutManager;
    public Bundle intentExtras;

    public TextView retryButton;
    public LinearLayout retryView;
    /**
     * Compared only with AppUtils.FRAME_TYPE; any other value, including 0 when the extra is
     * missing, takes the cake path everywhere.
     */
    public int frameOrCake;
    public RemoteConfig remoteConfig;


    // The stored value is the date after which the data is fetched again
    public void refreshIfExpired(String type) {
        Log.i("CheckAPICallFlow", " callData : ");

        // A missing date means this type was never fetched, so it fetches; an unparsable date also
        // falls back to fetching rather than trusting the cache.
        String storedDt = prefs.getString(type);
        if (storedDt != null) {
            Date date = new Date();
            try {
                // compareTo is positive only when now is strictly later, so within the period up
                // to the stored date the cached list is shown without a network call.
                if (date.compareTo(dateFormat.parse(storedDt)) > 0) {
                    fetchRemoteConfig();
                } else {
                    showAdapter();
                }
            } catch (ParseException e) {
                e.printStackTrace();
                fetchRemoteConfig();
            }
        } else {
            fetchRemoteConfig();
        }
    }

    /**
     * Glide caches are cleared only when the folder existed, so images loaded from the deleted
     * files are not served again from cache.
     */
    public void deleteCachedFolder(String folder) {
        File file = new File(folder);
        if (file.exists()) {
            deleteRecursive(file);
            clearImageCache();
        }
    }

    public void clearImageCache() {
        // Glide's disk cache must be cleared off the main thread and its memory cache on it, hence
        // the split.
        new Thread() {
            public void run() {
                Glide.get(BirthdayApplication.getContext()).clearDiskCache();
            }
        }.start();
        Glide.get(BirthdayApplication.getContext()).clearMemory();
    }

    public void deleteRecursive(File fileOrDirectory) {
        // listFiles returns null for a plain file, which ends the recursion; children go first so
        // each directory is empty before its own delete. Delete results are ignored.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    public void fetchRemoteConfig() {
        // Showing the loader also marks a fetch in progress, which networkDataReady checks before
        // starting another.
        loader.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);

        remoteConfig = RemoteConfig.getInstance();
        RemoteConfigSettings.Builder builder = new RemoteConfigSettings.Builder();
        // A minimum interval of 3600 seconds, one hour.
        builder.setMinimumFetchIntervalInSeconds(3600L);
        remoteConfig.setConfigSettingsAsync(builder.build());

        Task<Boolean> task = remoteConfig.fetchAndActivate();
        // Bound to this activity, so the listener is dropped when the activity stops and FetchTask
        // is then never started for that fetch.
        task.addOnCompleteListener(FramePicker.this,
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> result) {
                        Log.i("CheckAPICallFlow", " : Firebase 1");
                        frameApiUrl = remoteConfig.getString("API_URL_FRAME");
                        cakeApiUrl = remoteConfig.getString("API_URL_CAKE");
                        cakePassword = remoteConfig.getString("PassWord_Cake");
                        framePassword = remoteConfig.getString("PassWord_Frame");

                        Log.i("GetFrameUri : " + frameApiUrl, " GetCakeUri : " + cakeApiUrl);

                        Log.i("CheckAPICallFlow", " : Firebase 2");
                        new FetchTask().execute();
                        Log.i("CheckAPICallFlow", " : Firebase 3");


                    }
                });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("CheckAPICallFlow", " : onFailure");

                // On failure the loader is hidden and retry offered while this type has no cached url.
                // onComplete still runs FetchTask with the last values, which shows the cached list.
                retryView.setVisibility(prefs.getString(frameOrCake == AppUtils.FRAME_TYPE ? "frameUrl" : "cakeUrl") == null ? View.VISIBLE : View.GONE);
                loader.setVisibility(View.GONE);

                Snackbar.make(trendLayout, getResources()
                        .getString(R.string.No_Internet_Connection), Snackbar.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Must run after setContentView and after frameOrCake is read, since the title depends on it;
     * it also creates prefs, which every later method uses.
     */
    public final void initViews() {
        prefs = new PreferenceHelper(getApplicationContext());
        loader = findViewById(R.id.loader);
        retryButton = findViewById(R.id.btnRetry);
        retryView = findViewById(R.id.loutRetryView);
        retryView.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.frame_recycleview);
        backLayout = findViewById(R.id.rel_back);
        titleView = findViewById(R.id.title);
        trendLayout = findViewById(R.id.reltrendmain);


        if (frameOrCake == AppUtils.FRAME_TYPE) {
            titleView.setText(R.string.frames);
        } else {
            titleView.setText(R.string.cakes);
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void showAdapter() {
        // The sticker count is a static shared with other code, refreshed here from the value
        // FetchTask last stored.
        AppUtils.stickerCount = prefs.getInt("stickerCnt");
        Log.i("totalStickerCnt : ", " : " + AppUtils.stickerCount);
        if (frameOrCake == AppUtils.FRAME_TYPE) {
            // Built from the cached url and count for the current type; before any successful
            // fetch the url is null.
            adapter = new FrameAdapter(this, editMode, picturePath, null, null, prefs.getString("frameUrl"), prefs.getInt("frameCnt"), frameOrCake);
            recyclerView.setAdapter(adapter);
        } else {
            adapter = new FrameAdapter(this, editMode, picturePath, null, null, prefs.getString("cakeUrl"), prefs.getInt("cakeCnt"), frameOrCake);
            recyclerView.setAdapter(adapter);
        }


    }

    @Override
    public void networkDataReady() {


        // A visible loader means a fetch is already running, so a connectivity change is ignored
        // until it ends.
        if (loader.getVisibility() != View.VISIBLE) {

            Log.i("CheckAPICallFlow", " : Visibility True ");
            if (frameOrCake == AppUtils.FRAME_TYPE) {
                // Acts only while this type has no cached url; with one, connectivity changes do
                // nothing here.
                if (prefs.getString("frameUrl") == null) {
                    if (AppUtils.isOnline(this)) {

                        Log.i("CheckAPICallFlow", " NetworkDataReady :  frameUrl If ");

                        fetchRemoteConfig();
                    } else {
                        Log.i("CheckAPICallFlow", " NetworkDataReady :  frameUrl Else ");

                        Snackbar.make(trendLayout, getResources()
                                .getString(R.string.No_Internet_Connection), Snackbar.LENGTH_SHORT).show();
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (prefs.getString("cakeUrl") == null) {

                    if (AppUtils.isOnline(this)) {
                        Log.i("CheckAPICallFlow", " NetworkDataReady :  cakeUrl If ");
                        fetchRemoteConfig();
                    } else {
                        Log.i("CheckAPICallFlow", " NetworkDataReady :  cakeUrl Else ");
                        Snackbar.make(trendLayout, getResources()
                                .getString(R.string.No_Internet_Connection), Snackbar.LENGTH_SHORT).show();
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.framepicker);

        adView = findViewById(R.id.adView);
        adView.setHeight(AppUtils.dpToPx(60));
        adView.setNativeAd(NativeAdManager.getInstance().getFrameNativeAd(), true);
        adView.showAd();

        // When extras are missing the defaults stay: an empty picture path, mode 0 and the cake
        // type.
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            picturePath = intentExtras.getString("picture");
            editMode = intentExtras.getInt("mode");
            intentExtras.getString("rrrr");
            frameOrCake = intentExtras.getInt("frameOrCake");

        }

        // Placed after the extras so initViews sees the final frameOrCake.
        initViews();

        // Three grid columns on tablets, two otherwise.
        if (AppUtils.isTablet(this)) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // A single static listener; the newest activity replaces the previous one, and onDestroy
        // clears it only if it still points here.
        NetworkReceiver.listener = this;
        if (!AppUtils.isOnline(this)) {
            Snackbar.make(trendLayout, getResources()
                    .getString(R.string.No_Internet_Connection), Snackbar.LENGTH_SHORT).show();
        }

        // Cached url and online: refresh if expired; cached but offline: show the cache; no url:
        // wait for connectivity via the receiver.
        if (frameOrCake == AppUtils.FRAME_TYPE) {
            if (prefs.getString("frameUrl") != null) {
                if (AppUtils.isOnline(this)) {
                    refreshIfExpired("frameCallDt");
                } else {
                    showAdapter();
                }
            } else {
                // wait for connectivity before the first download
                networkReceiver = new NetworkReceiver();
                IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(networkReceiver, intentFilter);
            }
        } else if (prefs.getString("cakeUrl") != null) {
            if (AppUtils.isOnline(this)) {
                refreshIfExpired("cakeCallDt");
            } else {
                showAdapter();
            }
        } else {
            networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        }

        // Retrying only does something while this type has no cached url, matching when the retry
        // view is shown.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frameOrCake == AppUtils.FRAME_TYPE) {
                    if (prefs.getString("frameUrl") == null) {
                        if (AppUtils.isOnline(FramePicker.this)) {
                            fetchRemoteConfig();
                        } else {
                            Snackbar.make(trendLayout, getResources()
                                    .getString(R.string.No_Internet_Connection), Snackbar.LENGTH_SHORT).show();

                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (prefs.getString("cakeUrl") == null) {
                        if (AppUtils.isOnline(FramePicker.this)) {
                            fetchRemoteConfig();
                        } else {
                            Snackbar.make(trendLayout, getResources()
                                    .getString(R.string.No_Internet_Connection), Snackbar.LENGTH_SHORT).show();

                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null)
            unregisterReceiver(networkReceiver);
        // Leaves a listener set by a newer instance in place.
        if (NetworkReceiver.listener == this)
            NetworkReceiver.listener = null;
    }

    /**
     * Non-static inner task, so it reaches the activity's fields and prefs and keeps the activity
     * alive while running.
     */
    @SuppressLint("StaticFieldLeak")
    public class FetchTask extends AsyncTask<Void, Void, String> {

        public boolean success;
        public String response;

        @Override
        public String doInBackground(Void... voids) {
            try {

                Log.d("aaaaa", "data call");
                if (frameOrCake == AppUtils.FRAME_TYPE) {
                    // The stored version number is sent as a string, letting the server report
                    // whether a newer set exists.
                    Integer currentCache = prefs.getInt("cacheFrame");

                    JSONObject requestBody = new JSONObject();
                    requestBody.put("password", framePassword);
                    requestBody.put("cache", currentCache + "");

                    ApiClient client = new ApiClient();
                    response = client.request(frameApiUrl, "POST", requestBody);
                    Log.i("CheckAPICallFlow", " : doInBackground ");

                    // A null response returns "" so onPostExecute neither stores a call date nor
                    // deletes files, and the next start tries again.
                    if (response != null) {
                        JSONObject res = new JSONObject(response);
                        // Any other success value still returns "fm", so the next call date is
                        // pushed forward while success stays false and the cache is kept.
                        if (res.getInt("success") == 1) {
                            prefs.putString("frameUrl", res.getString("url"));
                            prefs.putInt("stickerCnt", Integer.parseInt(res.getString("stickerCnt")));
                            prefs.putInt("frameCnt", Integer.parseInt(res.getString("frameCnt")));
                            prefs.putInt("cacheFrame", res.getInt("cache"));
                            // Each successful reply resets the shared data-loaded flag to false.
                            prefs.putBoolean(AppUtils.KEY_DATA_LOADED, Boolean.FALSE);

                            this.success = true;
                        }
                        return "fm";
                    }
                } else {
                    // Same flow as frames but under cake keys; the cake count is read from the
                    // reply's "frameCnt" field and the shared "stickerCnt" is overwritten.
                    Integer currentCache = prefs.getInt("cacheCake");
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("password", cakePassword);
                    requestBody.put("cache", currentCache + "");

                    ApiClient client = new ApiClient();
                    response = client.request(cakeApiUrl, "POST", requestBody);
                    if (response != null) {
                        JSONObject res = new JSONObject(response);
                        if (res.getInt("success") == 1) {
                            prefs.putString("cakeUrl", res.getString("url"));
                            prefs.putInt("stickerCnt", Integer.parseInt(res.getString("stickerCnt")));
                            prefs.putInt("cakeCnt", Integer.parseInt(res.getString("frameCnt")));
                            prefs.putInt("cacheCake", res.getInt("cache"));
                            prefs.putBoolean(AppUtils.KEY_DATA_LOADED, Boolean.FALSE);

                            this.success = true;
                        }
                        return "ck";
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }


        @Override
        public void onPostExecute(String result) {

            super.onPostExecute(result);
            // The loader is hidden first, which lets networkDataReady act again.
            loader.setVisibility(View.GONE);
            Log.i("CheckAPICallFlow", " : onPostExecute ");

            // Always rebuilt, even after a failed call, so the cached list, or an empty one,
            // reappears.
            showAdapter();

            if (result.equals("fm")) {
                // Stored for every non-null reply; refreshIfExpired compares against this date.
                prefs.putString("frameCallDt", dateFormat.format(AppUtils.addDays(new Date(), 1)));
                if (this.success) {
                    // On success the downloaded frame folder is deleted so items are fetched anew
                    // from the new url.
                    deleteCachedFolder(getFilesDir().toString() + "/" + getResources().getString(R.string.file_folder));
                }

            } else if (result.equals("ck")) {
                prefs.putString("cakeCallDt", dateFormat.format(AppUtils.addDays(new Date(), 1)));

                if (this.success) {
                    // The cake folder is named by the cakes string resource, the same one used for
                    // the title.
                    deleteCachedFolder(getFilesDir().toString() + "/" + getResources().getString(R.string.cakes));
                }
            }

            // Still no url after the call means nothing can be shown, so retry is offered.
            if (frameOrCake == AppUtils.FRAME_TYPE) {
                if (prefs.getString("frameUrl") == null) {
                    retryView.setVisibility(View.VISIBLE);
                    Log.i("CheckAPICallFlow", " : frameUrl ");
                }
            } else {
                if (prefs.getString("cakeUrl") == null) {
                    retryView.setVisibility(View.VISIBLE);
                    Log.i("CheckAPICallFlow", " : cakeUrl ");
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loader.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            Log.i("CheckAPICallFlow", " : onPreExecute ");
            // Starts false for this run; doInBackground sets it only on a success reply.
            this.success = false;
        }
    }

}
