// Stand-in for the media player library's bandwidth meter, which no registry serves.
package c.d.a.a.i1;

public class q {
}
