// Stand-in for the media player library's SmoothStreaming chunk source, which no registry serves;
// only its factory is used.
package c.d.a.a.f1.m0;

import c.d.a.a.i1.s;

public interface b_2 {

    class a_2 {
        public a_2(s dataSourceFactory) {
        }
    }
}
