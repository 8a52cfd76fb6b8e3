// Stand-in for the media player library's timeline, which no registry serves.
package c.d.a.a;

public class x0 {
}
