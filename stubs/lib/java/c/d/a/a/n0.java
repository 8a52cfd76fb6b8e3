// Stand-in for the media player library's player interface, which no registry serves;
// only its event-listener interface is used.
package c.d.a.a;

import c.d.a.a.f1.h0;
import c.d.a.a.h1.k;

public interface n0 {

    interface b_2 {
        void a(x0 timeline, Object manifest, int reason);

        void a(h0 trackGroups, k trackSelections);

        void a(boolean isLoading);

        void a(boolean playWhenReady, int state);

        void a(int reason);

        void a(w error);

        void d();

        void a(l0 playbackParameters);

        void b(int repeatMode);

        void b(boolean shuffleModeEnabled);
    }
}
