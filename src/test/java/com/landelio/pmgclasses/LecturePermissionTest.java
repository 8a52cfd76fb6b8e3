/*
 * Robolectric tests of lecture permissions, the PlaybackLog rows that hold a lecture's plays left,
 * end date and last update. They cover how a sync merges these rows, which lectures the chapter
 * grid and the search list show, what a tap opens, and how one play lowers a count. syncedMain
 * builds ActivityMain and waits until FolderFragment fills the container. lectures opens a
 * chapter's grid through showFragment with the chapter id in a Bundle. tap clicks a grid row found
 * by its title. A last test checks AppUtils' time formatting and past-date check.
 */
package com.landelio.pmgclasses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.landelio.pmgclasses.chapter.FolderFragment;
import com.landelio.pmgclasses.dao.PlaybackLogDao;
import com.landelio.pmgclasses.model.Lecture;
import com.landelio.pmgclasses.model.PlaybackLog;
import com.landelio.pmgclasses.model.RecordDetail;
import com.landelio.pmgclasses.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LecturePermissionTest extends AppHarness {
    private static final String EXPIRED = "Your video has been expired. Please sync data or contact to Administrator";
    private static final String NO_PERMISSION = "No permission found to play this video. Please sync data or contact to Administrator";

    /**
     * The end date is far in the future, so only the play count and the last update differ between
     * the permissions the tests build.
     */
    private static PlaybackLog permission(String id, String lectureId, String plays, String lastUpdate) {
        PlaybackLog p = new PlaybackLog();
        p.setId(id);
        p.setLectureId(lectureId);
        p.setNoOfPlay(plays);
        p.setEndDate("2099-12-31");
        p.setLastUpdate(lastUpdate);
        return p;
    }

    /**
     * runUntil keeps the looper and network threads running until the sync has placed
     * FolderFragment; it fails after 300 rounds.
     */
    private static ActivityMain syncedMain() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FolderFragment);
        return main;
    }

    private static GridView lectures(ActivityMain main, String chapterId) {
        Bundle chapter = new Bundle();
        chapter.putString("id", chapterId);
        main.showFragment(444, chapter);
        runFor(300);
        return main.findViewById(R.id.gvLecture);
    }

    private static String ids(GridView grid) {
        StringBuilder out = new StringBuilder();
        // Reads the adapter's items rather than the child views, so every listed lecture counts,
        // including rows not laid out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.append(((Lecture) grid.getAdapter().getItem(i)).getId()).append(' ');
        }
        return out.toString().trim();
    }

    private static void tap(GridView grid, String title) {
        // Only laid-out child rows are searched, so the title must be on screen; otherwise fail
        // ends the test.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals(title)) {
                row.findViewById(R.id.layoutItemClicked).performClick();
                runFor(100);
                return;
            }
        }
        fail("no row " + title);
    }

    @Test
    public void syncKeepsSameDatedPermissionsReplacesChangedOnesAndDropsUnsentOnes() throws Exception {
        signIn();
        PlaybackLogDao permissions = new PlaybackLogDao();
        // Permission 71 has the same last update as the server's copy, so its local count of 1 is
        // kept. Permission 72 is older and takes the server's count of 5. Permission 99 is not in
        // the server's list and is deleted, which leaves 5 rows in all.
        permissions.insert(permission("71", "41", "1", "2024-01-10 10:00:00"));
        permissions.insert(permission("72", "43", "9", "2023-12-01 09:00:00"));
        permissions.insert(permission("99", "99", "4", "2024-01-10 10:00:00"));
        syncedMain();
        assertEquals("1", permissions.findByCode("41").getNoOfPlay());
        assertEquals("5", permissions.findByCode("43").getNoOfPlay());
        assertNull(permissions.findByCode("99"));
        assertEquals(5, permissions.findAll().size());
    }

    @Test
    public void aLectureOpensByItsKind() throws Exception {
        signIn();
        ActivityMain main = syncedMain();
        GridView grid = lectures(main, "31");
        tap(grid, "Algebra basics video");
        assertEquals(AVideoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(grid, "Algebra notes.pdf");
        Intent pdf = nextStarted(main);
        assertEquals(Pdf_view.class.getName(), pdf.getComponent().getClassName());
        // The doc extra is the full URL, the server base joined with the file path.
        assertEquals(server.baseUrl() + "files/notes.pdf", pdf.getStringExtra("doc"));
        assertEquals("Algebra notes.pdf", pdf.getStringExtra("file_name"));
        tap(grid, "Algebra quiz");
        assertEquals(Startmocktest.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void onlyLecturesWithPlaysLeftAreListedAndExpiredOrUnpermittedOnesOpenNothing() throws Exception {
        signIn();
        ActivityMain main = syncedMain();
        // An empty string means the grid for chapter 32 holds no rows at all.
        assertEquals("", ids(lectures(main, "32")));
        GridView grid = lectures(main, "31");
        assertEquals("41 42 43 44", ids(grid));
        tap(grid, "Algebra equations video");
        // Lecture 42 is listed but expired, so a tap shows the dialog and starts no activity.
        assertEquals(EXPIRED, dialogText());
        assertNull(nextStarted(main));
        new PlaybackLogDao().deleteById("71"); // lecture 41's permission goes after the grid was listed
        tap(grid, "Algebra basics video");
        assertEquals(NO_PERMISSION, dialogText());
        assertNull(nextStarted(main));

        // By now lecture 41 has lost its permission. The search for "video" lists only 42, and
        // tapping it gives the same expired dialog as the grid.
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        ((EditText) search.findViewById(R.id.etSearchView)).setText("video");
        runFor(100);
        GridView found = search.findViewById(R.id.gridview);
        assertEquals("42", ids(found));
        tap(found, "Algebra equations video");
        assertEquals(EXPIRED, dialogText());
        assertNull(nextStarted(search));
    }

    @Test
    public void aPlayLowersOnlyThatLecturesCount() {
        PlaybackLogDao permissions = new PlaybackLogDao();
        permissions.insert(permission("71", "41", "3", "2024-01-10 10:00:00"));
        permissions.insert(permission("72", "43", "5", "2024-01-10 10:00:00"));
        RecordDetail play = new RecordDetail();
        play.setLid("41");
        // decrementCount finds the row by the play's lecture id, so only lecture 41 drops from 3
        // to 2.
        assertTrue(permissions.decrementCount(play));
        assertEquals("2", permissions.findByCode("41").getNoOfPlay());
        assertEquals("5", permissions.findByCode("43").getNoOfPlay());
    }

    @Test
    public void secondsFormatAsClockTimeAndPastDatesAreTold() {
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, padded to two digits each. Input that
        // is not a number, such as "1h", comes back unchanged.
        assertEquals("01:02:05", AppUtils.formatSeconds("3725"));
        assertEquals("1h", AppUtils.formatSeconds("1h"));
        assertTrue(AppUtils.isPastDate("2020-12-31"));
        assertFalse(AppUtils.isPastDate("2099-12-31"));
        // A date that cannot be parsed counts as not past.
        assertFalse(AppUtils.isPastDate("someday"));
    }
}
