package app.task;

/** A download task's record as the task lists hand it on: its status (3 = finished). */
public interface DownloadRecord {

    int getStatus();
}
