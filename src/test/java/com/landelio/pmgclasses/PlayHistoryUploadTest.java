/*
 * Tests that play records stored with UploadEntryDao are posted to the server once the main screen
 * opens, and then removed from the table. Records are sent one at a time in insertion order. When
 * offline, the records stay stored and nothing is posted. The first test steps the main looper by
 * hand so it can see the moment after the first post and before the second.
 */
package com.landelio.pmgclasses;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.landelio.pmgclasses.dao.UploadEntryDao;
import com.landelio.pmgclasses.model.RecordDetail;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlayHistoryUploadTest extends AppHarness {

    /**
     * Fields derive from lid: regId is "7" plus lid ("741" for "41"), and the day digit of the
     * date-time is lid's second character (1 for "41", 3 for "43").
     */
    private static RecordDetail record(String lid, String duration) {
        RecordDetail r = new RecordDetail();
        r.setLid(lid);
        r.setUserId("101");
        r.setRegId("7" + lid);
        r.setAdminId("1");
        r.setDurationId(duration);
        r.setLecture("Lecture " + lid);
        r.setDateTime("2024-02-0" + lid.charAt(1) + " 10:00:00");
        r.setLastUpdate("2024-01-10 10:00:00");
        return r;
    }

    /**
     * The keys are the form fields each post is expected to carry; Map.of rejects null values, so
     * every field used must be set, as record() does.
     */
    private static Map<String, String> form(RecordDetail r) {
        return Map.of("lid", r.getLid(), "user_id", r.getUserId(), "reg_id", r.getRegId(),
                "admin_id", r.getAdminId(), "duration", r.getDurationId(), "lecture", r.getLecture(),
                "datetime", r.getDateTime(), "last_update", r.getLastUpdate());
    }

    @Test
    public void storedPlayHistoryIsPostedInOrderAndDeletedWhenAccepted() throws Exception {
        signIn();
        UploadEntryDao dao = new UploadEntryDao();
        RecordDetail first = record("41", "900");
        RecordDetail second = record("43", "120");
        dao.insertUpload(first);
        dao.insertUpload(second);
        // Earlier posts may already be recorded, so counts are compared against this starting
        // size.
        int before = server.uploads().size();
        long resumed = SystemClock.uptimeMillis();
        openMain();
        // task by task up to the upload, 2000 ms after resume, and no further
        while (SystemClock.uptimeMillis() < resumed + 2000) shadowOf(Looper.getMainLooper()).runOneTask();
        // the second is sent only once the first reply is handled on the (now idle) main looper
        for (int i = 0; i < 300 && server.uploads().size() == before; i++) Thread.sleep(20);
        // The extra pause would let a second post appear if it did not depend on the looper; it
        // must not.
        Thread.sleep(300);
        // Only the first record has been posted at this point.
        assertEquals(before + 1, server.uploads().size());
        // Running the looper lets the second post go out and the table empty.
        runUntil(() -> server.uploads().size() == before + 2 && dao.getAllUploads().isEmpty());
        // The order of the posts is the order of insertion.
        assertEquals(form(first), server.uploads().get(before));
        assertEquals(form(second), server.uploads().get(before + 1));
    }

    @Test
    public void offlineThePlayHistoryStaysStored() throws Exception {
        signIn();
        UploadEntryDao dao = new UploadEntryDao();
        dao.insertUpload(record("41", "900"));
        int before = server.uploads().size();
        // A null active network makes the device look offline to the app.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openMain();
        runFor(2000);
        // A real-time pause and a further looper run give any background post time to arrive, so
        // the absence below is not just a matter of timing.
        Thread.sleep(1000);
        runFor(100);
        assertEquals(before, server.uploads().size());
        // The record is still stored for a later attempt.
        assertEquals(1, dao.getAllUploads().size());
    }
}
