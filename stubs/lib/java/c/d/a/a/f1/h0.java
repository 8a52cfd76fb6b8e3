// Stand-in for the media player library's track groups, which no registry serves.
package c.d.a.a.f1;

public class h0 {
}
