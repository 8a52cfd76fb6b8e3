// Stand-in for the media player library's data source factory, which no registry serves.
package c.d.a.a.i1;

import android.content.Context;

public class s {

    public s(Context context, String userAgent) {
    }

    public s(Context context, String userAgent, q bandwidthMeter) {
    }
}
