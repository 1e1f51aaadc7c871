/*
 * Runs the app's home screen. Six tiles open other activities, and a horizontal strip plus a
 * full-screen grid list promoted apps from a JSON object cached in PreferenceHelper under AdJson.
 * onCreate builds both adapters from that cache and starts AdsJsonTask when there is no cache or
 * next-call date, or that date has passed. The task posts the app id and, on a parsable reply,
 * refreshes both adapters, stores the reply and sets a new next-call date. Back presses first
 * close the more-apps panel, then go through showRateOrExitDialog to a rate or exit dialog, whose
 * buttons are the only places here that call finish.
 */
package mivevo.myapplication.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivevo.bdaynamephoto.R;

import mivevo.myapplication.BirthDayReminder.Activity.BirthDayMainActivity;
import mivevo.myapplication.Galary.GalleryView;
import mivevo.myapplication.googlead.GoogleNativeAdView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.PreferenceHelper;
import unnamed.NativeAdManager;

/**
 * The activity is the click listener for the six feature tiles, and onClick routes each tile by
 * its view id.
 */
public class FirstActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * moreAppsLayout is the full-screen grid panel. Whether it is visible decides what both the
     * back arrow and the system back key do.
     */
    public LinearLayout seeAllLayout, moreAppsLayout, backLayout, reminderLayout, adLayout, photoCakeLayout, birthdayFrameLayout,
            nameCakeLayout, greetingCardLayout, wishesImagesLayout;
    public RecyclerView recyclerView, recyclerViewMore;
    public ImageView policyButton;
    public PreferenceHelper prefs;
    /**
     * nextCallDate is written and parsed with this one pattern, on a 24-hour clock so that an
     * afternoon date reads back as written.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault());
    public AdAppsAdapter adAdapter;
    public MoreAppsAdapter moreAdapter;
    public JSONObject adJson = null;
    /**
     * AdAppsAdapter writes this list and the icon base URL in adsUrl, and its onBindViewHolder
     * reads them. MoreAppsAdapter keeps its own itemsArray and baseUrl instead.
     */
    public JSONArray adsArray;
    public String adsUrl;
    /**
     * Store-link prefix read from R.string.menu_share_link by both adapter constructors. Each
     * item's id is appended to it to form the link its card opens.
     */
    public String shareLink;
    public TextView headerText, seeAllText;
    public GoogleNativeAdView adView;
    /**
     * Loaded in initViews and started on moreAppsLayout just before its visibility changes, so the
     * panel slides in and out instead of snapping.
     */
    public Animation slideUpAnim, slideDownAnim;

    /**
     * Must run after setContentView, because every lookup reads the act_first layout. onCreate
     * calls it only when no permission request is pending.
     */
    public final void initViews() {

        photoCakeLayout = findViewById(R.id.loutPhotoCake);
        birthdayFrameLayout = findViewById(R.id.loutBirthdayFrame);
        nameCakeLayout = findViewById(R.id.loutNameCake);
        greetingCardLayout = findViewById(R.id.loutGreetingCard);
        wishesImagesLayout = findViewById(R.id.loutWishesImages);
        reminderLayout = findViewById(R.id.loutReminder);

        photoCakeLayout.setOnClickListener(this);
        birthdayFrameLayout.setOnClickListener(this);
        nameCakeLayout.setOnClickListener(this);
        greetingCardLayout.setOnClickListener(this);
        wishesImagesLayout.setOnClickListener(this);
        reminderLayout.setOnClickListener(this);

        adLayout = findViewById(R.id.adLayout);
        policyButton = findViewById(R.id.policyBtn);
        policyButton.setOnClickListener(this);

        prefs = new PreferenceHelper(this);
        seeAllLayout = findViewById(R.id.loutSeeAll);
        recyclerView = findViewById(R.id.recycler_view);
        moreAppsLayout = findViewById(R.id.loutMoreApps);
        backLayout = findViewById(R.id.ivBack);
        recyclerViewMore = findViewById(R.id.recyclerViewMore);

        headerText = findViewById(R.id.allHeaderText);
        seeAllText = findViewById(R.id.txtSeeAll);

        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        headerText.setTypeface(font);
        seeAllText.setTypeface(font);

        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.action_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.action_down);

        // Starting the panel INVISIBLE means the first back press goes to the rate or exit flow
        // instead of closing a panel.
        moreAppsLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Caches the view lookups of one ad_item row so binding does not search the layout again.
     */
    public class AdAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public CardView cardView;
        public RelativeLayout imageLayout;

        public AdAppViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view);
            iconView = view.findViewById(R.id.appIcon);
            nameView = view.findViewById(R.id.appName);
            imageLayout = view.findViewById(R.id.rLoutImage);
        }
    }

    /**
     * Feeds the horizontal strip. It stores its rows in the activity's adsArray and adsUrl fields,
     * not in fields of its own.
     */
    public class AdAppsAdapter extends RecyclerView.Adapter<AdAppViewHolder> {

        public LayoutInflater inflater;
        public Context context;
        public int itemWidth;
        public float density;

        public AdAppsAdapter(Context context, JSONObject adJson) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            // With the default "{}" cache there is no list key, so the catch leaves zero rows and
            // adsUrl keeps whatever it held before (null on first start).
            try {
                adsArray = adJson.getJSONArray("list");
                adsUrl = adJson.getString("url");
            } catch (JSONException ignored) {
                adsArray = new JSONArray();
            }
            shareLink = context.getString(R.string.menu_share_link);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            density = getResources().getDisplayMetrics().density;
            itemWidth = (metrics.widthPixels - (int) (density * 170.0F)) / 3;

        }

        /**
         * Called from AdsJsonTask.onPostExecute on the main thread. If list or url is missing, the
         * exception skips notifyDataSetChanged, so the strip keeps showing its earlier rows.
         */
        public void updateData(JSONObject newAdJson) {
            try {
                adsArray = newAdJson.getJSONArray("list");
                adsUrl = newAdJson.getString("url");
                notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return adsArray.length();
        }

        @Override
        public void onBindViewHolder(AdAppViewHolder holder, int position) {
            try {
                JSONObject object = adsArray.getJSONObject(position);
                // Both URLs are plain concatenations. For example, a base of "icons/" and an ic of
                // "a.png" give "icons/a.png", and the id is appended to the store prefix the same
                // way. If ic, id or nm is missing, the rest of this binding is skipped and the row
                // keeps its earlier contents.
                final String iconUrl = adsUrl + object.getString("ic");
                final String appDetailsUrl = shareLink + object.getString("id");
                holder.nameView.setText(object.getString("nm"));

                Glide.with(context).load(iconUrl).apply(AppUtils.iconRequestOptions).into(holder.iconView);

                // The listener captures this row's final appDetailsUrl and is replaced on every
                // bind, so a reused holder never opens a link from an earlier row.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appDetailsUrl));
                        context.startActivity(intent);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public AdAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View view = inflater.inflate(R.layout.ad_item, parent, false);
            return new AdAppViewHolder(view);
        }
    }

    /**
     * Same binding rules as AdAppsAdapter, but it keeps the list and base URL in its own fields
     * and inflates the ad_item_more grid cell.
     */
    public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppViewHolder> {

        public LayoutInflater inflater;
        public Context context;
        public JSONArray itemsArray;
        public String baseUrl;

        public MoreAppsAdapter(Context context, JSONObject adJson) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            try {
                itemsArray = adJson.getJSONArray("list");
                baseUrl = adJson.getString("url");
            } catch (JSONException ignored) {
                itemsArray = new JSONArray();
            }
            // Writes the shared shareLink field again with the same string resource, so either
            // adapter may be built first.
            shareLink = context.getString(R.string.menu_share_link);
        }

        public void updateData(JSONObject newAdJson) {
            try {
                itemsArray = newAdJson.getJSONArray("list");
                baseUrl = newAdJson.getString("url");
                notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return itemsArray.length();
        }

        @Override
        public void onBindViewHolder(MoreAppViewHolder holder, int position) {
            try {
                JSONObject object = itemsArray.getJSONObject(position);
                // An item yields its icon URL as baseUrl plus its ic value and its link as
                // shareLink plus its id. A missing key skips the rest of this binding.
                final String iconUrl = baseUrl + object.getString("ic");
                final String appDetailsUrl = shareLink + object.getString("id");
                holder.nameView.setText(object.getString("nm"));

                Glide.with(context)
                        .load(iconUrl)
                        .apply(AppUtils.iconRequestOptions)
                        .into(holder.iconView);

                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appDetailsUrl));
                        context.startActivity(intent);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public MoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.ad_item_more, parent, false);
            return new MoreAppViewHolder(view);
        }
    }

    /**
     * Caches the view lookups of one ad_item_more grid cell.
     */
    public class MoreAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public CardView cardView;

        public MoreAppViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view_more);
            iconView = view.findViewById(R.id.appIconMore);
            nameView = view.findViewById(R.id.appNameMore);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_first);

        // On API 23 and up, a true result from requestPermissionsIfNeeded ends onCreate here,
        // after setContentView. The views, adapters and listeners are then not set up in this
        // instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (RequestPermissionsActivity.requestPermissionsIfNeeded(FirstActivity.this)) {
                return;
            }
        }

        prefs = new PreferenceHelper(this);
        initViews();

        // The strip scrolls horizontally with one row of app cards.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            // With nothing cached, the "{}" default parses to an empty object, and both adapters
            // then start with zero rows.
            adJson = new JSONObject(prefs.getString("AdJson", "{}"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adAdapter = new AdAppsAdapter(this, adJson);
        recyclerView.setAdapter(adAdapter);
        try {
            // The strip's container is shown only when the cached list has at least one entry. A
            // missing list key hides it the same way an empty one does.
            adLayout.setVisibility(adJson.getJSONArray("list").length() > 0 ? View.VISIBLE : View.INVISIBLE);
        } catch (JSONException e) {
            adLayout.setVisibility(View.INVISIBLE);
        }

        // The grid uses five columns when AppUtils.isTablet reports a tablet and three otherwise.
        if (AppUtils.isTablet(this))
            recyclerViewMore.setLayoutManager(new GridLayoutManager(this, 5));
        else
            recyclerViewMore.setLayoutManager(new GridLayoutManager(this, 3));

        moreAdapter = new MoreAppsAdapter(this, adJson);
        recyclerViewMore.setAdapter(moreAdapter);

        // Refresh the ad list when nothing is cached or the cached copy is due
        if (prefs.getString("AdJson", null) == null
                || prefs.getString("nextCallDate", null) == null) {
            // The argument passed to execute is never read. The task posts to the ads_json string
            // resource given to its constructor.
            new AdsJsonTask(getResources().getString(R.string.ads_json)).execute("");
        } else {
            String nextCallDate = prefs.getString("nextCallDate", null);
            Date now = new Date();
            try {
                // A refresh starts only when now is strictly after the stored time. The stored
                // time is the result of AppUtils.addDays for the moment of the last successful
                // fetch with an argument of 3, written with the same dateFormat pattern.
                if (now.compareTo(dateFormat.parse(nextCallDate)) > 0) {
                    new AdsJsonTask(getResources().getString(R.string.ads_json)).execute("");
                }
            } catch (ParseException e) {
                // An unparsable stored date starts no refresh, so the cached list stays until that
                // key is rewritten.
                e.printStackTrace();
            }
        }

        seeAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation starts before the visibility change so the slide-up plays as the
                // panel appears.
                moreAppsLayout.startAnimation(slideUpAnim);
                moreAppsLayout.setVisibility(View.VISIBLE);
            }
        });


        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow and onBackPressed share this rule. The arrow closes an open panel
                // first and otherwise hands over to onBackPressed, which opens the rate or exit
                // flow.
                if (moreAppsLayout.getVisibility() == View.VISIBLE) {
                    moreAppsLayout.startAnimation(slideDownAnim);
                    moreAppsLayout.setVisibility(View.INVISIBLE);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Inner AsyncTask that fetches the promoted-app list off the main thread and applies it to
     * this activity's adapters and prefs when done.
     */
    public class AdsJsonTask extends AsyncTask<String, Void, String> {

        public String url;

        public AdsJsonTask(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public String doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Turning on output makes HttpURLConnection send a POST, and the body written
                // below becomes the form-encoded request.
                connection.setDoOutput(true);
                connection.setDoInput(true);

                JSONObject postData = new JSONObject();
                // The only posted field is appId, so the body is "appId=" followed by the encoded
                // package id.
                postData.put("appId", "com.example.bdaynamephoto");

                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(buildQueryString(postData));

                writer.flush();
                writer.close();
                os.close();
                // Reading the response code sends the request. The following getInputStream throws
                // for an error status, and the catch then returns null.
                connection.getResponseCode();
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));

                StringBuffer response = new StringBuffer();

                String inputLine;
                // Lines are joined with no separators, which keeps JSON intact because its line
                // breaks carry no meaning.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                return response.toString();

            } catch (Exception e) {
                System.out.println("MainActivity.LongOperation.doInBackground()" + e);
                // Any failure (network, I/O or JSON) returns null, so onPostExecute changes
                // nothing and the next launch tries again.
                return null;
            } finally {
                // Disconnects on both the success path and the failure path.
                if (connection != null)
                    connection.disconnect();
            }
        }

        @Override
        public void onPostExecute(String result) {
            // A null result leaves the adapters, the cache and nextCallDate untouched.
            if (result != null) {
                try {
                    final JSONObject resJson = new JSONObject(result);
                    adAdapter.updateData(resJson);
                    moreAdapter.updateData(resJson);
                    try {
                        adLayout.setVisibility(resJson.getJSONArray("list").length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    } catch (JSONException e) {
                        adLayout.setVisibility(View.INVISIBLE);
                    }
                    // The raw reply and the next-call date are stored only after it parses as
                    // JSON. A reply that parses but has no list is still stored, and it pushes the
                    // next call out.
                    prefs.putString("AdJson", result);
                    // Uses the same dateFormat pattern that onCreate parses with, so the stored
                    // value can be compared on the next launch.
                    prefs.putString("nextCallDate", dateFormat.format(AppUtils.addDays(new Date(), 3)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Builds a form body of "key=value" pairs joined by "&", URL-encoding each key and each value
     * with UTF-8. For example, {"a":"x y","b":1} gives "a=x+y&b=1". An empty object gives "", and
     * pairs follow the order that keys() returns them.
     */
    public String buildQueryString(JSONObject parameters) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> it = parameters.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object val = parameters.get(key);

            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(val.toString(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * True only when there is an active network and it reports itself connected.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Any exception while building or showing the dialog is swallowed, so the user then simply
     * sees no dialog.
     */
    public void showRateDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rate_d);

            try {
                // A transparent window background lets the rate_d layout's own shape show. A null
                // window is caught so the dialog still opens.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            Button btnOk = dialog.findViewById(R.id.okay);
            TextView btnCancle = dialog.findViewById(R.id.cancel);
            LinearLayout loutClose = dialog.findViewById(R.id.loutClose);
            loutClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ratingGiven is set only when there is a connection. Tapping OK while offline
                    // leaves the periodic prompt active.
                    if (isNetworkConnected())
                        prefs.putBoolean("ratingGiven", true);
                    try {
                        // Tries the market scheme first. If no app handles it, it falls back to
                        // the web store link built from menu_share_link plus the package id.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.example.bdaynamephoto")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getResources().getString(R.string.menu_share_link) + "com.example.bdaynamephoto")));
                    }
                    dialog.dismiss();
                    // Both OK and cancel close the activity after dismissing the dialog. Only the
                    // close layout dismisses the dialog and stays on this screen.
                    finish();
                }
            });
            btnCancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never closes the screen directly. It either closes the
        // panel or opens a dialog.
        if (moreAppsLayout.getVisibility() == View.VISIBLE) {
            moreAppsLayout.startAnimation(slideDownAnim);
            moreAppsLayout.setVisibility(View.INVISIBLE);
        } else
            showRateOrExitDialog();
    }

    public void showRateOrExitDialog() {

        try {
            // Once ratingGiven is true, every later back press goes straight to the exit dialog.
            if (!prefs.getBoolean("ratingGiven", false)) {
                // Rate prompt on the first exit and whenever the counter reaches the interval
                if (prefs.getInt("ratingCnt").intValue() == AppUtils.ratingInterval || prefs.getInt("ratingCnt").intValue() == 0) {
                    // The counter is reset to 1 on each prompt and raised by one on each exit
                    // dialog in between. For example, with an interval of 5, the counts 1 to 4
                    // each show the exit dialog, and the exit that finds 5 prompts again.
                    prefs.putInt("ratingCnt", 1);
                    showRateDialog();
                } else {
                    // Reads ratingCnt a second time and stores it plus one, so each non-prompting
                    // exit advances the count by exactly one.
                    prefs.putInt("ratingCnt", prefs.getInt("ratingCnt").intValue() + 1);
                    showExitDialog();
                }
            } else {
                showExitDialog();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any exception here is swallowed, so a missing view means no exit dialog. "No" only dismisses
     * it, while "Yes" dismisses it and closes the activity.
     */
    public void showExitDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.exit_dialog);

            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            final Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
            final Typeface fontBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

            TextView no = dialog.findViewById(R.id.txtNo);
            TextView yes = dialog.findViewById(R.id.txtYes);
            TextView moreapp = dialog.findViewById(R.id.txtMore);
            LinearLayout moreLayout = dialog.findViewById(R.id.loutMoreApp);

            no.setTypeface(fontBold);
            yes.setTypeface(fontBold);
            moreapp.setTypeface(fontBold);

            adView = dialog.findViewById(R.id.adView);
            // The native ad comes from the NativeAdManager singleton and is stored in the adView
            // field before showAd is called on it.
            adView.setNativeAd(NativeAdManager.getInstance().getExitNativeAd(), false);
            adView.showAd();

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });

            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the publisher search for R.string.dev_name in the market app. If
                        // no app handles that scheme, it falls back to the web store's developer
                        // page.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=pub:" + getString(R.string.dev_name))));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/developer?id="
                                        + getString(R.string.dev_name))));
                    }
                }
            });

            dialog.show();

        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {

        // A switch on resource ids compiles only while the R.id values are compile-time constants.
        // Unlisted ids fall through to default and do nothing.
        switch (v.getId()) {

            // The photo cake and frame tiles both open GalleryView. They differ only in the
            // fromsticker extra, which carries an AppUtils type constant.
            case R.id.loutPhotoCake:
                Intent intentCake = new Intent(getApplicationContext(), GalleryView.class);
                intentCake.putExtra("fromsticker", AppUtils.photoCakeType);
                startActivity(intentCake);
                break;

            case R.id.loutBirthdayFrame:
                Intent intentFrame = new Intent(getApplicationContext(), GalleryView.class);
                intentFrame.putExtra("fromsticker", AppUtils.FRAME_TYPE);
                startActivity(intentFrame);
                break;

            // Opens CakeNamePicker with the extra "rrrr" set to "aaa".
            case R.id.loutNameCake:
                Intent intentCakeWithName = new Intent(getApplicationContext(), CakeNamePicker.class);
                intentCakeWithName.putExtra("rrrr", "aaa");
                startActivity(intentCakeWithName);
                break;

            // The greeting card and wishes tiles both open NameOnCardActivity. The type extra is
            // "nameCard" for this tile and "onlyCard" for the wishes tile.
            case R.id.loutGreetingCard:
                Intent intentNameCard = new Intent(getApplicationContext(), NameOnCardActivity.class);
                intentNameCard.putExtra("type", "nameCard");
                startActivity(intentNameCard);
                break;

            case R.id.loutWishesImages:
                Intent intentWishes = new Intent(getApplicationContext(), NameOnCardActivity.class);
                intentWishes.putExtra("type", "onlyCard");
                startActivity(intentWishes);
                break;

            // Unlike the other tiles, this one builds its intent from the activity rather than
            // from the application context.
            case R.id.loutReminder:
                startActivity(new Intent(this, BirthDayMainActivity.class));
                break;

            default:
                break;
        }
    }
}
