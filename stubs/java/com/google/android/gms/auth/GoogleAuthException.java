/*
 * Stand-in for Google Play services' sign-in (play-services-auth is not served and needs the
 * Play services app): the failure that GoogleAuthUtil reports.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
