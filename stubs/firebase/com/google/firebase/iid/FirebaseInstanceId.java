/*
 * Stand-in for Firebase's FirebaseInstanceId: the push service is not served here, so this plain
 * class only gives the app one token for the installation (a random UUID made on first use and
 * kept for the life of the process). Only the members that the app calls are here.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private static String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
