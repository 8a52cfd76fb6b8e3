// Stand-in for the media player library's default track selector, which no registry serves.
package c.d.a.a.h1;

public class d_2 extends f_2 {

    public d_2(j.b_2 trackSelectionFactory) {
    }
}
