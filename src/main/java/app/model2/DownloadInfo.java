/*
 * Takes a one-time snapshot of a BaseDownloadTask: its path, status and large-file byte counts,
 * plus a positive rate value kept in size that is also reported to SpeedMonitor under the file
 * name.
 */
package app.model2;

import app.ads.config.SpeedMonitor;
import com.liulishuo.filedownloader.BaseDownloadTask;

public class DownloadInfo{

	/* fields */

	public BaseDownloadTask source;

	public String fileName;

	public byte status;

	public long size;

	public long totalSize;
	public long downloadedSize;

	public boolean resume;


	/* constructor */

	public DownloadInfo(BaseDownloadTask task){
		super();

		// With a null task every field keeps its default: null source and name, zero status and
		// sizes, resume false.
		if(task == null){
			return;
		}
		this.source = task;
		// download task id
		int id = task.getId();
		// task file name
		fileName = task.getPath();
		// task status
		status = task.getStatus();
		// total size
		totalSize = task.getLargeFileTotalBytes();
		// downloaded size
		downloadedSize = task.getLargeFileSoFarBytes();
		size = SpeedMonitor.getSpeed(fileName,totalSize);
		// If SpeedMonitor has no positive value, task speed times 1024 is used instead; for
		// example, 5 becomes 5120.
		if(size <= 0){
			size = task.getSpeed() * 1024;
		}
		size = Math.abs(size);
		// record progress
		SpeedMonitor.recordProgress(fileName,size);
	}

	public DownloadInfo(BaseDownloadTask task,boolean resume){
		this(task);
		this.resume = resume;
	}

}
