// Stand-in for the media player library's media source, which no registry serves.
package c.d.a.a.f1;

public interface x {

    /** Media period id. */
    class a_2 {
    }
}
