package app.model2;

import app.ads.config.SpeedMonitor;
import app.TaskInfo;

public class DownloadInfo{

	/* fields */

	public TaskInfo source;

	public String fileName;

	public byte status;

	public long size;

	public long totalSize;
	public long downloadedSize;

	public boolean resume;


	/* constructor */

	public DownloadInfo(TaskInfo task){
		super();

		if(task == null){
			return;
		}
		this.source = task;
		// download task id
		int id = task.getId();
		// task file name
		fileName = task.getFileName();
		// task status
		status = task.getStatus();
		// total size
		totalSize = task.getTotalSize();
		// downloaded size
		downloadedSize = task.getDownloadedSize();
		size = SpeedMonitor.getSpeed(fileName,totalSize);
		if(size <= 0){
			size = task.getSizeKb() * 1024;
		}
		size = Math.abs(size);
		// record progress
		SpeedMonitor.recordProgress(fileName,size);
	}

	public DownloadInfo(TaskInfo task,boolean resume){
		this(task);
		this.resume = resume;
	}

}
