package com.google.android.gms.tasks;

/** Stand-in for Play services' Task, which isn't served: the outcome of a finished piece of work. */
public abstract class Task<T> {

    public abstract boolean isSuccessful();

    public abstract Exception getException();

    public abstract T getResult();
}
