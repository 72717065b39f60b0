/*
 * Stand-in for Google sign-in: replaces GoogleAccountCredential of google-api-client-android, which
 * needs Google Play services. It lets the user pick a device account through Android's own account
 * chooser and remembers the name, but it signs in nobody for real: it fetches and adds no OAuth
 * token. It only passes the chosen account name to the stand-in server in the X-Account-Name header.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;

import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {

    private String accountName;

    /** The scopes are not asked for: no token is ever requested. */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    /** No token is fetched, so there is nothing to retry. */
    public GoogleAccountCredential setBackOff(BackOff backOff) {
        return this;
    }

    /** Android's account chooser for Google accounts; its result carries KEY_ACCOUNT_NAME. */
    public Intent newChooseAccountIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, true, null, null, null, null);
    }

    /**
     * Any name is stored unchecked, unlike the library, which keeps a name only if a matching
     * Google account is on the device and otherwise sets null.
     */
    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        if (accountName != null) {
            request.getHeaders().set("X-Account-Name", accountName);
        }
    }
}
