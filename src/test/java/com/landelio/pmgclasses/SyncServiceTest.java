/*
 * Drives the sync service under Robolectric: the main screen starts it, its timer fires at two
 * hours and shows a status overlay while a sync runs, and the sync fills the course tables and
 * merges stored play permissions. overlays() finds that overlay by its status sign among the
 * window manager's views. Two tests capture AsyncTask work with overrideExecutor, so the test
 * decides when, or whether, a queued sync runs.
 */
package com.landelio.pmgclasses;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.landelio.pmgclasses.Service.My_service;
import com.landelio.pmgclasses.adapters.PrefsHelper;
import com.landelio.pmgclasses.dao.ChapterDao;
import com.landelio.pmgclasses.dao.CourseDao;
import com.landelio.pmgclasses.dao.LectureDao;
import com.landelio.pmgclasses.dao.PlaybackLogDao;
import com.landelio.pmgclasses.dao.SubjectDao;
import com.landelio.pmgclasses.model.PlaybackLog;
import com.landelio.pmgclasses.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SyncServiceTest extends AppHarness {

    /**
     * Views added through the window manager that hold the status sign; an empty list means no
     * sync overlay is shown.
     */
    private static List<View> overlays() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
                .filter(v -> v.findViewById(R.id.ivStatusSign) != null).collect(Collectors.toList());
    }

    /**
     * A stored play permission for admin "1"; its id is "9" plus the lecture id, e.g. "941" for
     * lecture 41, so each lecture gets its own id.
     */
    private static PlaybackLog stored(String lectureId, String plays, String lastUpdate) {
        PlaybackLog log = new PlaybackLog();
        log.setId("9" + lectureId);
        log.setAdminId("1");
        log.setLectureId(lectureId);
        log.setNoOfPlay(plays);
        log.setLastUpdate(lastUpdate);
        return log;
    }

    @Test
    public void mainStartsTheServiceWhichSyncsEveryTwoHoursUnderAnOverlay() throws Exception {
        signIn();
        PrefsHelper.savePref(app(), "SPLASH_SCREEN", "1");
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        // The intent ActivityMain started is reused below, so the service runs with what main gave
        // it.
        Intent started = shadowOf((Application) app()).getNextStartedService();
        assertEquals(My_service.class.getName(), started.getComponent().getClassName());
        // The activity is torn down before the timer runs, so only the service can show the
        // overlay.
        main.pause().stop().destroy();
        PlaybackLogDao permissions = new PlaybackLogDao();
        // Lectures 41 and 43 differ only in last_update, so their different outcomes below come
        // from that date.
        permissions.insert(stored("41", "1", "2024-01-10 10:00:00"));
        permissions.insert(stored("43", "1", "2023-12-31 10:00:00"));
        permissions.insert(stored("99", "1", "2024-01-10 10:00:00"));

        Robolectric.buildService(My_service.class, started).create().startCommand(0, 1);
        // 7,199,000 ms is one second short of two hours, so no overlay yet; the next 1,000 ms
        // reaches 7,200,000 and one overlay appears.
        runFor(7199000);
        assertTrue(overlays().isEmpty());
        runFor(1000);
        assertEquals(1, overlays().size());
        // The sync is done once data_syncd is true and the FAQ text is stored; only then must the
        // overlay be gone.
        runUntil(() -> prefs().getBoolean("data_syncd") && prefs().getString("faqs_string") != null);
        assertTrue(overlays().isEmpty());
        assertEquals(2, new CourseDao().findAll().size());
        assertEquals(3, new SubjectDao().getAllSubjects().size());
        assertEquals(3, new ChapterDao().findAll().size());
        assertEquals(5, new LectureDao().findAll().size());
        // the merge keeps a stored permission with the server's last_update, takes the server's otherwise;
        // only user 101's five permissions, none of user 102's under the same admin
        assertEquals(5, permissions.findAll().size());
        assertEquals("1", permissions.findByCode("41").getNoOfPlay());
        assertEquals("5", permissions.findByCode("43").getNoOfPlay());
    }

    @Test
    public void aSyncWhoseRequestFailsRemovesItsOverlay() throws Exception {
        signIn();
        // An unknown path on the stub server makes the sync's request fail.
        Constants.baseUrl = server.baseUrl() + "missing/";
        List<Runnable> syncs = new ArrayList<>();
        // AsyncTask work is queued here instead of run, so the overlay can be seen before the sync
        // starts.
        ShadowPausedAsyncTask.overrideExecutor(syncs::add);
        Robolectric.buildService(My_service.class).create().startCommand(0, 1);
        runFor(7200000);
        assertEquals(1, overlays().size());
        // Running the captured sync makes its request fail; the overlay must still go.
        syncs.get(0).run();
        runUntil(() -> overlays().isEmpty());
    }

    @Test
    public void aSecondStartKeepsOneTimerAndAStoppedServiceNone() {
        List<Runnable> syncs = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(syncs::add);
        // Two starts of one service; a second timer would queue a second sync.
        ServiceController<My_service> service = Robolectric.buildService(My_service.class).create()
                .startCommand(0, 1).startCommand(0, 2);
        runFor(7200000);
        // One sync after two hours means the second start added no timer.
        assertEquals(1, syncs.size());
        service.destroy();
        runFor(7200000);
        // No new sync two hours after destroy: the timer ended with the service.
        assertEquals(1, syncs.size());
    }
}
