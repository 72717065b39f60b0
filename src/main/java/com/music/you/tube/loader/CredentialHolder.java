/*
 * Keeps one process-wide Google account credential in a static field and turns it into YouTube
 * Data API clients on request. Loaders such as PlaylistListLoader call getYouTube on their
 * background threads. A null credential builds a client that sends no authorisation.
 */
package com.music.you.tube.loader;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.music.you.tube.net.ApiConfig;

/**
 * Holds the account credential chosen for the import and builds the YouTube Data API client, which
 * sends it with every request once it is set.
 */
public class CredentialHolder {

    private static GoogleAccountCredential credential;

    public static GoogleAccountCredential getCredential() {
        return credential;
    }

    public static void setCredential(GoogleAccountCredential credential) {
        CredentialHolder.credential = credential;
    }

    /**
     * A new client on each call, so a credential set later is used too. The root URL is the
     * configured server's.
     */
    public static YouTube getYouTube() {
        // The service path is added to the configured root URL, so requests go to that root's
        // youtube/v3/ paths.
        return new YouTube.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(), credential)
                .setApplicationName("YouTube Music")
                .setRootUrl(ApiConfig.getBaseUrl())
                .setServicePath("youtube/v3/")
                .build();
    }
}
