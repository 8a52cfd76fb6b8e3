// Stand-in for the media player library's SmoothStreaming media source, which no registry serves.
package c.d.a.a.f1.m0;

import android.net.Uri;
import android.os.Handler;

import c.d.a.a.f1.l;
import c.d.a.a.f1.x;
import c.d.a.a.i1.s;

public class e_2 implements x {

    public e_2(Uri uri, s manifestDataSourceFactory, b_2.a_2 chunkSourceFactory, Handler handler, l listener) {
    }
}
