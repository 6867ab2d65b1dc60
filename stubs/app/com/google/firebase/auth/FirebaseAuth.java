package com.google.firebase.auth;

/**
 * Stand-in of Firebase Authentication (a sign-in service, not rebuilt here): the app only takes
 * the instance. Sign-in itself goes through Google Sign-In.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}
