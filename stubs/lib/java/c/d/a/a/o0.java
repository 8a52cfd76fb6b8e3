// Stand-in for the media player library's default reactions of the player event
// listener (n0.b_2), which no registry serves; by default a listener does nothing.
package c.d.a.a;

public final class o0 {

    public static void a(n0.b_2 listener, x0 timeline, Object manifest, int reason) {
    }

    public static void b(n0.b_2 listener, int reason) {
    }

    public static void a(n0.b_2 listener) {
    }

    public static void a(n0.b_2 listener, l0 playbackParameters) {
    }

    public static void a(n0.b_2 listener, int repeatMode) {
    }

    public static void b(n0.b_2 listener, boolean shuffleModeEnabled) {
    }
}
