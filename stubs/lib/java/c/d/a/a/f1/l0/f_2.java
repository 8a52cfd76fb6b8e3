// Stand-in for the media player library's DASH media source, which no registry serves.
package c.d.a.a.f1.l0;

import android.net.Uri;
import android.os.Handler;

import c.d.a.a.f1.l;
import c.d.a.a.f1.x;
import c.d.a.a.i1.s;

public class f_2 implements x {

    public f_2(Uri uri, s manifestDataSourceFactory, i.a_2 chunkSourceFactory, Handler handler, l listener) {
    }
}
