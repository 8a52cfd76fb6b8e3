// Stand-in for the media player library's player factory, which no registry serves.
package c.d.a.a;

import android.content.Context;

import c.d.a.a.h1.f_2;

public final class y {

    /** The last argument (DRM session manager in the library) is only ever null here. */
    public static w0 a(Context context, f_2 trackSelector, t loadControl, Object drmSessionManager) {
        // Every argument is ignored here, whereas the library builds its player from them.
        return new w0();
    }
}
