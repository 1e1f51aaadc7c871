/*
 * Keeps remote string values in memory: fetchAndActivate reads them on one daemon thread, swaps in
 * the whole new map and records the fetch time, and getString reads that map.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.mivevo.bdaynamephoto.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mivevo.myapplication.utils.BirthdayApplication;

/**
 * Stand-in for Firebase Remote Config (FirebaseRemoteConfig, not served here). fetchAndActivate asks
 * the server named by the setting R.string.remote_config_url (a JSON object of string values, on
 * this machine) and answers through the real Task API; it fails when nothing answers. Values
 * fetched less than the minimum fetch interval ago are reused without asking again.
 */
public class RemoteConfig {

    private static RemoteConfig instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "remote-config");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Values live only in this object, so a new process starts with none and getString gives ""
     * until a fetch succeeds, unlike Firebase, which keeps activated values on the device across
     * restarts.
     */
    private volatile Map<String, String> activeValues = Collections.emptyMap();
    private volatile long minimumFetchIntervalMillis = RemoteConfigSettings.DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS * 1000;
    private volatile long lastFetchMillis = -1;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(RemoteConfigSettings settings) {
        minimumFetchIntervalMillis = settings.minimumFetchIntervalInSeconds * 1000;
        return Tasks.forResult(null);
    }

    /** True when newly fetched values were activated, false when the last ones were reused. */
    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        if (lastFetchMillis >= 0 && System.currentTimeMillis() - lastFetchMillis < minimumFetchIntervalMillis) {
            source.setResult(false);
            return source.getTask();
        }
        final Context context = BirthdayApplication.getContext();
        final String url = context.getString(R.string.remote_config_url);
        executor.execute(() -> {
            try {
                activeValues = fetch(url);
                lastFetchMillis = System.currentTimeMillis();
                source.setResult(true);
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** The active value, "" when there is none. */
    public String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Remote config answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }
}
