/*
 * Serves the images collection to the code under test as an SQLite-backed content provider and
 * writes real photo files for it. Call install once per test before anything else. It registers
 * the provider under the "media" authority, so content resolver calls on MediaStore image URIs
 * reach the in-memory table that onCreate builds. addPhoto writes a small JPEG under DCIM/album
 * and inserts its row through that same resolver. query then reads the rows back, either as the
 * whole collection or as one item by its id.
 */
package mivevo.myapplication.Galary;

import static mivevo.myapplication.ScreenTesting.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The phone's media store for the gallery tests (Robolectric has none): the images table of
 * content://media/external/images/media, kept in SQLite, and photo files on the shared storage.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * Created in onCreate, so it is null until install has run.
     */
    private SQLiteDatabase db;

    /** Registers the media store for the running test. */
    public static void install() {
        // The authority "media" matches EXTERNAL_CONTENT_URI. That is why the resolver routes
        // MediaStore image calls to this provider.
        Robolectric.buildContentProvider(TestMediaStore.class).create("media");
    }

    /** Writes a photo into DCIM/album and lists it, as the camera would; returns its file. */
    public static File addPhoto(String album, String name, long dateAdded) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album);
        // The result is ignored, so an album folder that already exists is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // A 40x30 bitmap compressed at quality 90 gives a small, non-empty JPEG that image
            // loaders can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // Photos written into the same album folder get the same bucket id, because the id is the
        // hash of the lower-cased folder path.
        values.put(MediaStore.Images.Media.BUCKET_ID, dir.getAbsolutePath().toLowerCase().hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        // This goes through the resolver, so install must already have registered the provider.
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each install starts with an empty table.
        db = SQLiteDatabase.create(null);
        // The column names match the MediaStore constants used in addPhoto, so ContentValues keys
        // map straight onto columns.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any path other than the collection path is treated as a single item, and the caller's
        // selection is replaced. For example, .../images/media/7 becomes "_id = ?" with the
        // argument "7".
        if (!uri.getPath().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the given URI. Row 3 gives .../images/media/3, while a
        // failed insert appends -1.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever it points to.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting changes nothing and reports zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updating changes nothing and reports zero rows.
        return 0;
    }
}
