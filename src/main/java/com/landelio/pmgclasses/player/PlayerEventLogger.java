/*
 * Logs player events to Logcat under the EventLogger tag, stamping each line with the seconds
 * elapsed since this logger was created. It implements several listener interfaces. Most load and
 * media-period callbacks are empty, several others pass their arguments on to o0, and only loading
 * changes, state changes, player errors and load errors produce output.
 */
package com.landelio.pmgclasses.player;

import android.os.SystemClock;
import android.util.Log;

import c.d.a.a.e1.f_2;
import c.d.a.a.f1.h0;
import c.d.a.a.f1.l;
import c.d.a.a.f1.u;
import c.d.a.a.f1.x;
import c.d.a.a.f1.y;
import c.d.a.a.h1.k;
import c.d.a.a.l0;
import c.d.a.a.n0;
import c.d.a.a.o0;
import c.d.a.a.w;
import c.d.a.a.x0;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

final class PlayerEventLogger implements n0.b_2, l, u.a_2, f_2.a_2 {

    /**
     * Shared static formatter fixed to the US locale with exactly two decimals, so 1234 ms prints
     * as 1.23 whatever the device locale is.
     */
    private static final NumberFormat timeFormat;

    static {
        timeFormat = NumberFormat.getInstance(Locale.US);
        timeFormat.setMinimumFractionDigits(2);
        timeFormat.setMaximumFractionDigits(2);
    }

    /**
     * elapsedRealtime keeps counting through deep sleep, so the elapsed times stay accurate across
     * sleep.
     */
    private final long startTimeMs;

    public PlayerEventLogger() {
        startTimeMs = SystemClock.elapsedRealtime();
    }


    @Override
    public void a(int windowIndex, x.a_2 mediaPeriodId, y.b_2 loadEventInfo,
                  y.c_2 mediaLoadData, IOException error, boolean wasCanceled) {

    }

    @Override
    public void a(int windowIndex, x.a_2 mediaPeriodId) {

    }

    @Override
    public void b(int windowIndex, x.a_2 mediaPeriodId) {

    }

    @Override
    public void c(int windowIndex, x.a_2 mediaPeriodId) {

    }

    @Override
    public void a(int windowIndex, x.a_2 mediaPeriodId, y.b_2 loadEventInfo, y.c_2 mediaLoadData) {

    }

    @Override
    public void b(int windowIndex, x.a_2 mediaPeriodId, y.b_2 loadEventInfo, y.c_2 mediaLoadData) {

    }

    @Override
    public void c(int windowIndex, x.a_2 mediaPeriodId, y.b_2 loadEventInfo, y.c_2 mediaLoadData) {

    }

    @Override
    public void a(int windowIndex, x.a_2 mediaPeriodId, y.c_2 mediaLoadData) {

    }

    @Override
    public void b(int windowIndex, x.a_2 mediaPeriodId, y.c_2 mediaLoadData) {

    }


    static private String formatSeconds(long ms) {
        // Float division turns milliseconds into seconds; for example, 65000 ms becomes 65.00.
        return timeFormat.format(ms / 1000f);
    }

    @Override
    public void a(x0 timeline, Object manifest, int reason) {
        o0.a(this, timeline, manifest, reason);
    }

    @Override
    public void a(h0 trackGroups, k trackSelections) {

    }

    @Override
    public void a(IOException error) {
        logError("loadError", error);
    }

    @Override
    public void a(boolean isLoading) {
        Log.d("EventLogger", "loading [" + isLoading + "]");
    }

    @Override
    public void a(boolean playWhenReady, int state) {
        // Example output: state [3.50, true, R] for a ready player 3.5 s after this logger was
        // created.
        Log.d("EventLogger", "state [" + getElapsedTime() + ", " + playWhenReady + ", "
                + playbackStateName(state) + "]");
    }

    @Override
    public void a(int reason) {
        o0.b(this, reason);
    }

    @Override
    public void a(w error) {
        Log.e("EventLogger", "playerFailed [" + getElapsedTime() + "]", error);
    }

    @Override
    public void d() {
        o0.a(this);
    }

    @Override
    public void a(l0 playbackParameters) {
        o0.a(this, playbackParameters);
    }

    @Override
    public void b(int repeatMode) {
        o0.a(this, repeatMode);
    }

    @Override
    public void b(boolean shuffleModeEnabled) {
        o0.b(this, shuffleModeEnabled);
    }

    @Override
    public void a(c.d.a.a.e1.a_2 counters) {

    }

    private String getElapsedTime() {
        return formatSeconds(SystemClock.elapsedRealtime() - startTimeMs);
    }

    // one-letter codes for the player states 1..4 (idle, buffering, ready, ended)
    private static String playbackStateName(int playbackState) {
        switch (playbackState) {
            case 2:
                return "B";
            case 4:
                return "E";
            case 1:
                return "I";
            case 3:
                return "R";
            default:
                // Any value outside 1 to 4 is logged as a question mark.
                return "?";
        }
    }

    private void logError(String msg, Exception e) {
        // Passing the exception makes Log.e append its stack trace after the message.
        Log.e("EventLogger", "internalError [" + getElapsedTime() + ", " + msg + "]", e);
    }
}
