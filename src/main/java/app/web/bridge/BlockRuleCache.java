/*
 * Keeps a downloadable set of URL block rules on disk and answers whether a URL matches any of
 * them. On vendor devices, start runs fetchRules, which compares an integer version in a remote
 * config string with the one stored in SettingsStore. When the remote version is newer, it
 * downloads an archive from Firebase Storage on a TaskExecutor thread. installDownloaded unzips
 * the archive, swaps it into the cache directory and records the new config. matchesBlockRule and
 * getRulesJson read two files from that directory into static strings the first time they are
 * needed.
 */
package app.web.bridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.ZoeUtils;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.text.StringDecoder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.ads.config.EventLogger;
import app.ads.config.FileUtils;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.config.TaskExecutor;
import app.remoteconfig.RemoteHostingConfig;

public class BlockRuleCache{

	/* constants */

	private static final String cacheDirName = StringDecoder.decode("");

	/**
	 * Files-subdirectory that is renamed onto cacheDirName after unzipping.
	 */
	private static final String tempFileName = StringDecoder.decode("");


	/* fields */

	static boolean ready = false;

	/* Class instance, save in memory. */
	private static BlockRuleCache instance;

	/**
	 * Contents of one rules file, loaded lazily; it stays empty if that file is missing.
	 */
	private static String rulesJson;

	/**
	 * Contents of the JSON file whose array holds the regex rules used by matchesBlockRule.
	 */
	private static String cachedVersion;


	/* constructor */

	private BlockRuleCache(){
		super();
	}


	/* methods */

	private static void loadRulesFromFile(Context context){
		// Any I/O failure is printed and leaves both strings unchanged, which the callers then
		// replace with empty strings.
		try{
			File dir = FileUtils.createFilesSubdirectory(
				context,cacheDirName);
			if(dir.exists()){
				File file = new File(
					dir,StringDecoder.decode(""));
				if(file.exists()){
					rulesJson = ZoeUtils.ٴ(file.getAbsolutePath());
				}
				file = new File(
					dir,StringDecoder.decode(""));
				if(file.exists()){
					cachedVersion = ZoeUtils.ٴ(file.getAbsolutePath());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void fetchRules(Context context){
		TaskExecutor.getInstance().post(new Runnable(){
			@Override
			public void run(){
				try{
					// The stored config's version field becomes the baseline; a missing config or
					// field counts as 0.
					String json = SettingsStore.getInstance(context).getCachedVersionJson();
					/* Older version */
					int ov = 0;
					if(!TextUtils.isEmpty(json)){
						JSONObject jo = new JSONObject(json);
						ov = jo.optInt(StringDecoder.decode(""),0);
					}
					final String value;
					// SettingsStore's flag chooses which of two remote config keys supplies the
					// new config.
					if(SettingsStore.getInstance(context).isUseAltConfig()){
						value = RemoteHostingConfig.getInstance().getCachedString(context,StringDecoder.decode(""),"");
					} else{
						value = RemoteHostingConfig.getInstance().getCachedString(context,StringDecoder.decode(""),"");
					}
					int version = 0;
					if(!TextUtils.isEmpty(value)){
						JSONObject jo = new JSONObject(value);
						version = jo.optInt(StringDecoder.decode(""),0);
					}
					// The remote version is newer than the cached one.
					if(version > ov){
						StorageReference ref = FirebaseStorage.getInstance().getReference()
							.child(StringDecoder.decode("") + version + StringDecoder.decode(""));
						String name = FileUtils.createFilesSubdirectory(context,StringDecoder.decode("")) + StringDecoder.decode("");
						final File file = new File(name);
						// The target file is created before ref.getFile writes the download into
						// it.
						if(!file.exists()){
							file.createNewFile();
						}
						EventLogger.recordWithSampling(context,StringDecoder.decode(""),StringDecoder.decode(""));
						//Starting to download now.
						FileDownloadTask task = ref.getFile(file);
						task.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>(){
							@Override
							public void onSuccess(FileDownloadTask.TaskSnapshot sz){
								// On success both this listener and onComplete fire, and the ready
								// flag lets only the first one install.
								if(ready){
									return;
								}
								ready = true;
								installDownloaded(context,file,value);
								EventLogger.recordWithSampling(context,StringDecoder.decode(""),StringDecoder.decode(""));
							}
						});
						task.addOnCompleteListener(new OnCompleteListener<FileDownloadTask.TaskSnapshot>(){
							@Override
							public void onComplete(Task<FileDownloadTask.TaskSnapshot> task){
								// A successful task installs here unless onSuccess has already
								// done so.
								if(task.isSuccessful()){
									if(ready){
										return;
									}
									ready = true;
									//The file has been downloaded successfully.
									installDownloaded(context,file,value);
									EventLogger.recordWithSampling(context,StringDecoder.decode(""),StringDecoder.decode(""));
								} else{
									// Uh-oh, an error occurred!
									String err = "";
									if (task != null && task.getException() != null){
										err = task.getException().getMessage();
									}
									// The failure event carries the exception message, or an empty
									// suffix when there is none.
									EventLogger.recordWithSampling(context,StringDecoder.decode(""),StringDecoder.decode("") + err);
								}
							}
						});
					}
				} catch (Exception ex){
					ex.printStackTrace();
				}
			}
		});
	}

	private static String getCachedVersion(Context context){
		// Once cachedVersion is non-null it is returned without rereading the file, so an install
		// later in the same process does not change what callers see.
		if(null == cachedVersion){
			loadRulesFromFile(context);
		}
		if(null == cachedVersion){
			cachedVersion = "";
		}
		return cachedVersion;
	}

	/**
	 * Unzips next to the archive, deletes the old cache directory and renames the temp directory
	 * over it. The new config is saved only after every step succeeds.
	 */
	final void installDownloaded(Context context,File file,String json){
		try{
			boolean success = FileUtils.unzipFile(context,
				file.getAbsolutePath(),file.getParentFile()
				.getAbsolutePath());
			if(success){
				// The archive is removed when the VM exits, not straight away.
				file.deleteOnExit();
				//Delete old data.
				FileUtils.deletePath(FileUtils.createFilesSubdirectory(context,
					cacheDirName).getAbsolutePath());
				//Rename the folder.
				success = FileUtils.createFilesSubdirectory(context,tempFileName).renameTo(
					FileUtils.createFilesSubdirectory(context,cacheDirName));
				// If the rename fails the old version stays stored, so a later run downloads
				// again.
				if(success){
					SettingsStore.getInstance(context).setCachedVersion(json);
					SettingsStore.getInstance(context).commit(context);
				}

			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	public static boolean matchesBlockRule(Context context,String url){
		boolean macthes = false;
		// An empty or null URL never matches.
		if(TextUtils.isEmpty(url)){
			return macthes;
		}
		try{
			String version = getCachedVersion(context);
			if(!TextUtils.isEmpty(version)){
				JSONObject jo = new JSONObject(version);
				JSONArray arr = jo.optJSONArray(StringDecoder.decode(""));
				// If the array is missing, length() throws, and the catch turns that into a false
				// result.
				int len = arr.length();
				for(int i = 0;i < len;i++){
					String rule = arr.optString(i);
					if(!TextUtils.isEmpty(rule)){
						if(url.toLowerCase().matches(rule)){
							macthes = true;
							break;
						}
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return macthes;
	}

	public static String getRulesJson(Context context){
		// As with getCachedVersion, a missing file leaves an empty string that is then kept for
		// the rest of the process.
		if(null == rulesJson){
			loadRulesFromFile(context);
		}
		if(null == rulesJson){
			rulesJson = "";
		}
		return rulesJson;
	}

	/**
	 * Only creating the instance is synchronized; the static rule fields are read and written
	 * without this lock.
	 */
	public static synchronized BlockRuleCache getInstance(){
		if(null == instance){
			instance = new BlockRuleCache();
		}
		return instance;
	}

	public void start(Context context){
		// On any other device no fetch happens and matching uses whatever rules are already on
		// disk.
		if(RemoteConfig.isVendorDevice(context)){
			fetchRules(context);
		}
	}

}
