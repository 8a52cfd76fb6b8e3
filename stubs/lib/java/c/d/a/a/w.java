// Stand-in for the media player library's playback exception, which no registry serves.
package c.d.a.a;

public class w extends Exception {
}
