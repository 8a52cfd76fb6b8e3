/*
 * Supplies the activity ExoPlayerManager builds on, and receives its player-ready and source-ready
 * callbacks.
 */
package com.landelio.pmgclasses.player;

import android.app.Activity;

import c.d.a.a.n0;
import c.d.a.a.w0;

public interface PlayerHost extends n0.b_2, w0.c_2 {

    Activity getActivity();

    void onPlayerInitialized();

    void onMediaSourceReady();
}
