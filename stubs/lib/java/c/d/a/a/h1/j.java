// Stand-in for the media player library's track selection, which no registry serves;
// only its factory type is used.
package c.d.a.a.h1;

public interface j {

    interface b_2 {
    }
}
