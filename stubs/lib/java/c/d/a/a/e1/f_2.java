// Stand-in for the media player library's renderer events, which no registry serves;
// only its listener interface is used.
package c.d.a.a.e1;

public interface f_2 {

    interface a_2 {
        void a(c.d.a.a.e1.a_2 counters);
    }
}
