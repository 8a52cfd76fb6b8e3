/*
 * Shows the outcome of one quiz attempt: onCreate loads the attempt's rows through QuizHistoryDao
 * with the intent's mcq and history ids and the stored user id, fills the count labels from the
 * first row, then starts three animations. Each animation runs a background thread that raises a
 * counter by one every 16 ms and posts view updates through a Handler made on the main thread.
 * animateQuestions starts the question thread and animateTimer, which starts its own thread and
 * then animateAccuracy. At least one row is required, since get(0) throws on an empty list.
 */
package com.landelio.pmgclasses;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.landelio.pmgclasses.data.ProfileForm;
import com.landelio.pmgclasses.database.QuizHistoryDao;
import com.landelio.pmgclasses.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class Result extends AppCompatActivity {

    private ImageView backButton;
    private Button startButton;
    TextView timeText,wrongText,unansweredText,questionCountText,correctText;
    /**
     * accuracyTarget holds the percentage of correct answers; timeProgress is the timer
     * animation's counter.
     */
    int accuracyTarget,timeProgress;
    TextView percentageText;
    String historyId,userId,mcqId;
    /**
     * Counters raised by the worker threads and read by the posted updates; AnswerProgressTask
     * writes questionProgress through its reference to this activity.
     */
    int questionProgress=0,percentageProgress=0;
    QuizHistoryDao resultRepository;
    List<ProfileForm> results=new ArrayList<>(),retrievedHistories=new ArrayList<>();
    private ProgressBar percentageProgressBar,timerProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        backButton=findViewById(R.id.back);
        unansweredText=findViewById(R.id.unanswered);
        wrongText=findViewById(R.id.wrong);
        startButton=findViewById(R.id.start);
        questionCountText=findViewById(R.id.tv);
        correctText=findViewById(R.id.correct);
        timerProgressBar=findViewById(R.id.timeprocess);
        percentageProgressBar=findViewById(R.id.percentageProgressbar);
        percentageText=findViewById(R.id.percentage_text);
        timeText=findViewById(R.id.time_text);
        userId=PrefsManager.getInstance(this).getString("user_id");
        mcqId=getIntent().getStringExtra("mcq_id");
        historyId=getIntent().getStringExtra("history_id");
        resultRepository=new QuizHistoryDao();
        // Only index 0 of these rows is used anywhere below.
        results=resultRepository.findHistory(mcqId,userId,historyId);

        // getDob, shown as the Correct count, times 100 and then divided by getState with integer
        // division: 7 of 9 gives 700/9 = 77. A getState of 0 throws ArithmeticException, and
        // non-numeric text throws NumberFormatException.
        accuracyTarget =Integer.parseInt(results.get(0).getDob()) *100;
        accuracyTarget=accuracyTarget/Integer.parseInt(results.get(0).getState());
        unansweredText.setText(results.get(0).getLastName()+" Unanswered");
        correctText.setText(results.get(0).getDob()+ " Correct");
        wrongText.setText(results.get(0).getPassword()+" Wrong");



        backButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();

           }
       });
        startButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i=new Intent(Result.this,ResultMcqActivity.class);
               i.putExtra("mcq_id",mcqId);
               // Appending "" sends the text "null" if the history_id extra was absent.
               i.putExtra("history_id",historyId +"");
               startActivity(i);

           }
       });
      animateQuestions();
        
    }

    private void animateQuestions() {
        Drawable progressDrawable = getResources().getDrawable(R.drawable.circular);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.circularProgressbar);
        progressBar.setProgress(0);   // Main Progress
         progressBar.setSecondaryProgress(100); // Secondary Progress
        progressBar.setMax(100); // Maximum Progress
        progressBar.setProgressDrawable(progressDrawable);
        // Update the progress bar
        final Handler handler = new Handler();

        // With a zero target AnswerProgressTask posts no update, so its "a/b" label is written
        // here instead, e.g. "0/10".
        if(accuracyTarget==0){
          questionCountText.setText("0/"+results.get(0).getState());
        }


        // The handler above belongs to the main thread, so the task's posted updates touch views
        // there while the counting thread sleeps.
        new Thread(new AnswerProgressTask(this,handler,progressBar)).start();
        // animateTimer in turn starts animateAccuracy, so all three animations run at once.
        animateTimer();



    }

    private void animateAccuracy() {
        // Recomputes the same percentage as accuracyTarget, e.g. 700/9 = 77, as the limit for this
        // bar and its label.
        final int correctTimesHundred=Integer.parseInt(results.get(0).getDob())*100;
        final int accuracy=correctTimesHundred/Integer.parseInt(results.get(0).getState());


        Drawable progressDrawable = getResources().getDrawable(R.drawable.accuracy_circular);
         percentageProgressBar.setProgress(0);   // Main Progress
        percentageProgressBar.setSecondaryProgress(100); // Secondary Progress
        percentageProgressBar.setMax(100); // Maximum Progress
        percentageProgressBar.setProgressDrawable(progressDrawable);
        // Update the progress bar
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {

                while (percentageProgress < accuracy) {
                    percentageProgress = percentageProgress + 1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            percentageProgressBar.setProgress(percentageProgress);
                            int paddedSeconds=Integer.parseInt(results.get(0).getToken())+60;
                            int time=paddedSeconds/Integer.parseInt(results.get(0).getState());
                          // Shows percentageProgress as read when this update runs, which can be
                          // ahead of the step that posted it.
                          percentageText.setText(percentageProgress+"%");
                        }
                    });
                    try {
                        // Sleep for 16 milliseconds.
                        // Just to display the progress slowly
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start(); // Start the operation
    }

    private void animateTimer() {

        Drawable progressDrawable = getResources().getDrawable(R.drawable.timer_circular);
        timerProgressBar.setProgress(0);   // Main Progress
        timerProgressBar.setSecondaryProgress(100); // Secondary Progress
        timerProgressBar.setMax(100); // Maximum Progress
        timerProgressBar.setProgressDrawable(progressDrawable);
        // Update the progress bar
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The limit is parsed again from getAddress on every pass; since the bar's max is
                // 100, a limit above 100 keeps counting after the bar looks full.
                while (timeProgress <Integer.parseInt(results.get(0).getAddress())) {
                    timeProgress = timeProgress + 1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            timerProgressBar.setProgress(timeProgress);
                           // The label is (getToken + 60) divided by getState, e.g. 240 and 10
                           // give 300/10 = 30; it is the same on every step, only the bar moves.
                           int paddedSeconds=Integer.parseInt(results.get(0).getToken())+60;
                           int time=paddedSeconds/Integer.parseInt(results.get(0).getState());
                            timeText.setText(time+"\n seconds");
                        }
                    });
                    try {
                        // Sleep for 16 milliseconds.
                        // Just to display the progress slowly
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start(); // Start the operation

       // Starts as soon as the timer thread is launched, not after it finishes.
       animateAccuracy();
    }
}
