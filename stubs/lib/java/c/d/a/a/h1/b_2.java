// Stand-in for the media player library's adaptive track selection, which no registry serves;
// only its factory is used.
package c.d.a.a.h1;

import c.d.a.a.i1.q;

public interface b_2 {

    class d_2 implements j.b_2 {
        public d_2(q bandwidthMeter) {
        }
    }
}
