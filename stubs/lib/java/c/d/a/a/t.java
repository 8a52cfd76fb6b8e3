// Stand-in for the media player library's load control, which no registry serves.
package c.d.a.a;

public class t {
}
