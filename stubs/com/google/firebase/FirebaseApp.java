package com.google.firebase;

import android.content.Context;

/** Stand-in for Firebase's app start-up, which isn't served: there is nothing to set up. */
public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
