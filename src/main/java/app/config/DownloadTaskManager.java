/*
 * Tracks download tasks (StreamInfo) in two maps keyed by cover URL: taskMap holds registered
 * tasks, and pendingTaskMap holds tasks waiting for resumeTasks to replay them. The start methods
 * build a StreamInfo through MiscUtils and either call addTask directly or go through
 * queuePendingDownload or queueDownload. Those two park the task when CoreService reports a
 * supported URL that is not among its recent ones. addTask merges a task into an existing one when
 * their raw JSON values match; otherwise it fills in cookie and referer, appends the task, starts
 * a ResourceDownloader size probe when the size is unknown and posts the list to
 * DownloadDispatcher.callback. getTasks hands out the stored lists, so sorting or clearing them
 * changes the shared state.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.liulishuo.filedownloader.services.CoreService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.util.text.StringDecoder;
import app.media.downloader.DownloadDispatcher;
import app.net.model.StreamInfo;
import app.ads.config.ErrorReporter;

public class DownloadTaskManager {
	
	/**
	 * Created lazily on the first getInstance call and kept afterwards; all state below lives on
	 * this one object.
	 */
	private static DownloadTaskManager instance;
	/**
	 * Registered tasks, keyed by cover URL; each list keeps insertion order until getSortedTasks
	 * reorders it in place.
	 */
	private HashMap<String, ArrayList<StreamInfo>> taskMap = new HashMap<String, ArrayList<StreamInfo>>();
	/**
	 * Tasks parked by addPendingTask; resumeTasks consumes and removes the entry for its key.
	 */
	private HashMap<String, ArrayList<StreamInfo>> pendingTaskMap = new HashMap<String, ArrayList<StreamInfo>>();
	
	public static DownloadTaskManager getInstance() {
		if(instance == null){
			instance = new DownloadTaskManager();
		}
		return instance;
	}
	
	/**
	 * Returns the stored list itself, so callers see later changes and their own changes stick. An
	 * empty or unknown key yields a new empty list that is not put in the map, so adding to it
	 * registers nothing.
	 */
	public ArrayList<StreamInfo> getTasks(String coverUrl){
		if(taskMap == null){
			taskMap = new HashMap<String, ArrayList<StreamInfo>>();
		}
		
		if(TextUtils.isEmpty(coverUrl)){
			return new ArrayList<StreamInfo>();
		}
		
		ArrayList<StreamInfo> tasks = taskMap.get(coverUrl);
		
		return tasks==null? new ArrayList<StreamInfo>() : tasks;
	}

	public int getTaskCount(String coverUrl){
		ArrayList<StreamInfo> tasks = getTasks(coverUrl);
		return tasks.size();		
	}
	
	/**
	 * Sorts the stored list in place, so the new order persists for later getTasks callers. When
	 * both widths are positive the wider task comes first (1080 before 720); otherwise the task
	 * with the larger duration comes first, and the download code fills duration with a byte size.
	 */
	public synchronized ArrayList<StreamInfo> getSortedTasks(final String coverUrl){
		ArrayList<StreamInfo> tasks = getTasks(coverUrl);

		if(tasks.size() > 1){
			
			try{
				Collections.sort(tasks,new Comparator<StreamInfo>() {
					@Override
					public int compare(StreamInfo streamInfo1, StreamInfo streamInfo2) {
						if( streamInfo2.getWidth()>0  &&   streamInfo1.getWidth()>0 )
							return Integer.compare(  streamInfo2.getWidth(), streamInfo1.getWidth()  );
						else
							return Long.compare(  streamInfo2.getDuration(), streamInfo1.getDuration()  );
					}
				});
				
			}catch(Exception e){
				e.printStackTrace();
				// Collections.sort may throw IllegalArgumentException when the order it sees is
				// not consistent, which mixing the width rule with the duration rule can cause;
				// the retry sorts by duration alone.
				Collections.sort(tasks,new Comparator<StreamInfo>() {
					@Override
					public int compare(StreamInfo streamInfo1, StreamInfo streamInfo2) {
						return Long.compare(  streamInfo2.getDuration(), streamInfo1.getDuration()  );
					}
				});
			}
		}
		
		return tasks;
	}
	
	/**
	 * Searches task referers across every key, not the keys themselves; addTask fills an empty
	 * referer from callback.buildFileName, which is how a file name gets there. An exception
	 * during the scan yields false.
	 */
	public boolean hasTask(String fileName){
		
		boolean has = false;
		
		try {
			if(TextUtils.isEmpty(fileName)) return false;
			
			has = containsFileName(fileName, taskMap);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return has;
	}
	
	/**
	 * A nonzero width marks a task as started; restartTask sets width 480, so its task counts.
	 */
	public boolean hasStartedTask(String fileName){
		ArrayList<StreamInfo> tasks = getTasks(fileName);

		boolean has = false;
		for(int i=0; i<tasks.size(); i++){
			if(tasks.get(i).getWidth() != 0){
				has = true;
				break;
			}
		}
		return has;
	}

	/**
	 * Like hasStartedTask, except that a task whose isRawJson is true does not count;
	 * queueDownload uses this stricter test.
	 */
	public boolean hasActiveTask(String fileName){
		ArrayList<StreamInfo> tasks = getTasks(fileName);

		boolean has = false;
		for(int i=0; i<tasks.size(); i++){
			if(tasks.get(i).getWidth() != 0 && !tasks.get(i).isRawJson()){
				has = true;
				break;
			}
		}
		return has;
	}	
		
	/**
	 * Reorders the stored list as a side effect of getSortedTasks, then looks only at the top
	 * task.
	 */
	public boolean isFirstCompleted(String fileName){
		ArrayList<StreamInfo> tasks = getSortedTasks(fileName);

		if(tasks!=null && tasks.size()>0 && tasks.get(0).isRawJson()){
			return true;
		}

		return false;
	}

	/**
	 * Empties registered tasks only; pendingTaskMap keeps its entries.
	 */
	public void clear(){
		if (taskMap != null){
			taskMap.clear();
		}
	}

	/**
	 * Empties the list in place instead of removing the key, so the same list object stays mapped
	 * and any holder of it, such as the callback that addTask posted it to, sees it empty.
	 */
	public synchronized void clearTasks(String fileName){
		
		if (taskMap != null){
			
			ArrayList<StreamInfo> tasks = taskMap.get(fileName);
			
			if (tasks != null && tasks.size()>0){				
				tasks.clear();
			}
		}		
		
	}
	
	/**
	 * Replaces the tasks under title with one enabled type 3 task and hands it straight to
	 * addTask, skipping the pending check in queuePendingDownload.
	 */
	public void startTask(Context context, String url, String title, String referer){
		
		if(TextUtils.isEmpty(url)) return;
		
		clearTasks(title);
		
		StreamInfo info1 = MiscUtils.createTask(url, title, 3, StringDecoder.decode(""), referer);
		info1.setEnabled(true);
		addTask(context, info1);		
	}
					
	/**
	 * Same replace-and-add path as startTask, with a ranged task built with both range values 0
	 * and not set to enabled.
	 */
	public void startTaskWithName(Context context, String url, String title, String name, String referer){
		
		if(TextUtils.isEmpty(url)) return;
		
		clearTasks(title);
		
		StreamInfo info1 = MiscUtils.createRangedTaskWithExtra(url, title, name, 0, 0, referer, "");
		addTask(context, info1);		
	}	

	/**
	 * Setting the duration to the known size makes addTask skip the ResourceDownloader probe when
	 * size is above 0. The cookie is read here for url itself rather than through attachCookie.
	 */
	public void startTaskWithSize(Context context, String url, String title, String referer, String placeholder, String mime, long size){
		
		StreamInfo info1 = MiscUtils.createTask(url, title, 100, "", referer);
		info1.setDuration(size);

		CookieManager manager = CookieManager.getInstance();
		String cookies = manager.getCookie(url);
		info1.setCookie(cookies);

		try{
			String filename = URLUtil.guessFileName(url, placeholder, mime);

			info1.setPlaceholder(placeholder);
			
			int quality = FileTypeDetector.getInstance().getCategoryOfPath(filename);
			
			// A category of 100 from the hinted name triggers a second guess from the URL alone,
			// with empty hints.
			if(quality == 100) {
				filename = URLUtil.guessFileName(url, "", "");
				quality = FileTypeDetector.getInstance().getCategoryOfPath(filename);			
			}
			
			info1.setQuality(quality);
		}catch(Exception e){
			// A failure here is reported, but the task is still queued and keeps whatever quality
			// createTask gave it.
			e.printStackTrace();
			
			ErrorReporter err = ErrorReporter.getInstance();
			err.reportException(context, e);				
		}
		
		queuePendingDownload(context, info1);
	}
	
	public void startTaskByExtension(Context context, String url, String title, String referer, boolean allowAudio){
		
		if(TextUtils.isEmpty(url)) return;
		
		// When url holds both decoded markers, it is cut one character before the last occurrence
		// of the marker, so that character is dropped too.
		if(url.contains(StringDecoder.decode("")) && url.contains(StringDecoder.decode(""))){
			int sindex = url.lastIndexOf(StringDecoder.decode(""));			
			url = url.substring(0, sindex-1);
		}		
		
		// The extension comes from the URL text; the mime lookup returns null for unknown
		// extensions, and the branches below replace that.
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);

		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

		// Extensions shorter than 3 characters or outside the listed categories start nothing;
		// audio counts only when allowAudio is true.
		if(!TextUtils.isEmpty(extension) && extension.length() >= 3 && (FileTypeDetector.getInstance().isDocument(extension) ||
				FileTypeDetector.getInstance().isVideo(extension) ||
				(FileTypeDetector.getInstance().isAudio(extension) && allowAudio) ||
				FileTypeDetector.getInstance().isApk(extension) ||
				FileTypeDetector.getInstance().isArchive(extension) ||
				FileTypeDetector.getInstance().isEbook(extension))){

			// Type codes follow the order of the checks, and the first match wins: document 4,
			// video 2, audio 3, apk 5, archive 6, ebook 7. An empty mime becomes a decoded prefix
			// plus the extension.
			int type;

			if(FileTypeDetector.getInstance().isDocument(extension)){
				type = 4;
				mime = TextUtils.isEmpty(mime)? StringDecoder.decode("")+extension : mime;
			}else if(FileTypeDetector.getInstance().isVideo(extension)){
				type = 2;
				mime = TextUtils.isEmpty(mime)? StringDecoder.decode("")+extension : mime;

                // Video matches are also sent to ErrorReporter as a message carrying the url.
                ErrorReporter err1 = ErrorReporter.getInstance();
                err1.reportMessage(context, StringDecoder.decode("")+url);
			}else if(FileTypeDetector.getInstance().isAudio(extension) && allowAudio){
				type = 3;
				mime = TextUtils.isEmpty(mime)? StringDecoder.decode("")+extension : mime;
			}else if(FileTypeDetector.getInstance().isApk(extension)){
				// Apk and archive take a fixed decoded mime and ignore the table lookup.
				type = 5;
				mime = StringDecoder.decode("");
			}else if(FileTypeDetector.getInstance().isArchive(extension)){
				type = 6;
				mime = StringDecoder.decode("");
			}else if(FileTypeDetector.getInstance().isEbook(extension)){
				type = 7;
				mime = TextUtils.isEmpty(mime)? StringDecoder.decode("")+extension : mime;
			}else{
				return;
			}

			createTask(context, url, title, type, mime, referer);
		}
	}

	/**
	 * With allowResume a type 2 task is created, otherwise a type 3 task; both go through
	 * createTask.
	 */
	public void startResumableTask(Context context, String url, String title, String referer, boolean allowResume){
		if(TextUtils.isEmpty(url)) return;
		if(allowResume){
			createTask(context, url, title, 2, StringDecoder.decode(""), referer);
		}else{
			String ext = MimeTypeMap.getFileExtensionFromUrl(url);
			String mime = TextUtils.equals(ext, StringDecoder.decode("")) && url.contains(StringDecoder.decode("")) ? "" : "";
			createTask(context, url, title, 3, StringDecoder.decode(mime), referer);
		}
	}

    public void restartTask(Context context, String url, String title, String referer) {
		
		ArrayList<StreamInfo> tasks = getTasks(title);
		
		// Returns early when the top task under title already points at url, so repeated restarts
		// of the same url do not pile up.
		if(tasks != null && tasks.size()>0 && tasks.get(0).getRawJson().equals(url)){
			return;
		}

		StreamInfo info1 = MiscUtils.createTask(url, title, 2, StringDecoder.decode(""), referer);		
		info1.setWidth(480);	
		
		// Clearing comes after the early-return check, so an unchanged url keeps the current
		// tasks.
		clearTasks(title);
		queuePendingDownload(context, info1);
	}

    /**
     * With no tasks given, replays the pending list for fileName into addTask. Otherwise it adds
     * the given tasks, first emptying the registered list when the first one is not enabled. In
     * both cases the pending entry is removed at the end, so pending tasks are discarded when a
     * caller supplies its own list.
     */
    public synchronized void resumeTasks(Context context, String fileName, List<StreamInfo> tasks) {
		
		if(tasks == null || tasks.size() == 0){
			ArrayList<StreamInfo> pendingtasks = getPendingTasks(fileName);
			
			if(pendingtasks != null && pendingtasks.size()>0){
				Iterator<StreamInfo> iter = pendingtasks.iterator();
				
				while(iter.hasNext()){
					StreamInfo task = iter.next();
					addTask(context, task);
				}
			}
		}else{

			if(!tasks.get(0).isEnabled()){
				clearTasks(fileName);
			}
			
			Iterator<StreamInfo> iter = tasks.iterator();
			
			while(iter.hasNext()){
				StreamInfo task = iter.next();
				addTask(context, task);
			}
		}
		
		removePendingTasks(fileName);
	}

	public void enqueueTask(Context context, StreamInfo task){
		queuePendingDownload(context, task);
	}

	/**
	 * Width serves as identity here: the task is skipped when one under the same cover URL has an
	 * equal width.
	 */
	public void addTaskIfAbsent(Context context, StreamInfo info) {
		
		ArrayList<StreamInfo> tasks = getTasks(info.getCoverUrl());
		
		if(tasks != null && tasks.size()>0){
			for(StreamInfo task : tasks){
				if(task != null && info.getWidth() == task.getWidth()){
					return;
				}
			}
		}
		
		queueDownload(context, info);
	}	
	
	/**
	 * A supported URL that is not among CoreService's recent ones is parked as pending. A
	 * supported, recent URL is dropped if hasActiveTask finds a task. An unsupported URL is added
	 * directly.
	 */
	private synchronized void queueDownload(Context context, StreamInfo info) {

		if(CoreService.isSupportedUrl(context, info.getCoverUrl())){
			if(!CoreService.containsRecentUrl(info.getCoverUrl())){
				addPendingTask(info);
				return;
			}else{
				if(hasActiveTask(info.getCoverUrl())){
					return;
				}
			}
		}
		addTask(context, info);
	}

	/**
	 * Same routing as queueDownload, but the drop test is hasStartedTask, so raw JSON tasks also
	 * count as existing.
	 */
	private synchronized void queuePendingDownload(Context context, StreamInfo info) {

		if(CoreService.isSupportedUrl(context, info.getCoverUrl())){
			if(!CoreService.containsRecentUrl(info.getCoverUrl())){
				addPendingTask(info);
				return;
			}else{
				if(hasStartedTask(info.getCoverUrl())){
					return;
				}
			}
		}
		addTask(context, info);
	}

	/**
	 * An empty key gives an empty list, but an unknown key gives the map's null, which resumeTasks
	 * checks.
	 */
	private ArrayList<StreamInfo> getPendingTasks(String fileName){
		ArrayList<StreamInfo> tasks = new ArrayList<>();
		if(!TextUtils.isEmpty(fileName) && pendingTaskMap != null){
			tasks = pendingTaskMap.get(fileName);
		}
		return tasks;
	}

	private void removePendingTasks(String fileName){
		if(!TextUtils.isEmpty(fileName) && pendingTaskMap != null){
			pendingTaskMap.remove(fileName);
		}
	}

	/**
	 * A stored task whose raw JSON equals the new one, or that StringMatcher.matchesAny pairs with
	 * it, counts as the same download. The first such task takes the new raw JSON and nothing else
	 * happens: no append, no probe, no callback.
	 */
	private synchronized void addTask(Context context, StreamInfo info) {
		
		ArrayList<StreamInfo> tasks = null;
		
		if (taskMap == null){
			taskMap = new HashMap<String, ArrayList<StreamInfo>>();	
		}
		
		boolean hasRaw = false;
		
		if (taskMap.containsKey(info.getCoverUrl())){			
			ArrayList<StreamInfo> temptasks = new ArrayList<StreamInfo>(taskMap.get(info.getCoverUrl()));
		
			for(StreamInfo temptask : temptasks){
				if(temptask != null){
					String rawJson = temptask.getRawJson();
					
					if(!TextUtils.isEmpty(rawJson) && (rawJson.equals(info.getRawJson()) || StringMatcher.getInstance().matchesAny(context, rawJson, info.getRawJson()))){
						hasRaw = true;
						temptask.setRawJson(info.getRawJson());
						break;
					}
				}
			}					
		}

        if(!hasRaw){
			if(!TextUtils.isEmpty(info.getCoverUrl())){
				attachCookie(context, info);
			}

			// An empty referer is filled from callback.buildFileName, which is the value hasTask
			// later searches for.
			if(TextUtils.isEmpty(info.getReferer()) && DownloadDispatcher.callback != null){
				info.setReferer(DownloadDispatcher.callback.buildFileName(info));
			}

			if (taskMap.containsKey(info.getCoverUrl())) {
				tasks = taskMap.get(info.getCoverUrl());
				tasks.add(info);
			} else {
				tasks = new ArrayList<>();
				tasks.add(info);
				taskMap.put(info.getCoverUrl(), tasks);
			}

			// A duration of 0 or less means the size is unknown, so a background probe starts;
			// ResourceDownloader marks the task -1 while probing and resets failures to 0.
			if(info.getDuration() <= 0){
				ResourceDownloader downloader = new ResourceDownloader();
				downloader.startDownload(context, info);
			}

			// The stored list is posted, not a copy.
			if(DownloadDispatcher.callback != null){
				DownloadDispatcher.callback.postListResult(info.getCoverUrl(), tasks, true);
			}
        }
	}

	/**
	 * A blocked cover URL takes the cookies for the cover URL, and an allowed one takes the
	 * cookies for the raw JSON URL. Any other URL leaves the task's cookie as it is, and so does
	 * an empty cookie result.
	 */
	private void attachCookie(Context context, StreamInfo info){
		String cookies;
		if(AppSettings.isBlocked(context, info.getCoverUrl())){
			CookieManager manager = CookieManager.getInstance();
			cookies = manager.getCookie(info.getCoverUrl());
			if(TextUtils.isEmpty(cookies)){
				return;
			}
		}else if(AppSettings.isAllowed(context, info.getCoverUrl())){
			CookieManager manager = CookieManager.getInstance();
			cookies = manager.getCookie(info.getRawJson());
			if(TextUtils.isEmpty(cookies)){
				return;
			}
		}else{
			return;
		}

		info.setCookie(cookies);
	}

	/**
	 * Titles matching either CoreService pattern get an enabled task that replaces the current
	 * list and skips the pending check; all other titles go through queuePendingDownload.
	 */
	private void createTask(Context context, String url, String title, int type, String mime, String referer){
		
		StreamInfo info = MiscUtils.createTask(url, title, type, mime, referer);
		
		if(CoreService.matchesApiPattern(context, title) || CoreService.matchesPathPatternB(context, title)){
			info.setEnabled(true);
			clearTasks(title);
			addTask(context, info);
		}else{
			queuePendingDownload(context, info);
		}
	}

	/**
	 * Appends without checking for duplicates, so a task queued twice is replayed twice by
	 * resumeTasks.
	 */
	private void addPendingTask(StreamInfo info) {
		if (pendingTaskMap == null){
			pendingTaskMap = new HashMap<>();
		}		
		
		if (pendingTaskMap.containsKey(info.getCoverUrl())) {
			ArrayList<StreamInfo> tasks = pendingTaskMap.get(info.getCoverUrl());
			tasks.add(info);
		} else {
			ArrayList<StreamInfo> tasks =  new ArrayList<>();		
			tasks.add(info);
			pendingTaskMap.put(info.getCoverUrl(), tasks);
		}
	}

	/**
	 * Linear scan over every list; the outer loop stops as soon as the inner one finds an equal
	 * referer.
	 */
	private boolean containsFileName(String streamName, HashMap<String, ArrayList<StreamInfo>> streamMap){
		
		boolean contain = false;
		
		if(streamMap != null){
			for (String key : streamMap.keySet()) {
				
				ArrayList<StreamInfo> streamInfos = streamMap.get(key);
				
				if(streamInfos != null){
					for(int i = 0; i < streamInfos.size(); i++) {					
						StreamInfo streamInfo = streamInfos.get(i);
						
						if (!TextUtils.isEmpty(streamInfo.getReferer()) && !TextUtils.isEmpty(streamName) && streamInfo.getReferer().equals(streamName)){
							contain = true;
							break;
						}
					}
				}
				
				if(contain){
					break;
				}				
			}
		}
		
		return contain;
	}
	
}
