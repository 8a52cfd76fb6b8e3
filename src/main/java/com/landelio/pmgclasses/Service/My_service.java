/*
 * Runs a started service that, every two hours while the SPLASH_SCREEN login value is non-empty,
 * shows a centred overlay with an animated sync image and refreshes the app's locally stored
 * course data from the server. onStartCommand begins a Handler loop that reposts itself. Each tick
 * starts a SyncTask: its onPreExecute adds the overlay, and its doInBackground queues a FAQ
 * request plus the first of a chain of Volley POSTs. The chain runs courses, subjects, chapters,
 * lectures, then playback logs, and each step starts the next only on success. The overlay view
 * and window manager are shared fields, and whichever callback ends the chain removes the overlay.
 */
package com.landelio.pmgclasses.Service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.dao.ChapterDao;
import com.landelio.pmgclasses.dao.CourseDao;
import com.landelio.pmgclasses.dao.LectureDao;
import com.landelio.pmgclasses.dao.PlaybackLogDao;
import com.landelio.pmgclasses.dao.SubjectDao;
import com.landelio.pmgclasses.model.ChapterResponse;
import com.landelio.pmgclasses.model.CourseResponse;
import com.landelio.pmgclasses.model.FaqResponse;
import com.landelio.pmgclasses.model.LectureResponse;
import com.landelio.pmgclasses.model.PlaybackLog;
import com.landelio.pmgclasses.model.PlaybackLogResponse;
import com.landelio.pmgclasses.model.SubjectResponse;
import com.landelio.pmgclasses.util.Constants;
import com.landelio.pmgclasses.util.LoginPrefs;
import com.landelio.pmgclasses.util.PrefsManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class My_service extends Service
{
    /**
     * Created anew on each onStartCommand. Clearing its pending posts, in onDestroy or at the next
     * start, is what stops the repeating sync.
     */
    Handler handler;
    WindowManager windowManager;
    /**
     * Overlay added by the latest SyncTask. It stays non-null but detached after removeOverlay
     * runs, and it is null until the first sync.
     */
    View popupView;
    /**
     * Read from login prefs on each start and again after each playback-log reply. The repeating
     * tick skips the sync while it is empty.
     */
    private String splashStatus;

    private boolean  syncEnabled = true;
    /**
     * Delay between syncs in milliseconds: 7,200,000 / 1000 / 60 / 60 = 2 hours. The first sync
     * also waits this long, because the loop starts with postDelayed rather than an immediate run.
     */
    int syncIntervalMs = 7200000;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service is only ever started.
        return null;
    }
    @Override
    public void onCreate() {
        Toast.makeText(this, "Service Created", Toast.LENGTH_LONG).show();
    }
    @Override
    public void onDestroy() {
        Toast.makeText(this, "Service Stopped", Toast.LENGTH_LONG).show();
        if (handler != null) {
            // Drops the pending tick so that no further SyncTask starts after the service stops.
            handler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    public void onStart(Intent intent, int startid) {
        Toast.makeText(this, "Service Started", Toast.LENGTH_LONG).show();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        splashStatus = LoginPrefs.getLoginValue(this,"SPLASH_SCREEN");
        if(splashStatus.equals(""))
        {
        }
        // A Handler created here posts to the thread running onStartCommand, which is the main
        // thread for a service. That matters because AsyncTask.execute must be called from the
        // main thread. The previous start's loop is cancelled first, so only one loop runs.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (! splashStatus.equals("")) {
                    // An empty login value only skips this tick; the reschedule below runs either
                    // way, so syncing resumes once the value is set.
                    new SyncTask().execute(new String[0]);
                }

                // Re-posting itself keeps the sync repeating every interval until the service is
                // started again or destroyed.
                handler.postDelayed(this, syncIntervalMs);
            }
        }, syncIntervalMs);
        // START_NOT_STICKY means the system does not recreate the service after killing it, so the
        // loop stays stopped until something starts the service again.
        return START_NOT_STICKY;
    }

    /**
     * Volley delivers responses later on the main thread, so doInBackground and onPostExecute
     * usually finish while the chain is still running. That is why the chain's callbacks, not
     * onPostExecute, remove the overlay.
     */
    public class SyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, so the overlay is added from there. The view and manager are
            // kept in fields because the callback that ends the chain removes the overlay; an
            // overlay still shown from an unfinished chain is removed before it is replaced.
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            removeOverlay();
            popupView = layoutInflater.inflate(R.layout.service_popup, null);
            ImageView ivStatusSign = (ImageView) popupView.findViewById(R.id.ivStatusSign);
            // Sized to its content, shown as a phone-type window above other apps, with
            // FLAG_NOT_FOCUSABLE so the overlay never takes key input focus; TRANSLUCENT keeps the
            // image's transparency.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.CENTER;
            // With CENTER gravity, x and y are offsets from the middle, so 0,0 places the overlay
            // exactly in the centre.
            params.x = 0;
            params.y = 0;
            // Glide loads the image asynchronously, so the view may be added before the animation
            // appears.
            Glide.with(getApplication()).load(R.drawable.sync_gif).into(ivStatusSign);
            windowManager.addView(popupView, params);
        }
        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                fetchFaqs();
                // Only queues the first request of the chain. The admin id is read from
                // preferences at this point and carried unchanged through every later step.
                refreshCourses(PrefsManager.getInstance(getApplicationContext()).getString("admin_id"),true);
            }
            catch (Exception e)
            {
                try
                {
                    e.printStackTrace();
                }
                catch (Exception e1) {
                    e1.printStackTrace();
                    return "Exception: " + e1.getMessage();
                }
            }
            // An empty string marks normal completion. The outer catch also falls through to here
            // after printing the trace.
            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            // result is never null here, because doInBackground always returns a string.
            Log.d("data",result.toString());
        }

    }

    /**
     * Stores the raw FAQ JSON in preferences only when the status matches Constants.successCode.
     * A failed or unparseable reply keeps the previous copy.
     */
    private void fetchFaqs() {
        // Runs alongside the course chain rather than inside it, so its outcome never affects the
        // overlay or data_syncd.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, Constants.baseUrl + "fetch_faq_tb", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response : ", response.toString());
                try {
                    Gson gson = new Gson();
                    FaqResponse faqsResponse = gson.fromJson(response, FaqResponse.class);
                    if (faqsResponse.getStatusCode() == Constants.successCode) {
                        PrefsManager.getInstance(My_service.this.getApplicationContext()).putString("faqs_string", response);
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
        // Timeout 10,000 ms, one retry, backoff multiplier 1.0. The retry's timeout grows to
        // 10,000 + 10,000 × 1.0 = 20,000 ms, so one request can take about 30 s before the error
        // listener runs. Every request in this class uses the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /** Removes the sync overlay if it is still shown. */
    private void removeOverlay() {
        // The getParent check makes sure the view is still attached, because removeView on a
        // detached view throws. A second call from a late callback therefore does nothing.
        if (popupView != null && popupView.getParent() != null) {
            windowManager.removeView(popupView);
        }
    }

    /**
     * Entry point of the chain. reload is passed down unchanged through every step.
     */
    private void refreshCourses(final String adminId,boolean reload)
    {
        fetchCourses(adminId,reload);
    }


    /**
     * First link: when the status matches Constants.successCode, it replaces all stored courses
     * and starts fetchSubjects. Otherwise the early return is skipped and the overlay is removed.
     */
    private void fetchCourses(final String adminId,final boolean reload) {
        if (reload) {
            if (splashStatus.equals("0")) {
            }

        }

        Request<String> stringRequest = new StringRequest(Request.Method.POST, Constants.baseUrl + "fetch_course_tb", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    CourseResponse courseResponse = gson.fromJson(response, CourseResponse.class);
                    if (courseResponse.getStatusCode() == Constants.successCode) {
                        CourseDao dao = new CourseDao();
                        // Wiping before inserting makes the table mirror the reply. For example, 5
                        // stored courses and a reply of 3 leaves 3, and a reply with an empty list
                        // leaves the table empty.
                        dao.deleteAll();
                        for (int i = 0; i < courseResponse.getData().size(); i++) {
                            dao.insert(courseResponse.getData().get(i));
                        }
                        dao.findAll();
                        fetchSubjects(adminId,reload);
                        // Returning here skips the removeOverlay below, so the overlay stays up
                        // while the next link runs.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed link ends the chain, so its overlay is removed.
                removeOverlay();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeOverlay();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley sends the map from getParams as the form body of the POST.
                params.put("admin_id", adminId);
                params.put("user_id", PrefsManager.getInstance(My_service.this.getApplicationContext()).getString("user_id"));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Fourth link, after chapters. Unlike the other links it sends only admin_id, and on success
     * it hands on to fetchRegFiles.
     */
    private void fetchLectures(final String adminId,final boolean reload) {
        Request<String> stringRequest = new StringRequest(Request.Method.POST, Constants.baseUrl + "fetch_lecture_tb", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    LectureResponse lectureResponse = gson.fromJson(response, LectureResponse.class);
                    if (lectureResponse.getStatusCode() == Constants.successCode) {
                        LectureDao dao = new LectureDao();
                        dao.deleteAll();
                        for (int i = 0; i < lectureResponse.getData().size(); i++) {
                            dao.insert(lectureResponse.getData().get(i));
                        }
                        dao.findAll();
                        fetchRegFiles(adminId,reload);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed link ends the chain, so its overlay is removed.
                removeOverlay();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeOverlay();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("admin_id", adminId);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Last link: it merges the server's playback logs with the stored ones, then removes the
     * overlay. Only a network error skips setting data_syncd.
     */
    private void fetchRegFiles(final String adminId,final boolean reload) {
        Request<String> stringRequest = new StringRequest(Request.Method.POST, Constants.baseUrl + "fetch_regfile_tb", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response : ", response.toString());
                    try {
                        Gson gson = new Gson();
                        PlaybackLogResponse playbackLogResponse = gson.fromJson(response, PlaybackLogResponse.class);
                        if (playbackLogResponse.getStatusCode() == Constants.successCode) {
                            PlaybackLogDao dao = new PlaybackLogDao();
                            // keep stored entries whose last update is unchanged, otherwise take the server's entry
                            ArrayList<PlaybackLog> newEntries = new ArrayList<>();
                            for (int i = 0; i < playbackLogResponse.getData().size(); i++) {
                                PlaybackLog newData = null;
                                // Entries are matched by lecture id through findByCode. Example:
                                // stored lecture 7 with lastUpdate A and a reply for 7 with A
                                // keeps the stored row; a reply with B takes the reply's row;
                                // lecture 9, not yet stored, takes the reply's row.
                                if (dao.findByCode(playbackLogResponse.getData().get(i).getLectureId()) != null) {
                                    if (!dao.findByCode(playbackLogResponse.getData().get(i).getLectureId()).getLastUpdate().equals(playbackLogResponse.getData().get(i).getLastUpdate())) {
                                        dao.deleteById(playbackLogResponse.getData().get(i).getLectureId());
                                        newData = playbackLogResponse.getData().get(i);
                                    } else {
                                        newData = dao.findByCode(playbackLogResponse.getData().get(i).getLectureId());
                                    }
                                } else {
                                    newData = playbackLogResponse.getData().get(i);
                                }
                                newEntries.add(newData);
                            }
                            // The table is wiped before the merged list is written, so a stored
                            // entry whose lecture id is missing from the reply is dropped.
                            dao.deleteAll();
                            Log.e("Total Permissin : ", "" + dao.findAll().size());
                            for (int i = 0; i < newEntries.size(); i++) {
                                dao.insert(newEntries.get(i));
                            }
                            // Refreshes the field that the repeating tick checks, so a login value
                            // cleared in the meantime stops the next sync.
                            splashStatus = LoginPrefs.getLoginValue( My_service.this.getApplication(),"SPLASH_SCREEN");
                            splashStatus.equals("0");
                            splashStatus.equals("2");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (syncEnabled) {

                        }
                    }

                // Runs after the try/catch, so the overlay is removed and data_syncd is set even
                // when parsing failed or the status was not 200.
                removeOverlay();

                // The flag therefore means the chain reached its last reply, not that every table
                // holds new data.
                PrefsManager.getInstance(My_service.this.getApplicationContext()).putBoolean("data_syncd", true);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (syncEnabled) {
                }
                removeOverlay();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("admin_id", adminId);
                params.put("user_id", PrefsManager.getInstance(My_service.this.getApplicationContext()).getString("user_id"));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Second link: replaces all subjects through SubjectDao's own method names, then starts
     * fetchChapters.
     */
    private void fetchSubjects(final String adminId,final boolean reload) {
        Request<String> stringRequest = new StringRequest(Request.Method.POST, Constants.baseUrl + "fetch_subject_tb", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    SubjectResponse subjectResponse = gson.fromJson(response, SubjectResponse.class);
                    if (subjectResponse.getStatusCode() == Constants.successCode) {
                        SubjectDao dao = new SubjectDao();
                        dao.deleteAllSubjects();
                        for (int i = 0; i < subjectResponse.getData().size(); i++) {
                            dao.insertSubject(subjectResponse.getData().get(i));
                        }
                        dao.getAllSubjects();
                        fetchChapters(adminId,reload);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed link ends the chain, so its overlay is removed.
                removeOverlay();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeOverlay();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("admin_id", adminId);
                params.put("user_id", PrefsManager.getInstance(My_service.this.getApplicationContext()).getString("user_id"));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Third link: replaces all chapters and starts fetchLectures. As in each earlier link, any
     * failure ends the chain here and removes the overlay.
     */
    private void fetchChapters(final String adminId,final boolean reload) {
        Request<String> stringRequest = new StringRequest(Request.Method.POST, Constants.baseUrl + "fetch_chapter_tb", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    ChapterResponse chapterResponse = gson.fromJson(response, ChapterResponse.class);
                    if (chapterResponse.getStatusCode() == Constants.successCode) {
                        ChapterDao dao = new ChapterDao();
                        dao.deleteAll();
                        for (int i = 0; i < chapterResponse.getData().size(); i++) {
                            dao.insert(chapterResponse.getData().get(i));
                        }
                        dao.findAll();
                        fetchLectures(adminId,reload);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed link ends the chain, so its overlay is removed.
                removeOverlay();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeOverlay();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("admin_id", adminId);
                params.put("user_id", PrefsManager.getInstance(My_service.this.getApplicationContext()).getString("user_id"));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
