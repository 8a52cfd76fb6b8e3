// Stand-in for the media player library's playback parameters, which no registry serves;
// it holds the one float it is built with.
package c.d.a.a;

public final class l0 {

    public final float a;

    /**
     * Unlike the library, which rejects a speed of zero or below, this keeps any value.
     */
    public l0(float a) {
        this.a = a;
    }
}
