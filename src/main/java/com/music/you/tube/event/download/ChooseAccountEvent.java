package com.music.you.tube.event.download;

/**
 * Asks the main screen to let the user pick the account whose playlists are imported.
 */
public class ChooseAccountEvent {
}
