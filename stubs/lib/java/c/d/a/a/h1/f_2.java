// Stand-in for the media player library's track selector, which no registry serves.
package c.d.a.a.h1;

public abstract class f_2 {
}
