/*
 * Animates the Result screen's question progress bar from a background thread: each step raises
 * the activity's questionProgress field by one and posts an AnswerProgressUpdater to the handler,
 * which applies the change on the handler's thread.
 */
package com.landelio.pmgclasses;

import android.os.Handler;
import android.widget.ProgressBar;

class AnswerProgressTask implements Runnable {

    final Result result;
    final Handler handler;
    final ProgressBar bar;

    AnswerProgressTask(Result result, Handler handler, ProgressBar bar) {
        this.result=result;
        this.handler=handler;
        this.bar=bar;
    }

    @Override
    public void run() {
        // A target of 75 takes 75 posts, about 1.2 s; a target of 0 or less posts nothing.
        while (result.questionProgress < result.accuracyTarget) {
            result.questionProgress = result.questionProgress + 1;
            handler.post(new AnswerProgressUpdater(this));
            try {
                // Sleep for 16 milliseconds.
                // Just to display the progress slowly
                Thread.sleep(16);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
