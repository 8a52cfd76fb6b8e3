/*
 * Tests ExoPlayerManager against a PlayerHost built as a dynamic proxy that records, in order, the
 * callbacks the manager makes. The first test checks that play builds a player and reports in a
 * fixed order, and that release drops the player. It also checks that volume and position carry
 * over to the next play. The second test checks that play ignores a new Uri while a source is set,
 * and that after resetSource an .m3u8 Uri throws.
 */
package com.landelio.pmgclasses;

import android.app.Activity;
import android.net.Uri;

import com.landelio.pmgclasses.player.ExoPlayerManager;
import com.landelio.pmgclasses.player.PlayerHost;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import c.d.a.a.l0;
import c.d.a.a.w0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class PlayerManagerTest extends AppHarness {
    /**
     * Shared by the proxy and the assertions; JUnit builds a new test instance per test, so each
     * test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /** A host on a Robolectric activity that records its callbacks and the volumes it is told of. */
    private ExoPlayerManager manager() {
        // A real built activity gives the manager a Context to create the player with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerHost host = (PlayerHost) Proxy.newProxyInstance(PlayerHost.class.getClassLoader(),
                new Class<?>[]{PlayerHost.class}, (self, m, args) -> {
                    switch (m.getName()) {
                        case "getActivity": return activity;
                        // A proxy routes equals and hashCode to this handler too; returning null
                        // for their primitive results would throw, so identity is used instead.
                        case "equals": return self == args[0];
                        case "hashCode": return System.identityHashCode(self);
                        // These two callbacks are recorded by name.
                        case "onPlayerInitialized": case "onMediaSourceReady": calls.add(m.getName()); return null;
                        default:
                            // Any other call whose first argument is an l0 is recorded as "volume"
                            // plus that argument's a field.
                            if (args != null && args[0] instanceof l0) calls.add("volume " + ((l0) args[0]).a);
                            return null;
                    }
                });
        ExoPlayerManager manager = new ExoPlayerManager(host);
        // The data sources are set up before any play call.
        manager.initDataSources();
        return manager;
    }

    @Test
    public void playBuildsAPlayerWithItsSourceAndReleaseLetsTheNextPlayStartAfresh() {
        ExoPlayerManager manager = manager();
        Uri video = Uri.parse("file:///sdcard/decrypt.mp4");
        manager.play(video);
        // The default volume of 1.0 is reported first, then initialization, then the source being
        // ready.
        assertEquals(List.of("volume 1.0", "onPlayerInitialized", "onMediaSourceReady"), calls);
        assertTrue(manager.isInitialized());
        assertFalse(manager.isSourcePending());

        w0 first = manager.getPlayer();
        // The value passed to the player's a method is what getCurrentPosition then reports
        // through the manager.
        first.a(5000L);
        manager.setVolume(0.5f);
        assertEquals(5000L, manager.getCurrentPosition());
        manager.release();
        // Release drops the player, so the next play has to build a new one.
        assertNull(manager.getPlayer());

        calls.clear();
        manager.play(video);
        assertNotSame(first, manager.getPlayer());
        // The 0.5 volume set before release is applied to the new player, and the 5000 ms position
        // is kept.
        assertEquals(List.of("volume 0.5", "onPlayerInitialized", "onMediaSourceReady"), calls);
        assertEquals(5000L, manager.getCurrentPosition());
    }

    @Test
    public void aNewUriIsTakenOnlyAfterResetSourceAndAnHlsStreamIsNotSupported() {
        ExoPlayerManager manager = manager();
        Uri hls = Uri.parse("file:///sdcard/live.m3u8");
        manager.play(Uri.parse("file:///sdcard/decrypt.mp4"));
        calls.clear();
        manager.play(hls);
        // A second Uri while a source is set triggers no callbacks at all.
        assertTrue(calls.isEmpty());
        manager.resetSource();
        // Once the source is reset, the HLS Uri is taken up and rejected with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> manager.play(hls));
    }
}
