/*
 * Fetches a JSON config from a remote host on a background thread and serves keys from it, falling
 * back to RemoteConfig for missing keys. init stores the base URL, the two file names and a
 * callback, then starts updateConfig. Each update first downloads a small version file and
 * downloads the full config only when that version exceeds the local one. The config text and its
 * version are kept in memory and in SharedPreferences, and are restored from there on the first
 * update of the process.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.ads.config.ErrorReporter;
import app.ads.config.RemoteConfig;

public class RemoteHostingConfig {
	private String baseUrl;
	private String versionFileName;
	private String configFileName;
	private String configJson;
	private ConfigCallback callback;
	private int localVersion;
	/**
	 * Millisecond time the last fetch started; it stays 0 until the first run, which is what
	 * triggers restoring the cached config.
	 */
	private long lastUpdateTime;
	private static RemoteHostingConfig instance;
	private OkHttpClient httpClient;
	private SharedPreferences prefs;
	/**
	 * Default 60, replaced by the config's update_interval after each successful download.
	 */
	private int updateInterval = 60;

	private RemoteHostingConfig() {

	}

	/**
	 * Lazily creates the shared instance, checking again inside the lock so a thread that waited
	 * on it does not create a second one.
	 */
	public static RemoteHostingConfig getInstance() {
		if (instance == null) {
			synchronized (RemoteHostingConfig.class) {
				if (instance == null) {
					instance = new RemoteHostingConfig();
				}
			}
		}
		return instance;
	}

	/**
	 * Built once and reused; every timeout is 10 seconds and failed connections are retried.
	 */
	private OkHttpClient getHttpClient() {
		if (httpClient == null) {
			OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
			clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
			clientBuilder.readTimeout(10, TimeUnit.SECONDS);
			clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
			clientBuilder.retryOnConnectionFailure(true);
			httpClient = clientBuilder.build();
		}
		return httpClient;
	}

	/**
	 * Runs the request synchronously on the calling thread, so it is called only from the worker
	 * thread in updateConfig.
	 */
	private Response executeGet(String url) throws IOException {
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		builder.addHeader("Accept-Charset", "UTF-8");
		Request request = builder.build();
		return getHttpClient().newCall(request).execute();
	}

	/**
	 * An empty config leaves the interval untouched; a malformed or non-integer update_interval is
	 * logged and ignored.
	 */
	private void applyUpdateInterval() {
		if (TextUtils.isEmpty(configJson))
			return;
		try {
			JSONObject obj = new JSONObject(configJson);
			if (obj.has("update_interval")) {
				setUpdateInterval(obj.getInt("update_interval"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setUpdateInterval(int updateInterval) {
		this.updateInterval = updateInterval;
	}

	public int getUpdateInterval() {
		return updateInterval;
	}

	public interface ConfigCallback {
		void onSuccess(String jsonContent);

		void onNoUpdate();

		void onError(Exception e);
	}

	public void init(final Context context, String baseUrl, String versionFileName,
			String configFileName, ConfigCallback callback) {
		Log.e("RemoteHosting", "init");

		this.baseUrl = baseUrl;
		this.versionFileName = versionFileName;
		this.configFileName = configFileName;
		this.callback = callback;

		loadConfig(context);
	}

	public void updateConfig(final Context context, final ConfigCallback listener) {

		// Skip if an update was started within the last 10 seconds
		long currentTime = System.currentTimeMillis();
		// Example: a call 4,000 ms after the last fetch started returns at once, while one 12,000
		// ms after proceeds.
		if (currentTime - lastUpdateTime < 10 * 1000) {
			return;
		}

		// Without all three endpoint parts nothing is fetched and no callback fires, so calls made
		// before init do nothing.
		if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(versionFileName) || TextUtils.isEmpty(configFileName)) {
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.e("RemoteHosting", "updateHostingConfig");

				// First run: restore the cached config and its version
				if (lastUpdateTime == 0) {
					String configString = getPrefs(context).getString("hosting_config", "");
					if (!TextUtils.isEmpty(configString)) {
						setConfig(configString);
					}
					setLocalVersion(getPrefs(context).getInt("version", 0));
				}

				// Stamped before the network calls, so the throttle counts from when a fetch began
				// and failed fetches count too.
				lastUpdateTime = System.currentTimeMillis();
				try {

					int remoteVersion = 0;
					// Base and file name are joined by a single slash, so the base is expected
					// without a trailing slash; a missing or empty version field leaves
					// remoteVersion at 0.
					Response response = executeGet(String.format("%s/%s", baseUrl, versionFileName));

					if (response.isSuccessful()) {
						String configString = response.body().string();

						if (!TextUtils.isEmpty(configString)) {

							JSONObject remoteConfig = new JSONObject(configString);
							if (remoteConfig.has("version")) {
								remoteVersion = remoteConfig.getInt("version");
							}
						}
					} else {
						// The listener gets the status code; with no listener, execution continues
						// with version 0 and stops at the no-update check below.
						response.close();
						if (listener != null) {
							listener.onError(new IOException(String.format("ErrorCode:%d", response.code())));
							return;
						}
					}

					Log.e("RemoteHosting", String.format("remoteVersion:%d, localVersion:%d", remoteVersion, localVersion));

					// Only download the full config when the remote version is newer
					if (remoteVersion <= 0 || remoteVersion <= localVersion) {
						if (listener != null) {
							listener.onNoUpdate();
						}
						return;
					}
					Response configResponce = executeGet(String.format("%s/%s", baseUrl, configFileName));
					if (configResponce.isSuccessful()) {
						String jsonContent = configResponce.body().string();

						// Memory, interval and version are updated first; the prefs then store
						// text and version together so the next process restores a matching pair.
						setConfig(jsonContent);
						applyUpdateInterval();
						setLocalVersion(remoteVersion);
						getPrefs(context).edit().putString("hosting_config", jsonContent).putInt("version", remoteVersion).apply();

						if (listener != null) {
							listener.onSuccess(jsonContent);
						}
						Log.e("RemoteHosting", "updateHostingConfig onSuccess");
					} else {
						configResponce.close();
						if (listener != null) {
							listener.onError(new IOException(String.format("ErrorCode:%d", configResponce.code())));
							return;
						}
					}

				} catch (Exception e) {
					// Any failure here, including JSON parsing, timeouts or a callback that
					// throws, reaches the listener and is also reported through ErrorReporter.
					if (listener != null) {
						listener.onError(e);
					}

					ErrorReporter.getInstance().report(context, e);
					Log.e("RemoteHosting", e.getMessage() != null ? e.getMessage() : "Unknown exception");

				}
			}
		}).start();

	}

	public void loadConfig(final Context context) {
		updateConfig(context, callback);
	}

	/**
	 * The preferences object comes from the first context passed and is reused afterwards.
	 */
	public SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("hosting_config", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public void setConfig(String json) {
		this.configJson = json;
	}

	/**
	 * The config text is reparsed on each call. Example: with config {"a":1}, getInt(ctx, "a", 0)
	 * returns 1, while key b, or a value JSONObject cannot read as an int, falls back to
	 * RemoteConfig.getInt.
	 */
	public int getInt(Context context, String key, int defaultValue) {
		if (!TextUtils.isEmpty(configJson)) {
			try {
				JSONObject obj = new JSONObject(configJson);
				if (obj.has(key)) {
					return obj.getInt(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return RemoteConfig.getInt(context, key, defaultValue);
	}

	public String getString(Context context, String key, String defaultValue) {
		if (!TextUtils.isEmpty(configJson)) {
			try {
				JSONObject obj = new JSONObject(configJson);
				if (obj.has(key)) {
					return obj.getString(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return RemoteConfig.getString(context, key, defaultValue);
	}

	/**
	 * A key present in the config with a value that cannot be read as a boolean falls back to
	 * RemoteConfig as well.
	 */
	public boolean getBoolean(Context context, String key, boolean defaultValue) {
		if (!TextUtils.isEmpty(configJson)) {
			try {
				JSONObject obj = new JSONObject(configJson);
				if (obj.has(key)) {
					return obj.getBoolean(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return RemoteConfig.getBoolean(context, key, defaultValue);
	}

	/**
	 * Uses the same lookup order as getString but falls back to RemoteConfig.getCachedString.
	 */
	public String getCachedString(Context context, String key, String defaultValue) {
		if (!TextUtils.isEmpty(configJson)) {
			try {
				JSONObject obj = new JSONObject(configJson);
				if (obj.has(key)) {
					return obj.getString(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return RemoteConfig.getCachedString(context, key, defaultValue);
	}

	/**
	 * updateConfig compares the remote version against this value, set from the restored or
	 * downloaded version.
	 */
	public void setLocalVersion(int version) {
		this.localVersion = version;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
}
