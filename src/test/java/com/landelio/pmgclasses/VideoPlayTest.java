/*
 * Plays a stored lecture in AVideoActivity under Robolectric and checks what a viewing leaves: the
 * plays left, the saved position, an upload row with the watched time, and the deleted decrypted
 * copy. placeVideo puts that copy where the activity looks for it, play opens the activity with
 * the lecture as the "filename" extra, and preparedAt fires the prepared callback at a chosen
 * second and runs the poll it starts. Reaching 60 seconds spends one play; leaving by back or by
 * reaching the end stores the watch. The last test checks that playback speed stays above zero and
 * is not set below API 23.
 */
package com.landelio.pmgclasses;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.widget.TextView;
import android.widget.VideoView;

import com.landelio.pmgclasses.dao.LectureDao;
import com.landelio.pmgclasses.dao.UploadEntryDao;
import com.landelio.pmgclasses.model.Lecture;
import com.landelio.pmgclasses.model.RecordDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoPlayTest extends LectureHarness {

    /**
     * Runs the activity up to resumed and returns it; the controller is dropped, so these
     * activities are not destroyed here.
     */
    private static AVideoActivity play(Lecture lecture) {
        Intent intent = new Intent(app(), AVideoActivity.class).putExtra("filename", lecture);
        return Robolectric.buildActivity(AVideoActivity.class, intent).setup().get();
    }

    /** The decrypted copy somewhere on the storage volume that holds the app's external files dir. */
    private static File placeVideo() throws Exception {
        String appDir = app().getExternalFilesDirs(null)[0].getPath();
        // The volume root is the external files path cut before "Android": e.g.
        // .../0/Android/data/app/files gives .../0/Movies/lectures/decrypt.mp4.
        File video = new File(appDir.substring(0, appDir.indexOf("Android")), "Movies/lectures/decrypt.mp4");
        video.getParentFile().mkdirs();
        // createNewFile is false if a copy is still there, so a second call in one test proves the
        // last viewing deleted it.
        assertTrue(video.createNewFile());
        return video;
    }

    /** The player reports prepared at that second; its worker posts one poll (duration 0 ends its loop), which then runs. */
    private static void preparedAt(AVideoActivity activity, int seconds) {
        VideoView videoView = activity.findViewById(R.id.vwVideo);
        // Seeking first sets the position the prepared callback reads, in milliseconds: 60 gives
        // 60000.
        videoView.seekTo(seconds * 1000);
        shadowOf(videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        // The worker runs on its own thread; DURATION_TIME appearing in prefs_login shows it has
        // run, and the 50 ms that follow run the poll it posted.
        runUntil(() -> app().getSharedPreferences("prefs_login", 0).contains("DURATION_TIME"));
        runFor(50);
    }

    @Test
    public void aLectureVideoPlaysWithTheWatermarkSpendsAPlayAtOneMinuteAndBackSavesTheWatch() throws Exception {
        signIn();
        File video = placeVideo();
        AVideoActivity activity = play(storeLecture("41"));
        VideoView videoView = activity.findViewById(R.id.vwVideo);
        // The player is pointed at the placed copy itself.
        assertEquals(video.getAbsolutePath(), shadowOf(videoView).getVideoPath());
        assertEquals("(asha.verma@example.com)(9876543210)",
                ((TextView) activity.findViewById(R.id.tvWaterMark)).getText().toString());

        preparedAt(activity, 60);
        // A stored lecture starts with three plays, as the 59-second test shows; reaching second
        // 60 leaves two.
        assertEquals("2", playsLeft("41"));
        activity.onBackPressed();
        assertEquals("60", new LectureDao().findById("41").getPos());
        List<RecordDetail> uploads = new UploadEntryDao().getAllUploads();
        assertEquals(1, uploads.size());
        assertEquals("41", uploads.get(0).getLid());
        assertEquals("101", uploads.get(0).getUserId());
        // The watched 60 seconds, stored as hours:minutes:seconds.
        assertEquals("00:01:00", uploads.get(0).getDurationId());
        assertFalse("the decrypted copy is deleted", video.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void underAMinuteSpendsNoPlayAndNothingWatchedStoresNothing() throws Exception {
        signIn();
        Lecture lecture = storeLecture("41");
        placeVideo();
        // Back without a prepared player: nothing was watched.
        play(lecture).onBackPressed();
        // The position reads back "1" and no upload row is made.
        assertEquals("1", new LectureDao().findById("41").getPos());
        assertTrue(new UploadEntryDao().getAllUploads().isEmpty());

        // A second copy must be creatable, so back deleted the first.
        placeVideo();
        AVideoActivity activity = play(lecture);
        preparedAt(activity, 59);
        activity.onBackPressed();
        // 59 seconds is one short of the minute, so all three plays remain, yet the watch is still
        // stored.
        assertEquals("3", playsLeft("41"));
        assertEquals("59", new LectureDao().findById("41").getPos());
        assertEquals("00:00:59", new UploadEntryDao().getAllUploads().get(0).getDurationId());
    }

    @Test
    public void playingToTheEndSavesTheWatchAndDeletesTheCopyAsBackDoes() throws Exception {
        signIn();
        File video = placeVideo();
        AVideoActivity activity = play(storeLecture("41"));
        preparedAt(activity, 30);
        // Completion is fired by hand; it stores the 30 seconds and deletes the copy just as back
        // does.
        shadowOf((VideoView) activity.findViewById(R.id.vwVideo)).getOnCompletionListener().onCompletion(null);
        assertEquals("30", new LectureDao().findById("41").getPos());
        assertEquals("00:00:30", new UploadEntryDao().getAllUploads().get(0).getDurationId());
        assertFalse("the decrypted copy is deleted", video.exists());
    }

    @Test
    public void aVideoPausedPastAMinuteSpendsOnePlayAndItsPollEndsWithTheScreen() throws Exception {
        signIn();
        placeVideo();
        Intent intent = new Intent(app(), AVideoActivity.class).putExtra("filename", storeLecture("41"));
        ActivityController<AVideoActivity> controller = Robolectric.buildActivity(AVideoActivity.class, intent).setup();
        // A nonzero duration keeps the poll looping past preparation.
        shadowOf((VideoView) controller.get().findViewById(R.id.vwVideo)).setDuration(120 * 1000);
        preparedAt(controller.get(), 61); // the poll skipped second 60; it keeps polling while paused here
        // Three real seconds, each followed by a 50 ms looper run, let the poll tick several
        // times.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(1000);
            runFor(50);
        }
        // Still two after those ticks: the play is spent once, not on each tick.
        assertEquals("2", playsLeft("41"));
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // a tick already under way may still write once; the poll has ended when a whole tick passes without a write
        boolean written = true;
        for (int i = 0; i < 3 && written; i++) {
            app().getSharedPreferences("prefs_login", 0).edit().remove("DURATION_TIME").commit();
            // 1,500 ms is longer than the one second the loop above gives each tick.
            Thread.sleep(1500);
            written = app().getSharedPreferences("prefs_login", 0).contains("DURATION_TIME");
        }
        assertFalse("the poll has ended", written);
    }

    @Test
    public void theSpeedButtonsWaitForThePlayerStayAboveZeroAndLeaveItAloneBelowApi23() throws Exception {
        signIn();
        placeVideo();
        AVideoActivity activity = play(storeLecture("41"));
        // Clicked before onPrepared, when there is no player to change; the click must not fail.
        activity.findViewById(R.id.img_forward).performClick(); // before the player is prepared
        List<Float> speeds = new ArrayList<>();
        // A MediaPlayer that only records each requested speed.
        shadowOf((VideoView) activity.findViewById(R.id.vwVideo)).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public void setPlaybackParams(PlaybackParams params) {
                speeds.add(params.getSpeed());
            }
        });
        activity.findViewById(R.id.img_play).performClick();
        // Twelve backward clicks push the speed down; every recorded speed must stay above zero.
        for (int i = 0; i < 12; i++) {
            activity.findViewById(R.id.img_backword).performClick();
        }
        assertTrue(speeds.toString(), Collections.min(speeds) > 0);
        int sdk = Build.VERSION.SDK_INT;
        // Pretends API 22, where setPlaybackParams does not exist; the real SDK_INT is restored in
        // finally so later tests see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            activity.findViewById(R.id.img_forward).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The forward click made at API 22 must add no call to the count.
        assertEquals("no call the player lacks below API 23", 13, speeds.size());
    }
}
