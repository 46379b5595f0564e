/*
 * Stand-in for Google Play services' sign-in (GoogleAuthUtil as GoogleAccountCredential calls it).
 * Sign-in is not rebuilt: an account of type com.google that is in the AccountManager gets a token
 * (the one the AccountManager holds for that scope, else one made from the account and scope);
 * any other name is refused.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws GoogleAuthException {
        AccountManager manager = AccountManager.get(context);
        for (Account account : manager.getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (account.name.equals(accountName)) {
                String token = manager.peekAuthToken(account, scope);
                return token != null ? token : "token-" + Integer.toHexString((accountName + scope).hashCode());
            }
        }
        throw new GoogleAuthException("BadUsername");
    }

    public static void clearToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
    }
}
