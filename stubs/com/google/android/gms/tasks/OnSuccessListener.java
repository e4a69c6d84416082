package com.google.android.gms.tasks;

/** Stand-in for Play services' success listener of a Task. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
