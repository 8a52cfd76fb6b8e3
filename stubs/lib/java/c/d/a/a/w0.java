// Stand-in for the media player library's player, which no registry serves; it decodes
// nothing: it records what it is told and calls back its listeners.
package c.d.a.a;

import c.d.a.a.f1.x;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class w0 {

    /** Video listener; nothing calls back on it. */
    public interface c_2 {
    }

    // Copy-on-write, so a listener may release the player from inside a callback.
    private final Set<n0.b_2> listeners = new CopyOnWriteArraySet<>();
    private final Set<c_2> videoListeners = new CopyOnWriteArraySet<>();
    private x source;
    private l0 parameters;
    private long positionMs;
    private boolean playWhenReady;
    private int state = 1; // 1 idle, 2 buffering, 3 ready, 4 ended

    w0() {
    }

    public void a(n0.b_2 listener) {
        listeners.add(listener);
    }

    public void a(c_2 listener) {
        videoListeners.add(listener);
    }

    /** Prepares with the source; with nothing to load it is ready at once. */
    public void a(x mediaSource) {
        source = mediaSource;
        // The library reports buffering (2) first and ready only once media has loaded; this never
        // reports 2.
        state = 3;
        for (n0.b_2 l : listeners) l.a(playWhenReady, state);
    }

    /** Seeks; the position stays there, since nothing plays. */
    public void a(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        for (n0.b_2 l : listeners) l.d();
    }

    public long c() {
        return positionMs;
    }

    public void a(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        for (n0.b_2 l : listeners) l.a(playWhenReady, state);
    }

    public void a(l0 parameters) {
        this.parameters = parameters;
        for (n0.b_2 l : listeners) l.a(parameters);
    }

    /** Releases: drops the source and the listeners and goes back to idle, telling no one. */
    public void E() {
        source = null;
        state = 1;
        listeners.clear();
        videoListeners.clear();
    }
}
