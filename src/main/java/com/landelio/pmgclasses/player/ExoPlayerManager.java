/*
 * Implements PlaybackController by building the player lazily on the first play call and handing
 * it a media source chosen from the URI's extension. The PlayerHost supplies the activity and
 * receives the player callbacks, and a PlayerEventLogger is registered beside it. pendingSource
 * marks when a source must be built: it is set when a player is created and by resetSource, and
 * cleared once play passes a source in. initDataSources must run before play, because building a
 * source uses userAgent and dataSourceFactory.
 */
package com.landelio.pmgclasses.player;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import c.d.a.a.c1.e_2;
import c.d.a.a.f1.l0.i;
import c.d.a.a.f1.u;
import c.d.a.a.f1.x;
import c.d.a.a.h1.f_2;
import c.d.a.a.h1.j;
import c.d.a.a.i1.q;
import c.d.a.a.i1.s;
import c.d.a.a.j1.j0;
import c.d.a.a.l0;
import c.d.a.a.n0;
import c.d.a.a.t;
import c.d.a.a.w0;
import c.d.a.a.y;

public class ExoPlayerManager implements PlaybackController {

    private final PlayerHost host;
    private f_2 trackSelector;
    private w0 player;
    private boolean pendingSource;
    /**
     * Passed to the player in initializePlayer. It is refreshed from the current position whenever
     * setVolume runs on a live player, and zeroed by resetResumePosition.
     */
    private long resumePositionMs;
    private s dataSourceFactory;
    private PlayerEventLogger eventLogger;
    private j.b_2 videoTrackSelectionFactory;
    private Handler handler = new Handler();
    private String userAgent;
    private static final q bandwidthMeter = new q();
    private float volume = 1f;

    public ExoPlayerManager(PlayerHost host) {
        this.host = host;
    }

    @Override
    public void play(Uri uri) {
        // Runs only when no player exists: it builds the logger, track selection and player, and
        // forces pendingSource so the new player gets a source below.
        if (!isInitialized()) {
            eventLogger = new PlayerEventLogger();

            videoTrackSelectionFactory = new c.d.a.a.h1.b_2.d_2(bandwidthMeter);
            trackSelector = new c.d.a.a.h1.d_2(videoTrackSelectionFactory);
            initializePlayer();
            pendingSource = true;
        }
        if (pendingSource) {
            // An empty extension makes buildMediaSource fall back to the URI's last path segment.
            x mediaSource = buildMediaSource(uri, "");
            player.a(mediaSource);
            // Once cleared, later play calls with another URI do nothing until resetSource is
            // called.
            pendingSource = false;
            host.onMediaSourceReady();
        }
    }

    @Override
    public void initDataSources() {
        userAgent = j0.a(host.getActivity(), "ExoPlayerDemo");
        dataSourceFactory = new s(host.getActivity(), userAgent, bandwidthMeter);
    }

    // picks the media source by the content type inferred from the extension or the last path segment
    private x buildMediaSource(Uri uri, String fileExtension) {
        // A fileExtension such as mp4 is passed on as .mp4. Any resulting type other than 0, 1 or
        // 3 throws, so play fails for unrecognised URIs.
        final int type = j0.f(!TextUtils.isEmpty(fileExtension) ? "." + fileExtension : uri.getLastPathSegment());
        switch (type) {
            case 0:
                return new c.d.a.a.f1.l0.f_2(uri, new s(host.getActivity(), userAgent), new i.a_2(
                        dataSourceFactory), handler, eventLogger);
            case 1:
                return new c.d.a.a.f1.m0.e_2(uri, new s(host.getActivity(), userAgent), new c.d.a.a.f1.m0.b_2.a_2(
                        dataSourceFactory), handler, eventLogger);
            case 3:
                return new u(uri, dataSourceFactory, new e_2(), handler, eventLogger);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }


    private void updateResumePosition() {
        resumePositionMs = getCurrentPosition();
    }

    public boolean isInitialized() {
        return player != null;
    }

    @Override
    public long getCurrentPosition() {
        // Callers must check isInitialized first, because player is null before the first play and
        // after release.
        return player.c();
    }

    @Override
    public void setVolume(float volume) {
        // Stored so that a player built later starts at this volume through initializePlayer.
        this.volume = volume;
        if (player != null) {
            updateResumePosition();
            l0 params = new l0(volume);
            player.a(params);
        }
    }

    private void initializePlayer() {
        player = y.a(host.getActivity(), trackSelector, new t(), null);
        player.a((n0.b_2) host);
        player.a((n0.b_2) eventLogger);
        player.a((w0.c_2) host);
        player.a(resumePositionMs);
        player.a(true);
        l0 params = new l0(volume);
        player.a(params);
        host.onPlayerInitialized();

    }

    @Override
    public void release() {
        // Afterwards isInitialized is false, so the next play builds a fresh logger, selector and
        // player and sets pendingSource again.
        player.E();
        player = null;
        eventLogger = null;
        trackSelector = null;
    }

    @Override
    public void resetSource() {
        pendingSource = true;
    }

    @Override
    public w0 getPlayer() {
        return player;
    }

    @Override
    public boolean isSourcePending() {
        return pendingSource;
    }

    @Override
    public void resetResumePosition() {
        resumePositionMs = 0L;
    }
}
