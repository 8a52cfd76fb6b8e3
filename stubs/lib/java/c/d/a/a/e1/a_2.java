// Stand-in for the media player library's decoder counters, which no registry serves.
package c.d.a.a.e1;

public class a_2 {
}
