/*
 * Declares the playback operations a screen drives, from playing a URI to volume, position and
 * release.
 */
package com.landelio.pmgclasses.player;

import android.net.Uri;

import c.d.a.a.w0;

public interface PlaybackController {

    void play(Uri uri);

    void initDataSources();

    boolean isInitialized();

    void release();

    void resetSource();

    w0 getPlayer();

    boolean isSourcePending();

    void resetResumePosition();

    long getCurrentPosition();

    void setVolume(float volume);

}
