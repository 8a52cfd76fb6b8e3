/*
 * Closes the activity after 60 seconds without user interaction, first deleting decrypt.mp4 from
 * the app's external files directory. The timer is armed in onResume, re-armed on each interaction
 * and cancelled in onStop.
 */
package com.landelio.pmgclasses;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public  class MyBaseActivity extends Activity {
    /**
     * Its handleMessage does nothing; the handler is used only to schedule finishRunnable.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
         }
         };

        private Runnable finishRunnable = new Runnable() {
        public void run() {
    // perform cleanup; close the activity
            File outputFile = getExternalFilesDir(null);
            File outputDecryptedMedia = new File(outputFile, "decrypt"+".mp4");
            outputDecryptedMedia.delete();
            finish();
         }
    };

        public void startIdleTimer() {
             handler.removeCallbacks(finishRunnable);
             // Because removeCallbacks runs first, each touch restarts the full 60000 ms instead
             // of queuing a second finish.
             handler.postDelayed(finishRunnable, 60000);
    }

        public void stopIdleTimer() {
            handler.removeCallbacks(finishRunnable);
    }
    @Override
    public void onResume() {
        super.onResume();
        startIdleTimer();
    }
    @Override
    public void onStop() {
        super.onStop();
        stopIdleTimer();
    }
    @Override
    public void onUserInteraction() {
        startIdleTimer();
    }
}
