package com.google.firebase.storage;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Part of the Firebase Storage replacement: copies the file from a folder or fetches it over http
 * at once, on the calling thread; listeners added later hear the outcome straight away.
 */
public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {

    public class TaskSnapshot {
        public long getTotalByteCount() {
            return bytes;
        }
    }

    private long bytes;
    private Exception exception;

    FileDownloadTask(String root, String path, File destination) {
        try {
            if (root.isEmpty()) {
                throw new FileNotFoundException("no storage root set (" + FirebaseStorage.ROOT_PROPERTY + ")");
            }
            InputStream in;
            if (root.startsWith("http://") || root.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(root.replaceAll("/+$", "") + "/" + path).openConnection();
                if (connection.getResponseCode() != 200) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
                }
                in = connection.getInputStream();
            } else {
                in = new FileInputStream(new File(root, path));
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    bytes += n;
                }
            }
        } catch (Exception e) {
            exception = e;
        }
    }

    @Override
    public boolean isSuccessful() {
        return exception == null;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    /**
     * Returns a snapshot even after a failure, while Play services' Task.getResult throws a
     * RuntimeExecutionException wrapping the failure.
     */
    @Override
    public TaskSnapshot getResult() {
        return new TaskSnapshot();
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<TaskSnapshot> listener) {
        if (isSuccessful()) {
            listener.onSuccess(getResult());
        }
        return this;
    }

    public FileDownloadTask addOnCompleteListener(OnCompleteListener<TaskSnapshot> listener) {
        listener.onComplete(this);
        return this;
    }
}
