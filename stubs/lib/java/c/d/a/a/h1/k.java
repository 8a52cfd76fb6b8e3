// Stand-in for the media player library's track selections, which no registry serves.
package c.d.a.a.h1;

public class k {
}
