// Stand-in for the media player library's extractor media source, which no registry serves.
package c.d.a.a.f1;

import android.net.Uri;
import android.os.Handler;

import c.d.a.a.c1.e_2;
import c.d.a.a.i1.s;

import java.io.IOException;

public class u implements x {

    public interface a_2 {
        void a(IOException error);
    }

    public u(Uri uri, s dataSourceFactory, e_2 extractorsFactory, Handler handler, a_2 listener) {
    }
}
