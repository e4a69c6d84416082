package com.google.firebase.storage;

/**
 * Replacement for Firebase Storage, which isn't served. Files are served from the location that the
 * system property {@code firebase.storage.root} names: a folder, or an http(s) URL on this machine.
 */
public class FirebaseStorage {

    public static final String ROOT_PROPERTY = "firebase.storage.root";

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(System.getProperty(ROOT_PROPERTY, ""), "");
    }
}
