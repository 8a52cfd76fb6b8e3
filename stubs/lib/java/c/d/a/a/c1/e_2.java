// Stand-in for the media player library's extractors factory, which no registry serves.
package c.d.a.a.c1;

public class e_2 {
}
