/*
 * Plays a video file named decrypt.mp4 found on external storage, with FLAG_SECURE set and a
 * moving watermark showing the user's email and phone. onCreate checks the user, finds the path,
 * starts the VideoView and, once it is prepared, starts a thread that reads the position each
 * second; the first reading at 60 seconds or later records a spent play through saveWatchRecord.
 * On completion or back press, cleanUp deletes the video file, stores the reached second on the
 * lecture and queues an upload record. A spinner and three buttons change the speed through
 * PlaybackParams on API 23 and up, and the static playbackSpeed is shown in speedText rounded to
 * two decimals.
 */
package com.landelio.pmgclasses;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.landelio.pmgclasses.adapters.PrefsHelper;
import com.landelio.pmgclasses.dao.LectureDao;
import com.landelio.pmgclasses.dao.PlaybackLogDao;
import com.landelio.pmgclasses.dao.UploadEntryDao;
import com.landelio.pmgclasses.dao.UserDao;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.PrefsManager;
import com.landelio.pmgclasses.model.Lecture;
import com.landelio.pmgclasses.model.RecordDetail;

import fr.maxcom.http.LocalSingleHttpServer;

import java.io.File;

public class AVideoActivity extends Activity implements MediaPlayer.OnCompletionListener {
    private Lecture fileInfo;
    private ImageView settingButton, infoButton, backwardButton, playButton, forwardButton;
    private TextView speedText;
    private Spinner speedSpinner;

    private LocalSingleHttpServer localServer;
    private VideoView videoView;
    /**
     * Set on the UI thread in onPrepared and onDestroy and read by the polling thread's loop
     * condition; volatile makes the false written in onDestroy visible there.
     */
    private volatile boolean prepared;
    private ProgressDialog progressDialog;
    private MediaPlayer mediaPlayer;
    private TextView watermarkText;
    private File decryptedFile;
    /**
     * Every speed label is built from this value; each handler writes it before showing it, and it
     * starts at 1.0 only when the class loads.
     */
    private static float playbackSpeed = 1.0f;
    /**
     * Whole seconds of the playback position, written each second by the runnable posted to the UI
     * thread; cleanUp saves only a nonzero value.
     */
    private int elapsedSeconds;
    /**
     * Keeps the spent-play record to one per activity instance, however many polls pass the 60
     * second mark.
     */
    private boolean playSpent;
    /**
     * videoPath stays null until resolveVideoPath returns, and cleanUp deletes a file only when it
     * is set.
     */
    String videoPath, email, phone;

    public AVideoActivity() {
    }

    /**
     * Deletes the file at videoPath, then, if any whole second was reached, saves that second as
     * the lecture's position and queues an upload record with timeCompleted false, and finally
     * finishes the activity. With elapsedSeconds at 0, because no poll ran or playback was under
     * one second, nothing is saved.
     */
    private void cleanUp() {
        if (videoPath != null) {
            decryptedFile = new File(videoPath);
            if (decryptedFile != null) {
                decryptedFile.delete();
            }
        }
        if (elapsedSeconds != 0) {
            new LectureDao().updatePosition(fileInfo.getId(), String.valueOf(elapsedSeconds));
            saveWatchRecord(String.valueOf(elapsedSeconds), false);
        }
        finish();
    }

    /**
     * Builds one RecordDetail from the lecture, the user and registration ids kept in preferences,
     * and the current time. With timeCompleted true it goes to PlaybackLogDao.decrementCount
     * without a duration; otherwise the watched seconds are formatted into the duration and the
     * record is inserted as an upload entry.
     */
    private void saveWatchRecord(String watchedSeconds, boolean timeCompleted) {
        RecordDetail recordDetail = new RecordDetail();
        recordDetail.setAdminId(fileInfo.getAdminId());
        recordDetail.setUserId(PrefsManager.getInstance(AVideoActivity.this).getString("user_id"));
        recordDetail.setRegId(PrefsManager.getInstance(AVideoActivity.this).getString("registerd"));
        recordDetail.setLid(fileInfo.getId());
        recordDetail.setLecture(fileInfo.getName());
        String date = AppUtils.formatTimestamp(System.currentTimeMillis());
        recordDetail.setDateTime(date);
        // The raw epoch milliseconds as a decimal string, kept next to the formatted date above.
        String time = "" + System.currentTimeMillis();
        recordDetail.setLastUpdate(time);
        UploadEntryDao uploadEntryDao = new UploadEntryDao();
        if (timeCompleted) {
            new PlaybackLogDao().decrementCount(recordDetail);
        } else {
            recordDetail.setDurationId(AppUtils.formatSeconds(watchedSeconds));
            uploadEntryDao.insertUpload(recordDetail);

        }
    }

    /**
     * Needs API 19 for getExternalFilesDirs. Each app-specific directory is cut at its first
     * "Android" to get the volume root, so ".../0/Android/data/.../files" becomes ".../0/". The
     * roots are searched in order and the first match's absolute path is returned, or null when no
     * root holds the file.
     */
    @TargetApi(19)
    String findFilePath(String toFileName) {
        File[] storageLocations = getExternalFilesDirs(null);
        // Non-null roots are packed at the front by volumeCount, so any unused trailing slots stay
        // null and are skipped by the search loop.
        File[] fileList = new File[storageLocations.length];
        File newFile = null;
        int volumeCount = 0;
        for (File file : storageLocations) {
            if (file != null) {
                String fileName = file.getPath();
                fileName = fileName.substring(0, fileName.indexOf("Android"));
                Log.i("Files", "File path name: " + fileName);
                fileList[volumeCount] = new File(fileName);
                ++volumeCount;
            }
        }
        for (File f : fileList) {
            if (f != null) {
                Log.i("Storage Directories", "Storage path: " + f.getPath());
                if ((newFile = AppUtils.findFile(f, toFileName)) != null) {
                    break;
                }
            }
        }
        return newFile != null ? newFile.getAbsolutePath() : null;
    }

    /**
     * On API 19 and up the search goes through findFilePath, which shows no message on failure.
     * Below that, the primary external storage is searched first, then the directory in
     * SECONDARY_STORAGE when the storage state is mounted; if both miss, a "File not found" toast
     * is shown and null is returned.
     */
    String resolveVideoPath(String path) {
        File file;
        if (Build.VERSION.SDK_INT >= 19) {
            return findFilePath(path);
        } else {
            file = AppUtils.findFile(Environment.getExternalStorageDirectory(), path);
            if (file == null) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    file = AppUtils.findFile(new File(System.getenv("SECONDARY_STORAGE")), path);
                }
                if (file == null) {
                    Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
                    return null;
                }
                return file.getAbsolutePath();
            }
            return file.getAbsolutePath();
        }
    }

    @Override
    public void onBackPressed() {
        // cleanUp runs first, so the position is saved and the file deleted before the default
        // back handling.
        cleanUp();
        super.onBackPressed();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("PlayActivity", "onCompletion");
        // The server is stopped and the field cleared before cleanUp, so a later call does not
        // stop it again.
        if (localServer != null) {
            localServer.stop();
            localServer = null;
        }
        cleanUp();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings, and
        // KEEP_SCREEN_ON stops the display from sleeping during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play);
        Toast.makeText(this, "please wait", Toast.LENGTH_LONG).show();
        infoButton = findViewById(R.id.img_info);
        backwardButton = findViewById(R.id.img_backword);
        playButton = findViewById(R.id.img_play);
        forwardButton = findViewById(R.id.img_forward);
        settingButton = findViewById(R.id.setting);
        speedText = findViewById(R.id.tv_speed);
        speedSpinner = findViewById(R.id.spinner_speeds);
        watermarkText = (TextView) findViewById(R.id.tvWaterMark);
        videoView = (VideoView) findViewById(R.id.vwVideo);
        videoView.setOnCompletionListener(this);
        // The lecture arrives as a Serializable extra under "filename"; cleanUp and
        // saveWatchRecord read its id, name and admin id.
        fileInfo = (Lecture) getIntent().getSerializableExtra("filename");
        email = PrefsManager.getInstance(AVideoActivity.this).getString("email");
        phone = PrefsManager.getInstance(AVideoActivity.this).getString("phone");
        videoView.setMediaController(new MediaController(AVideoActivity.this));
        // Any exception from the user check, path lookup or player setup lands in the catch, which
        // shows a toast and finishes the activity 2000 ms later.
        try {
            UserDao userDao = new UserDao();
            // A failing user lookup ends up in the catch below
            userDao.getUser(PrefsManager.getInstance(AVideoActivity.this).getString("user_id")).validate();
            watermarkText.setText("(" + email + ")" + "(" + phone + ")");
            watermarkText.bringToFront();

            // Only this fixed file name is searched for, whatever lecture was passed in.
            videoPath = resolveVideoPath("decrypt.mp4");

            Log.e("path", videoPath);
            if (videoPath == null)
                return;
            videoView.setVideoPath(videoPath);
            videoView.start();

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    // The player is kept so the speed controls can call setPlaybackParams; each of
                    // them returns or skips its change while it is still null.
                    AVideoActivity.this.mediaPlayer = mediaPlayer;
                    prepared = true;
                    // Duration in milliseconds, read once; the poll loop stops when the position
                    // reaches it or prepared turns false.
                    final int duration = videoView.getDuration();
                    // Tracks the watched seconds once a second until playback ends
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            do {
                                // The position is read and the fields are written inside a
                                // runnable posted to the UI thread, not on this worker thread.
                                watermarkText.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Milliseconds become whole seconds by integer division,
                                        // so 61500 ms gives 61.
                                        elapsedSeconds = videoView.getCurrentPosition() / 1000;
                                        // The count is spent once, at the first poll from second
                                        // 60 on, so a skipped second or a pause there spends it
                                        // once as well.
                                        if (elapsedSeconds >= 60 && !playSpent) {
                                            playSpent = true;
                                            saveWatchRecord("" + elapsedSeconds, true);
                                        }
                                    }
                                });
                                // This runs on the worker thread right after posting, so the saved
                                // value may still be the previous second's, since the posted
                                // runnable runs later.
                                PrefsHelper.savePref(AVideoActivity.this, "DURATION_TIME", String.valueOf(elapsedSeconds));

                                Log.d("YogitimeDuration", String.valueOf(elapsedSeconds));
                                try {
                                    // One poll per second; on interruption the trace is printed
                                    // and the loop goes on.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } while (prepared && videoView.getCurrentPosition() < duration);
                        }
                    }).start();
                }
            });
            // Applies the translate animation to the watermark text.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate);
            watermarkText.setAnimation(animation);
        } catch (Exception e) {
            Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 2000);
        }
        Resources res = getResources();
        // The spinner items come from the speed_values string array.
        String[] items = res.getStringArray(R.array.speed_values);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AVideoActivity.this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        speedSpinner.setAdapter(adapter);

        speedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                // The item "select" and any selection made before the player is ready change no
                // speed. Positions 1, 2 and 3 set 1.1, 1.6 and 2.1 on API 23 and up, and any other
                // position keeps the current speed.
                if (!speedSpinner.getSelectedItem().equals("select") && mediaPlayer != null) {
                    if (position == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(1.1f));
                        playbackSpeed = 1.1f;


                    }
                    if (position == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(1.6f));
                        playbackSpeed = 1.6f;

                    }
                    if (position == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(2.1f));
                        playbackSpeed = 2.1f;

                    }

                }

                double scale = 100.00;
                // The label is rounded to two decimals: 1.6f times 100 is about 160.0000024, which
                // rounds to 160 and shows "1.6x".
                double scaledSpeed = Math.round(playbackSpeed * scale);
                speedText.setText(scaledSpeed / scale + "x");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The setting button hides itself and shows the spinner in its place; no handler
                // here swaps them back.
                settingButton.setVisibility(View.GONE);
                speedSpinner.setVisibility(View.VISIBLE);

            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three speed buttons are shown or hidden together, keyed on the backward
                // button's visibility.
                if (backwardButton.getVisibility() == View.VISIBLE) {
                    backwardButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.GONE);
                } else {
                    backwardButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.VISIBLE);
                }


            }
        });
        backwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // PlaybackParams exists only from API 23, and a player is needed, so the tap does
                // nothing otherwise.
                if (mediaPlayer == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
                // playbackSpeed is static, so a speed set here carries into the next opening of
                // this screen. It stops at 0.1x, since a speed of zero stops playback.
                playbackSpeed = Math.max(0.1f, playbackSpeed - 0.1f);
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackSpeed));

                double scale = 100.00;
                double scaledSpeed = Math.round(playbackSpeed * scale);

                speedText.setText(scaledSpeed / scale + "x");
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mediaPlayer == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
                // Each tap adds 0.1 to the float, so drift builds up: three taps from 1.0 give
                // about 1.3000001, which the rounding below shows as "1.3x".
                playbackSpeed += 0.1f;
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackSpeed));
                double scale = 100.00;
                double scaledSpeed = Math.round(playbackSpeed * scale);
                speedText.setText(scaledSpeed / scale + "x");


            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mediaPlayer == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
                // Resets the speed to 1.0 and applies it to the player.
                playbackSpeed = 1.0f;
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackSpeed));
                double scale = 100.00;
                double scaledSpeed = Math.round(playbackSpeed * scale);
                speedText.setText(scaledSpeed / scale + "x");

            }
        });
        // Shows the current static speed as the first label, before any control is touched.
        double scale = 100.00;
        double scaledSpeed = Math.round(playbackSpeed * scale);
        speedText.setText(scaledSpeed / scale + "x");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the worker thread's poll loop.
        prepared = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the video is paused; prepared stays true, so the polling thread keeps running while
        // the activity is paused.
        videoView.pause();
    }


}
