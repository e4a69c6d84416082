package com.google.firebase.storage;

import java.io.File;

/** Part of the Firebase Storage replacement: a path under the storage root. */
public class StorageReference {

    private final String root;
    private final String path;

    StorageReference(String root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String childPath) {
        return new StorageReference(root, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /** Copies the file at this path into the destination; the task holds the outcome. */
    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(root, path, destination);
    }
}
