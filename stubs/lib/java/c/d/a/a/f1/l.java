// Stand-in for the media player library's media source event listener, which no registry serves.
package c.d.a.a.f1;

import java.io.IOException;

public interface l {

    void a(int windowIndex, x.a_2 mediaPeriodId, y.b_2 loadEventInfo, y.c_2 mediaLoadData,
           IOException error, boolean wasCanceled);

    void a(int windowIndex, x.a_2 mediaPeriodId);

    void b(int windowIndex, x.a_2 mediaPeriodId);

    void c(int windowIndex, x.a_2 mediaPeriodId);

    void a(int windowIndex, x.a_2 mediaPeriodId, y.b_2 loadEventInfo, y.c_2 mediaLoadData);

    void b(int windowIndex, x.a_2 mediaPeriodId, y.b_2 loadEventInfo, y.c_2 mediaLoadData);

    void c(int windowIndex, x.a_2 mediaPeriodId, y.b_2 loadEventInfo, y.c_2 mediaLoadData);

    void a(int windowIndex, x.a_2 mediaPeriodId, y.c_2 mediaLoadData);

    void b(int windowIndex, x.a_2 mediaPeriodId, y.c_2 mediaLoadData);
}
