/*
 * Hosts the app's main screen: a drawer menu, bottom navigation and one fragment container, with
 * showFragment switching screens by numeric code and adding each switch to the back stack. A sync
 * downloads the course, subject, chapter, lecture and reg-file tables one request after another.
 * Each step's success callback starts the next step, and all steps share the progressDialog that
 * startSync creates. The stored "SPLASH_SCREEN" flag decides whether a sync starts at launch or a
 * confirm dialog appears first. onResume separately sends queued play-history records one at a
 * time after a short delay.
 */
package com.landelio.pmgclasses;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.landelio.pmgclasses.Service.My_service;
import com.landelio.pmgclasses.chapter.ChapterFragment;
import com.landelio.pmgclasses.chapter.FaqsFragment;
import com.landelio.pmgclasses.chapter.FolderFragment;
import com.landelio.pmgclasses.chapter.LectureFragment;
import com.landelio.pmgclasses.chapter.PermissionFragment;
import com.landelio.pmgclasses.chapter.ProfileFragment;
import com.landelio.pmgclasses.chapter.SubjectFragment;
import com.landelio.pmgclasses.chapter.SupportFragment;
import com.landelio.pmgclasses.adapters.MenuAdapter;
import com.landelio.pmgclasses.adapters.PrefsHelper;
import com.landelio.pmgclasses.dao.ChapterDao;
import com.landelio.pmgclasses.dao.CourseDao;
import com.landelio.pmgclasses.dao.LectureDao;
import com.landelio.pmgclasses.dao.PlaybackLogDao;
import com.landelio.pmgclasses.dao.SubjectDao;
import com.landelio.pmgclasses.dao.UploadEntryDao;
import com.landelio.pmgclasses.model.ChapterResponse;
import com.landelio.pmgclasses.model.CourseResponse;
import com.landelio.pmgclasses.model.FaqResponse;
import com.landelio.pmgclasses.model.LectureResponse;
import com.landelio.pmgclasses.model.PlaybackLog;
import com.landelio.pmgclasses.model.PlaybackLogResponse;
import com.landelio.pmgclasses.model.RecordDetail;
import com.landelio.pmgclasses.model.StatusResponse;
import com.landelio.pmgclasses.model.SubjectResponse;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.Constants;
import com.landelio.pmgclasses.util.PrefsManager;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityMain extends AppCompatActivity {

    /**
     * Used by openDrawer and the close button; handleBackPress and the menu listener look the same
     * view up again by id.
     */
    private DrawerLayout drawerLayout;
    /**
     * Drawer menu whose row positions 0 to 3 map to screens in the item click listener.
     */
    ListView menuList;
    private TextView usernameText;
    /**
     * Animated sync image loaded through Glide; a sync tap while offline hides it.
     */
    private ImageView syncGifView;
    private ImageView navCloseButton;
    /**
     * Hidden by an online tap, and shown again by the update dialog's dismiss listener.
     */
    private ImageView syncButton;
    /**
     * The fragment most recently created by showFragment, which then sets its arguments; an
     * unmatched code leaves the previous one in place.
     */
    private Fragment currentFragment;
    private BottomNavigationView bottomNavigation;
    /**
     * Created anew by startSync before fetchCourses shows it; every step of the download chain
     * dismisses this same instance, so fetchCourses must not run before startSync has set it.
     */
    public ProgressDialog progressDialog;
    private Dialog updateDialog;
    /**
     * Snapshot of pending uploads taken in onResume; uploadPlayHistory walks it by index.
     */
    private ArrayList<RecordDetail> playHistoryList;
    private CircleImageView profileImage;
    /**
     * True until the first showFragment call; onResume uses it to tell the first resume after
     * creation from later ones.
     */
    private boolean initialLoad = true;
    /**
     * Copy of the "SPLASH_SCREEN" preference; "0" starts a sync immediately in onCreate and any
     * other value shows the update dialog.
     */
    private String splashFlag="";

    /**
     * Replaces the container's content with the screen for a code (111 folder, 222 subject, 333
     * chapter, 444 lecture, 555 permission, 666 support, 999 FAQs, 1111 profile) and adds the
     * transaction to the back stack, so each call leaves one entry that handleBackPress can pop.
     * Any exception is caught and dropped, leaving the current screen unchanged.
     */
    public void showFragment(int id, Bundle data) {


        try {
            // Cleared before anything can fail, so even a failed or unmatched call counts as a
            // navigation for onResume's first-load checks.
            initialLoad = false;

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            switch (id) {

                // Pops the back stack entry whose id is 1, inclusive, and then recurses with 555.
                // The inner call commits its own transaction, and this outer call then goes on
                // past the switch with currentFragment already set by that inner call.
                case R.id.lvPermission:
                    getSupportFragmentManager().popBackStack(1, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showFragment(555, null);

                    break;

                case 111:

                    currentFragment = new FolderFragment();
                    transaction.replace(R.id.container, currentFragment);
                    break;

                case 222:
                    currentFragment = SubjectFragment.newInstance(data);
                    transaction.replace(R.id.container, currentFragment);
                    break;

                case 333:
                    currentFragment = ChapterFragment.newInstance(data);
                    transaction.replace(R.id.container, currentFragment);
                    break;
                case 444:
                    currentFragment = LectureFragment.newInstance(data);
                    transaction.replace(R.id.container, currentFragment);
                    break;

                case 555:
                    currentFragment = PermissionFragment.newInstance(data);
                    transaction.replace(R.id.container, currentFragment);
                    break;

                case 666:
                    currentFragment = SupportFragment.newInstance(data);
                    transaction.replace(R.id.container, currentFragment);
                    break;

                case 999:
                    currentFragment = FaqsFragment.newInstance(data);
                    transaction.replace(R.id.container, currentFragment);
                    break;

                case 1111:
                    currentFragment = ProfileFragment.newInstance(data);
                    transaction.replace(R.id.container, currentFragment);
                    break;
            }

            // Replaces any arguments newInstance put on the fragment with data itself; most calls
            // in this activity pass null.
            currentFragment.setArguments(data);
            // One back stack entry per switch; handleBackPress pops entries while more than one
            // remains and otherwise finishes the activity.
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {

        }


    }

    /**
     * Opens the left drawer; it is public and is not called anywhere inside this class.
     */
    public void openDrawer() {

        drawerLayout.openDrawer(Gravity.LEFT);

    }

    /**
     * Back goes through handleBackPress, so an open drawer closes first and the last fragment
     * entry ends the activity.
     */
    @Override
    public void onBackPressed() {

        handleBackPress();

    }

    /**
     * Sets the window flags, starts My_service, wires the drawer, menu, sync button and bottom
     * navigation, then either starts a sync or shows the update dialog, depending on splashFlag.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps this window out of screenshots and screen recordings and off
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Keeps the display on while this activity is in the foreground.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main);
        // Started on every creation of this activity.
        startService(new Intent(this, My_service.class));
        profileImage = findViewById(R.id.ivProfile_image);

        // After a successful sync, fetchRegFiles stores "1" under this key, so only launches where
        // the stored value is "0" sync without asking first.
        splashFlag= PrefsHelper.getPref(this,"SPLASH_SCREEN");
        Log.d("splashFlag", splashFlag);

        bottomNavigation = findViewById(R.id.navigation);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the action bar indicator; syncState makes the indicator
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        syncGifView = (ImageView) findViewById(R.id.scyn_gif);
        navCloseButton = (ImageView) findViewById(R.id.nav_close);
        syncButton = findViewById(R.id.scyn);
        usernameText = (TextView) findViewById(R.id.tvUsername);
        // The name shown in the drawer header comes from the "name" entry in PrefsManager.
        usernameText.setText(PrefsManager.getInstance(this).getString("name"));
        menuList = (ListView) findViewById(R.id.lvMenu);
        // Row order comes from AppUtils.getMenuItems and must match the position checks in the
        // item click listener.
        menuList.setAdapter(new MenuAdapter(this, AppUtils.getMenuItems()));
        // Glide plays the animated sync drawable in syncGifView.
        Glide.with(this).load(R.drawable.sync_gif).into(syncGifView);


        navCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        });

        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When offline, only the animation is hidden and nothing is synced. When online,
                // the button hides itself until the update dialog closes, so a second tap cannot
                // start another sync.
                if (!AppUtils.isOnline(ActivityMain.this)) {

                    syncGifView.setVisibility(View.GONE);
                } else {

                    syncButton.setVisibility(View.GONE);
                    // Clears the whole back stack before asking, so either dialog button rebuilds
                    // the screen from an empty stack.
                    getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showUpdateDialog();


                }


            }
        });

        // "0" starts both the FAQ request and the table chain right away; the FAQ request does not
        // depend on the chain.
        if (splashFlag.equalsIgnoreCase("0"))
        {
            fetchFaqs();
            startSync(PrefsManager.getInstance(this).getString("admin_id"), true);

        }
        else
            {
            showUpdateDialog();

        }


        // Each tap clears the back stack, then position 0 opens the folder screen, 1 support, 2
        // profile and 3 permission; any other position opens nothing, and the drawer still closes.
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);

                if (i==0) {
                    showFragment(111, null);
                } else if (i == 1) {
                    getSupportFragmentManager().popBackStack(2, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showFragment(666, null);
                } else if (i == 2) {
                    getSupportFragmentManager().popBackStack(1, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showFragment(1111, null);
                } else if (i == 3) {
                    getSupportFragmentManager().popBackStack(2, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showFragment(555, null);
                }

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        // Search opens ActivitySearch without touching the back stack; the other items clear the
        // stack, except permission, which pops only up to the entry whose id is 1, before showing
        // their screen.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.llHome:
                        getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                        showFragment(111, null);
                        break;

                    case R.id.lvPermission:
                        getSupportFragmentManager().popBackStack(1, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                        showFragment(555, null);
                        break;

                    case R.id.llSearch:
                        Intent intent = new Intent(ActivityMain.this, ActivitySearch.class);
                        startActivity(intent);
                        break;

                    case R.id.llProfile:
                        getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                        showFragment(1111, null);
                        break;

                    case R.id.Support:
                        getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                        showFragment(666, null);
                        break;
                }
                // Returning true for every id lets the tapped item show as selected, even if no
                // case handled it.
                return true;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /**
     * The settings action runs the same refresh as the dialog's OK button: clear the back stack,
     * fetch FAQs and start the table chain with reload set.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
            fetchFaqs();

            startSync(PrefsManager.getInstance(this).getString("admin_id"), true);

            return true;


        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Runs on every resume: it loads the profile picture, handles the first resume while offline,
     * and schedules the play-history upload.
     */
    @Override
    protected void onResume() {
        super.onResume();


        // The image path is read from the "imgf" entry; when that entry is null the image is left
        // as it is.
        if (PrefsManager.getInstance(this).getString("imgf") != null)

        {
            profileImage.setImageURI(Uri.fromFile(new File(PrefsManager.getInstance(this).getString("imgf"))));
        }

        // Captured before showFragment clears initialLoad, so the second check below still sees
        // the first-load state after the folder screen is shown.
        boolean firstLoad = initialLoad;
        if (firstLoad && !AppUtils.isOnline(this)) {
            getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
            showFragment(111, null);
        }

        // data_syncd is set true whenever fetchRegFiles gets a response of any status, so this
        // message appears only while no such response has ever arrived.
        if (firstLoad && !AppUtils.isOnline(this) && !PrefsManager.getInstance(this).getBoolean("data_syncd")) {
            AppUtils.showStatusDialog(this, Constants.errorCode, "Please connect to the internet");
        }

        // Connectivity is checked when the delayed task runs, 2000 ms after the resume, not when
        // it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (AppUtils.isOnline(ActivityMain.this)) {

                    UploadEntryDao uploadEntryDao = new UploadEntryDao();
                    // The list is re-read on each resume, so records left after a stopped run are
                    // tried again next time.
                    playHistoryList = uploadEntryDao.getAllUploads();

                    if (playHistoryList.size() > 0) {
                        // Only the first record is sent here; each response then starts the next,
                        // so at most one upload request from this chain is pending at a time.
                        uploadPlayHistory(playHistoryList.get(0), 0);
                    }
                }

            }
        }, 2000);

    }

    /**
     * Closes an open drawer first; otherwise it pops one entry while two or more exist. For
     * example, with folder then subject on the stack, back returns to folder; with only folder
     * left, back shows the toast and finishes.
     */
    public void handleBackPress() {

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        }

        else {
            Toast.makeText(this, "Want Exit...", Toast.LENGTH_LONG).show();
            finish();

        }
    }

    /**
     * POSTs one record, deletes it locally on a success status, then sends the record at index + 1
     * of playHistoryList. A network error, or an exception before the next call, ends the run:
     * with three records, a failure on index 1 means index 2 waits for a later resume.
     */
    private void uploadPlayHistory(final RecordDetail record, final int index) {

        Request<String> request = new StringRequest(Request.Method.POST, Constants.baseUrl + "fetch_upload_playHistory", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Sam_Response_play_his", response.toString());
                try {

                    Gson gson = new Gson();
                    StatusResponse uploadEntryResponse = gson.fromJson(response, StatusResponse.class);

                    // Any other status keeps the local row, so the record is sent again on a later
                    // resume; the run still moves on to the next index.
                    if (uploadEntryResponse.getStatusCode() == Constants.successCode) {

                        UploadEntryDao uploadEntryDao = new UploadEntryDao();
                        uploadEntryDao.deleteUpload(record.getId());

                    }

                    if (playHistoryList.size() > (index + 1)) {

                        uploadPlayHistory(playHistoryList.get((index + 1)), (index + 1));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                Log.e("Response : ", error.toString());


            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();


                // These eight form fields come straight from the stored record, one per getter.
                params.put("lid", record.getLid());
                params.put("user_id", record.getUserId());
                params.put("reg_id", record.getRegId());
                params.put("admin_id", record.getAdminId());
                params.put("duration", record.getDurationId());
                params.put("lecture", record.getLecture());
                params.put("datetime", record.getDateTime());
                params.put("last_update", record.getLastUpdate());

                return params;

            }

        };

        // A 10000 ms timeout, one retry and a backoff multiplier of 1.0; Volley adds timeout times
        // multiplier, so the retry waits 10000 + 10000 = 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        Volley.newRequestQueue(ActivityMain.this).add(request);

    }

    /**
     * First step of the chain, and the only one that shows progressDialog. On a success status it
     * replaces the course table and calls fetchSubjects. Another status or a network error only
     * dismisses the dialog. A parse or database exception also stores "check" as "hide" and shows
     * the folder screen.
     */
    private void fetchCourses(final String admin_id, final boolean reload) {

        // The dialog ends up shown whatever reload and splashFlag are, because the two lines after
        // this block show it again.
        if(reload&&splashFlag.equalsIgnoreCase("0")) {

            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        progressDialog.show();
        progressDialog.setCancelable(false);

        Request<String> request = new StringRequest(Request.Method.POST, Constants.baseUrl + "fetch_course_tb", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("COurse_DB_Response : ", response.toString());
                try {
                    Gson gson = new Gson();
                    CourseResponse courseResponse = gson.fromJson(response, CourseResponse.class);
                    if (courseResponse.getStatusCode() == Constants.successCode) {
                        CourseDao courseDao = new CourseDao();
                        // The table is emptied before inserting, so after success it holds exactly
                        // the server's list, and an empty list leaves it empty. An insert that
                        // throws part way leaves a partial table and takes the exception path.
                        courseDao.deleteAll();
                        for (int i = 0; i < courseResponse.getData().size(); i++) {
                            courseDao.insert(courseResponse.getData().get(i));

                        }
                        // Stored as "view" here and as "hide" on the exception path below.
                        PrefsManager.getInstance(ActivityMain.this).putString("check","view");
                        courseDao.findAll();
                        fetchSubjects(admin_id, reload);

                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    PrefsManager.getInstance(ActivityMain.this).putString("check","hide");
                    showFragment(111, null);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                // admin_id comes from the caller; user_id is read from PrefsManager each time the
                // request builds its body.
                params.put("admin_id", admin_id);
                params.put("user_id", PrefsManager.getInstance(ActivityMain.this).getString("user_id"));
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        Volley.newRequestQueue(ActivityMain.this).add(request);
    }


    /**
     * The sync runs only when online. Offline, the call does nothing and no dialog is created.
     * progressDialog is replaced on every call.
     */
    private void startSync(String admin_id, boolean reload) {

        if (AppUtils.isOnline(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            fetchCourses(admin_id, reload);
        }
    }


    /**
     * Second step: replaces the subject table with the response and calls fetchChapters. A
     * non-success status, an exception or a network error dismisses progressDialog and ends the
     * chain without changing the screen.
     */
    private void fetchSubjects(final String admin_id, final boolean reload) {

        Request<String> request = new StringRequest(Request.Method.POST, Constants.baseUrl + "fetch_subject_tb", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("FECH_SUBJ_Respons: ", response.toString());

                try {
                    Gson gson = new Gson();
                    SubjectResponse subjectResponse = gson.fromJson(response, SubjectResponse.class);
                    if (subjectResponse.getStatusCode() == Constants.successCode) {
                        SubjectDao subjectDao = new SubjectDao();
                        // Cleared before inserting, so the table matches the server's list exactly
                        // when every insert succeeds.
                        subjectDao.deleteAllSubjects();

                        for (int i = 0; i < subjectResponse.getData().size(); i++) {
                            subjectDao.insertSubject(subjectResponse.getData().get(i));
                        }

                        subjectDao.getAllSubjects();
                        fetchChapters(admin_id, reload);


                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("admin_id", admin_id);
                params.put("user_id", PrefsManager.getInstance(ActivityMain.this).getString("user_id"));


                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        Volley.newRequestQueue(ActivityMain.this).add(request);
    }

    /**
     * Third step: replaces the chapter table and calls fetchLectures; any failure dismisses
     * progressDialog and ends the chain with the tables already replaced kept as they are.
     */
    private void fetchChapters(final String admin_id, final boolean reload) {

        Request<String> request = new StringRequest(Request.Method.POST, Constants.baseUrl + "fetch_chapter_tb", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Chapter_TB_Response: ", response.toString());

                try {
                    Gson gson = new Gson();
                    ChapterResponse chapterResponse = gson.fromJson(response, ChapterResponse.class);
                    if (chapterResponse.getStatusCode() == Constants.successCode) {

                        ChapterDao chapterDao = new ChapterDao();
                        chapterDao.deleteAll();

                        for (int i = 0; i < chapterResponse.getData().size(); i++) {
                            chapterDao.insert(chapterResponse.getData().get(i));

                        }

                        chapterDao.findAll();

                        // Runs only after every chapter row is inserted; an exception in the loop
                        // skips it and takes the catch branch.
                        fetchLectures(admin_id, reload);


                    } else {

                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("admin_id", admin_id);
                params.put("user_id", PrefsManager.getInstance(ActivityMain.this).getString("user_id"));


                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        Volley.newRequestQueue(ActivityMain.this).add(request);
    }

    /**
     * Fourth step: replaces the lecture table and calls fetchRegFiles; failures dismiss
     * progressDialog and end the chain.
     */
    private void fetchLectures(final String admin_id, final boolean reload) {

        Request<String> request = new StringRequest(Request.Method.POST, Constants.baseUrl + "fetch_lecture_tb", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("LECTURE_TB_Response : ", response.toString());

                try {
                    Gson gson = new Gson();
                    LectureResponse lectureResponse = gson.fromJson(response, LectureResponse.class);
                    if (lectureResponse.getStatusCode() == Constants.successCode) {
                        LectureDao lectureDao = new LectureDao();
                        lectureDao.deleteAll();
                        for (int i = 0; i < lectureResponse.getData().size(); i++) {
                            lectureDao.insert(lectureResponse.getData().get(i));
                        }

                        lectureDao.findAll();
                        fetchRegFiles(admin_id, reload);

                    } else {

                        progressDialog.dismiss();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                // Unlike the other chain steps, this request sends only admin_id and no user_id.
                params.put("admin_id", admin_id);

                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        Volley.newRequestQueue(ActivityMain.this).add(request);

    }

    /**
     * Last step. It merges the server's records with the stored ones by lecture id, rewrites the
     * table from the merged list, and on a success status stores "SPLASH_SCREEN" as "1". Every
     * arriving response sets data_syncd and shows the folder screen.
     */
    private void fetchRegFiles(final String admin_id, final boolean reload) {

        Request<String> request = new StringRequest(Request.Method.POST, Constants.baseUrl + "fetch_regfile_tb", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed as soon as any response arrives, before parsing, since no later step
                // will close it.
                progressDialog.dismiss();

                Log.e("REGISTER_TB_Response : ", response.toString());

                try {
                    Gson gson = new Gson();
                    PlaybackLogResponse playbackLogResponse = gson.fromJson(response, PlaybackLogResponse.class);
                    if (playbackLogResponse.getStatusCode() == Constants.successCode) {
                        PlaybackLogDao permissionDao = new PlaybackLogDao();
                        ArrayList<PlaybackLog> playbackLogs = new ArrayList<PlaybackLog>();

                        // For each server record: a stored record with the same last-update value
                        // is kept, a differing one is replaced by the server copy, and a missing
                        // one is added. Example: stored A(t1), B(t1) and server A(t1), C(t2) give
                        // A stored and C server; B is dropped.
                        for (int i = 0; i < playbackLogResponse.getData().size(); i++) {
                            PlaybackLog playbackLog = permissionDao.findByCode(playbackLogResponse.getData().get(i).getLectureId());

                            if (playbackLog != null) {
                                if (!playbackLog.getLastUpdate().equals(playbackLogResponse.getData().get(i).getLastUpdate())) {

                                    permissionDao.deleteById(playbackLogResponse.getData().get(i).getLectureId());
                                    playbackLogs.add(playbackLogResponse.getData().get(i));

                                } else {

                                    // Equal last-update values keep the stored row rather than the
                                    // server's copy.
                                    playbackLogs.add(permissionDao.findByCode(playbackLogResponse.getData().get(i).getLectureId()));

                                }


                            } else {

                                playbackLogs.add(playbackLogResponse.getData().get(i));

                            }


                        }

                        // Everything is deleted and only the merged list is reinserted, so stored
                        // rows whose lecture id the server did not return are gone.
                        permissionDao.deleteAll();
                        Log.e("Total Permissin : ", "" + permissionDao.findAll().size());
                        for (int i = 0; i < playbackLogs.size(); i++) {

                            permissionDao.insert(playbackLogs.get(i));

                        }
                        splashFlag = PrefsHelper.getPref(ActivityMain.this, "SPLASH_SCREEN");
                        // result unused; throws if the flag is missing
                        splashFlag.equalsIgnoreCase("0");
                        // Written only on a success status, so a launch that found "0" keeps
                        // syncing at startup until this step succeeds.
                        PrefsHelper.savePref(ActivityMain.this, "SPLASH_SCREEN", "1");


                    } else {

                        progressDialog.dismiss();

                        if (initialLoad) {
                        } else {
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    if (initialLoad) {
                    } else {

                    }
                }

                // Placed after the try and catch, so a success status, another status and a parse
                // failure all mark the data as synced and show the folder screen.
                PrefsManager.getInstance(ActivityMain.this).putBoolean("data_syncd", true);
                showFragment(111, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network error dismisses the dialog and shows the folder screen but leaves
                // data_syncd as it was.
                progressDialog.dismiss();

                if (initialLoad) {
                } else {

                }
                showFragment(111, null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("admin_id", admin_id);
                params.put("user_id", PrefsManager.getInstance(ActivityMain.this).getString("user_id"));


                return params;

            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        Volley.newRequestQueue(ActivityMain.this).add(request);

    }

    /**
     * Fetches the FAQ list apart from the table chain; it sends no form fields and never touches
     * progressDialog.
     */
    public void fetchFaqs() {

        Request<String> request = new StringRequest(Request.Method.POST, Constants.baseUrl + "fetch_faq_tb", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Response : ", response.toString());

                try {
                    Gson gson = new Gson();
                    FaqResponse faqResponse = gson.fromJson(response, FaqResponse.class);

                    if (faqResponse.getStatusCode() == Constants.successCode) {

                        // The raw JSON text is stored as received, and only on a success status;
                        // any other outcome keeps the previously stored text.
                        PrefsManager.getInstance(ActivityMain.this).putString("faqs_string",response);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Response : ", error.toString());

            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        Volley.newRequestQueue(ActivityMain.this).add(request);

    }
    /**
     * Builds the confirm dialog from the update layout. Cancel dismisses it and shows the folder
     * screen; OK dismisses it, fetches FAQs and starts the chain. Any exception while building it
     * is caught and dropped.
     */
    private void showUpdateDialog() {

        try {

            updateDialog = new Dialog(this);
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            updateDialog.setContentView(R.layout.update);
            // Runs on every way the dialog closes, both buttons and cancelling alike, so the sync
            // button hidden by the tap always comes back.
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    syncButton.setVisibility(View.VISIBLE);
                }
            });


            updateDialog.show();

            Button cancel_button = (Button) updateDialog.findViewById(R.id.btnCancle);
            Button ok_button = (Button) updateDialog.findViewById(R.id.btnOk);

            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    updateDialog.dismiss();
                    showFragment(111, null);

                }
            });

            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    updateDialog.dismiss();
                    fetchFaqs();

                    // Offline, startSync does nothing, so OK then leaves the screen as it was
                    // after closing the dialog.
                    startSync(PrefsManager.getInstance(ActivityMain.this).getString("admin_id"), true);

                }
            });


        } catch (Exception e) {

        }
    }

}
