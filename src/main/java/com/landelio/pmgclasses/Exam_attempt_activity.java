/*
 * Runs a timed multiple-choice test for the quiz id passed in the intent. onCreate loads the
 * questions and their options through QuestionDao and keeps one QuizSection per question for
 * display and one ContentItem per question as the answer record. A ViewPager shows a page per
 * question, and each page's OptionAdapter scores the first tap on an option. That tap updates the
 * shared counters and the matching answer record. A row of page numbers and next/previous buttons
 * move the pager while a CountDownTimer updates the clock. Choosing an option in the bottom sheet
 * saves the answers, updates the history row and opens Result.
 */
package com.landelio.pmgclasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landelio.pmgclasses.database.AnswerDao;
import com.landelio.pmgclasses.database.QuestionDao;
import com.landelio.pmgclasses.database.QuizDao;
import com.landelio.pmgclasses.database.QuizHistoryDao;
import com.landelio.pmgclasses.chapter.OptionsBottomSheet;
import com.landelio.pmgclasses.data.Choice;
import com.landelio.pmgclasses.data.ContentItem;
import com.landelio.pmgclasses.data.ProfileForm;
import com.landelio.pmgclasses.data.QuizQuestion;
import com.landelio.pmgclasses.data.QuizSection;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.HtmlImageGetter;
import com.landelio.pmgclasses.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.graphics.Color.BLACK;

/**
 * The activity's fields are shared with its inner adapters: OptionAdapter writes attempts,
 * currentAttempt, correctCount and wrongCount, and submitAttempt later reads them together with
 * remainingMinutesText from the timer.
 */
public class Exam_attempt_activity extends AppCompatActivity implements OptionsBottomSheet.OptionSelectListener {

    /**
     * Holds one ContentItem per question, seeded in onCreate with an empty answer. An option tap
     * replaces the entry whose slug matches the question id, and submitAttempt inserts the whole
     * list.
     */
    private ArrayList<ContentItem> attempts = new ArrayList<>();
    /**
     * Holds the most recently built answer record, first during seeding in onCreate and then on
     * each option tap.
     */
    private ContentItem currentAttempt;
    private CountDownTimer countDownTimer;
    private Context context;
    private int totalMinutes;
    private RecyclerView pageNumberRecycler;
    private PageNumberAdapter pageNumberAdapter;

    private ViewPager viewPager;
    private LinearLayout nextButton;
    private LinearLayout previousButton;

    /**
     * One-based number of the page last selected, set in onPageSelected.
     */
    int pageNumber;
    private QuizPagerAdapter quizPagerAdapter;
    private TextView timerView;
    private String totalTime, mcqId, userId;
    /**
     * correctCount and wrongCount are raised once per scored tap. historyId is the history store's
     * row count read in onCreate and is stamped on every answer record and on the history update.
     */
    private int wrongCount, correctCount, historyId;
    private QuizHistoryDao historyStore = new QuizHistoryDao();
    /**
     * Zero-based index of the current pager page, used to pick which page number is highlighted.
     */
    private int currentIndex = 0;
    private List<String> optionsGreen = new ArrayList<>();
    /**
     * Display model built in onCreate in the same order as mcqs, so index i is both pager page i
     * and page number i + 1.
     */
    private ArrayList<QuizSection> questions = new ArrayList<>();

    /**
     * Question rows for the quiz. They are loaded in onCreate and loaded again in submitAttempt to
     * get the total question count.
     */
    private ArrayList<QuizQuestion> mcqs = new ArrayList<>();


    /**
     * Offsets from the pager's current item. ViewPager.setCurrentItem clamps an index below 0 or
     * past the last page, so pressing next on the last page stays there.
     */
    private int nextPageIndex(int nextDegree) {
        return viewPager.getCurrentItem() + nextDegree;
    }

    private int previousPageIndex(int previousDegree) {
        return viewPager.getCurrentItem() - previousDegree;
    }


    /**
     * Sets the offscreen limit to the question count so the pager keeps every page alive. Because
     * of that, a page's OptionAdapter and its one-tap state survive paging away and back. Any
     * exception is printed and otherwise ignored.
     */
    private void setupPager() {
        try {
            for (int i=0; i< questions.size();i++){
            viewPager.setOffscreenPageLimit(questions.size());
            quizPagerAdapter = new QuizPagerAdapter(context, questions);
            viewPager.setAdapter(quizPagerAdapter);
            quizPagerAdapter.notifyDataSetChanged();
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the attempt. It writes all answer records, computes the summary figures, updates the
     * history row, then starts Result and closes this screen. The only caller is onOptionSelected.
     */
    private void submitAttempt() {
        AnswerDao dao=    new AnswerDao();
        if(attempts.size()>0) {
            dao.insertAnswers(attempts);
            QuizDao quizDao= new QuizDao();
            QuestionDao questionDao= new  QuestionDao();
           // The question list is reloaded here so totalQ is the current count for this quiz id.
           mcqs = questionDao.getQuestionsByMcq(mcqId);
            quizDao.getQuizByMcq(mcqId);

            int totalQ = mcqs.size();
            int totalAttempted = correctCount + wrongCount;
            int unAttempted = totalQ - totalAttempted;
            // Time used as a whole percentage with integer division. For example, estTotal 30 with
            // remainingMinutesText "20" gives (30 - 20) * 100 / 30 = 33. remainingMinutesText
            // comes from the timer's last tick.
            int estTotal = Integer.parseInt(totalTime);
            int percentTimeUsed = ((estTotal - Integer.parseInt(remainingMinutesText)) * 100) / estTotal;
            String date = AppUtils.getCurrentDate();
            String timeStamp = AppUtils.getTimestamp();
            String id = String.valueOf(userId);
            String quizId = String.valueOf(mcqId);
            //create an object
            ProfileForm p = new ProfileForm();
            // ProfileForm carries the history row. name holds the user id and email the quiz id.
            // address holds percent time used, firstName the attempted count, dob the correct
            // count and password the wrong count. phone holds the history id and state the total
            // questions. country and pincode hold the date and timestamp, lastName the unattempted
            // count, role the allotted minutes and token the minutes used. mobile and photoUrl
            // hold fixed markers.
            p.setName(id);
            p.setEmail(quizId);
            p.setAddress(String.valueOf(percentTimeUsed));
            p.setFirstName(String.valueOf(correctCount+wrongCount));
            p.setDob(String.valueOf(correctCount));
            p.setPassword(String.valueOf(wrongCount));
            p.setPhone(String.valueOf(historyId));
            p.setState(String.valueOf(totalQ));
            p.setCountry(date);
            p.setPincode(timeStamp);
            // Unattempted is the total minus scored taps. For example, 10 questions with 4 correct
            // and 3 wrong gives 7 attempted and 3 unattempted.
            p.setLastName(String.valueOf(unAttempted));
            p.setRole(String.valueOf(estTotal));
            p.setToken(String.valueOf(estTotal - Integer.parseInt(remainingMinutesText)));
            p.setMobile("finish");
            p.setPhotoUrl("yes");
            historyStore.update(p);

            // Result receives the quiz id and this attempt's history id, so it can find the row
            // that historyStore.update just wrote.
            Intent intent = new Intent(this, Result.class);
            intent.putExtra("mcq_id", mcqId);
            intent.putExtra("history_id", String.valueOf(historyId));
            startActivity(intent);
            // The timer is cancelled before finish so its ticks stop updating the view of a closed
            // activity.
            countDownTimer.cancel();
            finish();

        }else{

            Toast.makeText(context, "Attempt atleast one question", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Both strings are written on every timer tick. remainingMinutesText is parsed as an integer
     * in submitAttempt.
     */
    private String timeLeftText,remainingMinutesText;
    private void startTimer() {
        // Counts down totalMinutes with one tick per second.
        countDownTimer = new CountDownTimer(TimeUnit.MINUTES.toMillis(totalMinutes), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole minutes, plus seconds left over after those minutes. For example, 125000
                // ms gives 2 minutes and 125 - 120 = 5 seconds, shown as "2 min, 5 sec".
                timerView.setText("" + String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                ));

                timeLeftText="" + String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                );
                // Holds whole minutes only, so 125000 ms stores "2" and the seconds are dropped
                // from the time-used figures.
                remainingMinutesText=String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
            }

            @Override
            public void onFinish() {

                // The end of the countdown only changes the label; answers are saved only through
                // onOptionSelected.
                timerView.setText("Time Up!");
            }
        }.start();
    }

    /**
     * Leaving by back cancels the timer without saving any answers or updating the history row.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        timerView.setText("Time Up!");
        countDownTimer.cancel();
        finish();
    }

    /**
     * Builds the test from the intent. mcq_id selects the questions, and TOTAL_TIME (whole minutes
     * as text) sets both the countdown and the estimate used in submitAttempt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_attempt_activity);
        context = this;
        mcqId = getIntent().getStringExtra("mcq_id");
        totalTime = getIntent().getStringExtra("TOTAL_TIME");
        totalMinutes = Integer.parseInt(totalTime);
        viewPager = findViewById(R.id.mPager);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);
        TextView btn_submit = (TextView) findViewById(R.id.submit);
        timerView = (TextView) findViewById(R.id.tvAttemptTime);
        pageNumberRecycler = findViewById(R.id.recycler_view_page_no);

        // The stored user id is copied into every answer record and into the history update.
        userId = PrefsManager.getInstance(Exam_attempt_activity.this).getString("user_id");

        //GEt quiz data
        QuestionDao questionDao= new QuestionDao();
        mcqs = questionDao.getQuestionsByMcq(mcqId);
        new QuestionDao();
        // The history row count becomes the id of this attempt. It is read before any answers
        // exist, so every seeded record carries it.
        historyId=historyStore.getRowCount();

        // With no questions, the activity closes before any views or the timer are set up.
        if (mcqs.size()==0) {
            AppUtils.showToast("No mcq found...!!", Exam_attempt_activity.this);
            finish();
            return;
        }
        ArrayList<QuizQuestion> optionTempModel;
        // For each question, this fills a QuizSection and a Choice list, then seeds a blank answer
        // record. subject is the question HTML and description is the correct option id compared
        // against each choice's text. title is the text shown as the solution after a tap.
        for (int i = 0; i < mcqs.size(); i++) {
            QuizSection section = new QuizSection();
            section.setSubject(mcqs.get(i).getQuestion());
            section.setId(mcqs.get(i).getId());
            section.resetSubject(mcqs.get(i).getCorrectOptionId());
            section.resetDescription(mcqs.get(i).getNoOfOptions());
            section.setDescription(mcqs.get(i).getCorrectAns());
            section.setTitle(mcqs.get(i).getOptions());
            section.resetId(mcqs.get(i).getCreatedAt());
            optionTempModel = new ArrayList<>();
            // Option rows come back as QuizQuestion objects. Their id becomes the choice text,
            // which is what is scored and saved as the answer. Their quiz-question id becomes the
            // order, which is matched against the answer record's slug. getChoices becomes the
            // image, which is rendered as the option HTML.
            optionTempModel=questionDao.getOptionsByQuestion(mcqs.get(i).getId());

            ArrayList<Choice> choices = new ArrayList<>();
            for (int j = 0; j < optionTempModel.size(); j++) {
                Choice option = new Choice();
                option.setText(optionTempModel.get(j).getId());
                option.ignoreCorrect(optionTempModel.get(j).getQuizId());
                option.setOrder(optionTempModel.get(j).getQuizQuestionId());
                option.setImage(optionTempModel.get(j).getChoices());
                option.ignoreLabel(optionTempModel.get(j).getNoOfOptions());
                option.ignoreText(optionTempModel.get(j).getCreatedAt());
                choices.add(option);
                // The same list is set on each pass, so the section holds all options once the
                // inner loop ends.
                section.setOptions(choices);
            }
            // The seeded record has an empty answer and is keyed by question id. An option tap on
            // that question replaces it in place.
            currentAttempt = new ContentItem(mcqs.get(i).getId(), "", userId, mcqId,String.valueOf(historyId));
            attempts.add(currentAttempt);
            questions.add(section);
        }

        // Next and previous move one page with animation, and the pager clamps at both ends.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(nextPageIndex(1), true);
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(previousPageIndex(1), true);
            }
        });

        // Each selected page rebuilds the page-number strip with that page highlighted and scrolls
        // the strip to it.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                System.out.println("onPageScrolled");
            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;

                pageNumber = i + 1;
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                pageNumberRecycler.setLayoutManager(horizontalLayoutManager);
                pageNumberRecycler.getLayoutManager().scrollToPosition(currentIndex);
                PageNumberAdapter adapter = new PageNumberAdapter(context, questions, currentIndex);
                pageNumberRecycler.setAdapter(adapter);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Order matters: the pager and its adapter must exist before the timer runs and before the
        // page-number adapter calls viewPager.setCurrentItem from its binds.
        setupPager();
        startTimer();
        setupPageNumbers();
    }

    /**
     * Shows OptionsBottomSheet. onOptionSelected, which this class implements for the sheet's
     * listener, submits the attempt.
     */
    public void showBottomSheet(View view) {
        OptionsBottomSheet bottomSheet = OptionsBottomSheet.newInstance();
        bottomSheet.show(getSupportFragmentManager(), "ActionBottomDialog");
    }

    @Override
    public void onOptionSelected(String option, String code) {
        // Choosing any option in the bottom sheet ends the attempt. The option and code
        // arguments are not used.
        submitAttempt();
    }


    /**
     * Builds one page per QuizSection. Each page shows the question as HTML with inline images
     * through HtmlImageGetter, and lists its options in an OptionAdapter of its own.
     */
    public class QuizPagerAdapter extends PagerAdapter {

        private List<QuizSection> questions;
        private LayoutInflater inflater;
        private Context context;
        private List<String> selectedOptions = new ArrayList<>();
        private HtmlImageGetter htmlGetter;
        private OptionAdapter optionAdapter;

        public QuizPagerAdapter(Context context, List<QuizSection> questions) {
            this.context = context;
            this.questions = questions;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.questions.size();
        }

        @SuppressLint("DefaultLocale")
        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            // The page is inflated without attaching, then added to the container at the end of
            // the method.
            View imageLayout = inflater.inflate(R.layout.item_quiz, view, false);
            QuizSection currentQuestion = questions.get(position);
            TextView questionText = (TextView) imageLayout.findViewById(R.id.webview);
            RecyclerView optionRecycler = imageLayout.findViewById(R.id.optionRecycler);
            this.questions.get(position).setEnabled(true);
            htmlGetter = new HtmlImageGetter(questionText, context);
            String questionHtml = currentQuestion.getSubject();
            questionText.setText(Html.fromHtml(questionHtml, htmlGetter, null));
            Log.d("urlDatadd", "data:text/html;base64," + questionHtml);
            String currentCorrectOption = currentQuestion.getDescription();
            String solutionHtml = currentQuestion.getTitle();
            optionRecycler.setLayoutManager(new GridLayoutManager(context, 1));
            // A new OptionAdapter per page gives each question its own attemptState, so each
            // question is scored at most once while the page lives.
            optionAdapter = new OptionAdapter(questions.get(position).getOptions(), context, currentCorrectOption, solutionHtml,questions,position);
            optionRecycler.setAdapter(optionAdapter);
            optionAdapter.notifyDataSetChanged();
            // The view itself is returned as the page key, which is why isViewFromObject compares
            // the view with the key directly.
            view.addView(imageLayout,0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }


        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

        }

        /**
         * Returning null gives the pager no adapter state to save, so restoreState has nothing to
         * read.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    /**
     * Lists a question's options and handles the answer tap. attemptState starts at "1" and
     * becomes "2" after the first tap. That first tap replaces the answer record and scores it.
     * Every tap marks the correct option green, and the first tap also marks a wrong pick red.
     */
    public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {

        private Context context;
        private List<Choice> options;
        private String correctAnswerId;
        private Choice currentOption;
        private String solutionHtml;
        /**
         * "1" means the question is not yet answered on this page and "2" means it has been
         * scored; a later tap only shows a toast.
         */
        String attemptState = "1";
        HtmlImageGetter htmlGetter;

        public OptionAdapter(List<Choice> options, Context context, String correctAnswer, String solution,List<QuizSection> questions,int quizIndex) {
            this.context = context;
            this.options = options;
            this.correctAnswerId = correctAnswer;
            this.solutionHtml = solution;
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull OptionHolder holder, final int position) {
            // Each row renders its option HTML, then colours itself from the option's code. The
            // code is set in the click handler and drawn on the rebind that notifyDataSetChanged
            // triggers.
            currentOption = options.get(position);

            String optionHtml = currentOption.getImage();
            final String questionId = currentOption.getOrder();

            holder.questionText.setText(Html.fromHtml(optionHtml,htmlGetter,null));
            if(options.get(position).getCode()!=null){

            if(options.get(position).getCode().equals("green")){
                // Context.getDrawable(int) needs API 21, so older devices keep the default
                // background.
                if (Build.VERSION.SDK_INT >= 21) {
                    holder.optionLayout.setBackground(context.getDrawable(R.drawable.select_green_bg));
                }
                holder.questionText.setTextColor(BLACK);

            }else if(options.get(position).getCode().equals("red")){
                if (Build.VERSION.SDK_INT >= 21) {
                    holder.optionLayout.setBackground(context.getDrawable(R.drawable.select_class_bg));
                }

            }}


            holder.optionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record uses the option's order as the question id and its text as the
                    // chosen answer.
                    currentAttempt = new ContentItem(options.get(position).getOrder(), options.get(position).getText(), userId, mcqId,String.valueOf(historyId));
                    // Only the scored first tap is stored; a refused tap leaves the answer as it is.
                    if (attemptState.equalsIgnoreCase("1") && attempts.size() > 0) {
                        for (int i = 0; i < attempts.size(); i++) {
                            if (questionId.equals(attempts.get(i).getSlug())) {
                                attempts.set(i, currentAttempt);
                                break;
                            }
                        }
                    }
                    // Mark the correct option green
                    loopIndex = 0;
                    // Every option whose text equals the correct id is coded green. This runs on
                    // every tap, so the correct option is highlighted even when the tap is
                    // refused.
                    while (loopIndex < options.size()) {
                        if (correctAnswerId.equals(options.get(loopIndex).getText())) {
                            selectedPosition = loopIndex;
                            options.get(loopIndex).setCode("green");
                        }
                        loopIndex++;
                    }

                    if (attemptState.equalsIgnoreCase("1")) {

                        // Example: options with texts "11", "12" and "13", where "12" is correct.
                        // Tapping "13" codes "12" green and "13" red, adds one to wrongCount and
                        // saves "13" as the answer.
                        if(options.get(position).getText().equalsIgnoreCase(correctAnswerId))
                        { correctCount++;
                            if (Build.VERSION.SDK_INT >= 21) {
                                holder.optionLayout.setBackground(context.getDrawable(R.drawable.select_green_bg));
                            }
                        }else {
                            options.get(position).setCode("red");
                            wrongCount++;
                            if (Build.VERSION.SDK_INT >= 21) {
                                holder.optionLayout.setBackground(context.getDrawable(R.drawable.select_class_bg));
                            }                       }

                        holder.questionText.setTextColor(BLACK);
                        // The solution HTML is shown only in the tapped row's holder.
                        holder.solutionText.setText(Html.fromHtml(solutionHtml,htmlGetter,null));
                        selectedPosition = holder.getAdapterPosition();
                        attemptState = "2";
                        // State "2" is set before the rebind, and the rebind paints the green and
                        // red codes on every row.
                        notifyDataSetChanged();

                    } else {
                        AppUtils.showToast("You have already attempted.", context);
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            return options.size();
        }

        /**
         * selectedPosition is set both to the correct index and to the tapped row, but nothing in
         * this adapter reads it.
         */
        private int loopIndex, selectedPosition;


        @NonNull
        @Override
        public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_quiz_option, parent, false);
            return new OptionHolder(v);
        }


        public class OptionHolder extends RecyclerView.ViewHolder {

            private TextView questionText;
            private RelativeLayout optionLayout;
            private TextView solutionText;

            public OptionHolder(@NonNull View itemView) {
                super(itemView);
                questionText = (TextView) itemView.findViewById(R.id.webview);
                optionLayout = (RelativeLayout) itemView.findViewById(R.id.cardLayout);
                CardView cardSolution = (CardView) itemView.findViewById(R.id.cardSolution);
                solutionText = (TextView) itemView.findViewById(R.id.tvSolution);

                // Each new holder replaces the adapter-wide htmlGetter with one tied to its own
                // option text view.
                htmlGetter = new HtmlImageGetter(questionText, context);

            }
        }
    }

    /**
     * Draws the numbered strip of question buttons. The button at selectedIndex gets the ripple
     * background and white text, and the others get dark gray text.
     */
    public class PageNumberAdapter extends RecyclerView.Adapter<PageNumberAdapter.PageNumberHolder> {
        Context context;
        private List<QuizSection> questions;
        private int selectedIndex;

        public PageNumberAdapter(Context context, List<QuizSection> questions, int selectedIndex) {
            this.questions = questions;
            this.context = context;
            this.selectedIndex = selectedIndex;
        }

        @NonNull
        @Override
        public PageNumberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pagar_layout_no, parent, false);

            return new PageNumberHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull PageNumberHolder holder, final int position) {
            QuizSection question = this.questions.get(position);
            holder.pageNumberText.setText(String.valueOf(position + 1));

            question.getId();

            if (position == selectedIndex) {
                holder.pageNumberText.setSelected(true);
                holder.pageNumberText.setBackgroundResource(R.drawable.ripple_effect);
                holder.pageNumberText.setTextColor(context.getResources().getColor(R.color.white));

            } else {
                holder.pageNumberText.setSelected(false);
                holder.pageNumberText.setTextColor(context.getResources().getColor(R.color.gray_dark));

            }
            // Every bind moves the pager to selectedIndex, which keeps the pager on the
            // highlighted number.
            viewPager.setCurrentItem(selectedIndex);

            holder.pageNumberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap moves the pager, which fires onPageSelected and replaces this strip's
                    // adapter with one highlighting the new page.
                    viewPager.setCurrentItem(position);
                    selectedIndex = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }

        public class PageNumberHolder extends RecyclerView.ViewHolder {

            private TextView pageNumberText;

            public PageNumberHolder(@NonNull View itemView) {
                super(itemView);
                pageNumberText = (TextView) itemView.findViewById(R.id.tv_questionNo);

            }
        }
    }

    /**
     * Builds the first page-number strip with currentIndex, which is 0 at startup. It then sets a
     * fresh QuizPagerAdapter on the pager, while the quizPagerAdapter field keeps the one from
     * setupPager. Exceptions are dropped silently.
     */
    private void setupPageNumbers() {
        try {
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            pageNumberRecycler.setLayoutManager(horizontalLayoutManager);
            pageNumberAdapter = new PageNumberAdapter(context, questions, currentIndex);
            pageNumberRecycler.setAdapter(pageNumberAdapter);
            pageNumberAdapter.notifyDataSetChanged();
            viewPager.setOffscreenPageLimit(questions.size());
            PagerAdapter quizPagerAdapter = new QuizPagerAdapter(context, questions);
            viewPager.setAdapter(quizPagerAdapter);
            quizPagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

}
