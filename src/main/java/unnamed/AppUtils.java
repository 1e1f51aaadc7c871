package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

/** The app's shared helpers, codes, settings and tables. */
public class AppUtils {

    // Type and mode codes carried by the "fromsticker" / "frameOrCake" / "fromWhere" extras.
    public static final int FRAME_TYPE = 1;
    public static final int photoCakeType = 2;
    /** The photo editor asks the gallery for a new photo: the grid answers with result 1. */
    public static final int MODE_FRAME = 3;
    public static final int FROM_STICKER = MODE_FRAME;
    /** The sticker grid asks the gallery for a picture: the grid answers with result 2. */
    public static final int MODE_BACKGROUND = 4;
    public static final int fromSticker = MODE_BACKGROUND;

    /** An interstitial is offered on every AD_INTERVAL-th save. */
    public static final int AD_INTERVAL = 3;
    /** The rate dialog comes back on every ratingInterval-th exit. */
    public static final int ratingInterval = 5;
    public static final String KEY_DATA_LOADED = "dataLoaded";

    public static int selectedFilter = 0;
    public static int selectedCakePosition = 0;
    public static String nameText = "Enter Name!!";
    public static String selectedFrame;
    public static int stickerCount;
    public static boolean isAdShowing = false;

    /** Text colour swatches; each is parsed with Color.parseColor. */
    public static final String[] COLORS = {
            "#000000", "#FFFFFF", "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3",
            "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107",
            "#FF9800", "#FF5722", "#795548", "#9E9E9E", "#607D8B"};
    public static final String[] colorGroups = {"Dark", "Light", "Warm", "Cool"};

    // One entry per greeting card picture in assets/greetingswithname (1.jpg ... ), read at cardPosition - 1:
    // the text colour and where the text goes, in the card picture's own pixels.
    public static final String[] colorHexes = {"#B71C1C", "#1A237E", "#1B5E20", "#4A148C"};
    public static final float[] widthRatios = {100f, 100f, 60f, 80f};
    public static final float[] heightRatios = {220f, 300f, 120f, 200f};

    public static final RequestOptions IMAGE_OPTIONS = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    public static final RequestOptions REQUEST_OPTIONS = new RequestOptions().centerCrop();
    public static final RequestOptions iconRequestOptions = new RequestOptions().fitCenter();

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float pxToDp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /** The file path behind a media-store content uri; a file uri's own path. */
    public static String getPath(Uri uri, Activity activity) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }

    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Lets the media store list a saved picture. */
    public static void scanMedia(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    /** The picked picture as a file: the media store's own file, else a copy in the cache. */
    public static File getFileFromUri(Uri uri, Context context) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return new File(path);
                }
            }
        }
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy;
    }

    /** Stores a compressed JPEG copy of the picture in the app's own storage and returns its path. */
    public static String compressImage(File file, Context context) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= 512) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Not a picture: " + file);
        }
        File dir = new File(context.getFilesDir(), "photos");
        dir.mkdirs();
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }
        return out.getAbsolutePath();
    }

    /** The name field has the focus when the form opens: show the keyboard with it. */
    public static void prepare(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
