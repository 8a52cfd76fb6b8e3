// Stand-in for the media player library's media source events, which no registry serves;
// only its two data types are used.
package c.d.a.a.f1;

public interface y {

    /** Load event info. */
    class b_2 {
    }

    /** Media load data. */
    class c_2 {
    }
}
