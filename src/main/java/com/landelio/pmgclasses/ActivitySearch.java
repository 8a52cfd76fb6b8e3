/*
 * Lets the user search lectures by file name and open one for playback. Every search trigger
 * (typing, the search icon and the keyboard search action) runs searchLectures. That method
 * queries LectureDao, keeps only lectures whose first playback-log entry has a play count other
 * than "0", and rebinds the grid. The adapter field holds the last non-empty result, so a tap on
 * the grid can look up the lecture, check its PlaybackLog again for expiry and remaining plays,
 * and start AVideoActivity.
 */
package com.landelio.pmgclasses;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.landelio.pmgclasses.dao.LectureDao;
import com.landelio.pmgclasses.dao.PlaybackLogDao;
import com.landelio.pmgclasses.adapters.VideoAdapter;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.Constants;
import com.landelio.pmgclasses.model.Lecture;
import com.landelio.pmgclasses.model.PlaybackLog;

import java.util.ArrayList;

public class ActivitySearch extends AppCompatActivity {
    private ImageView searchIcon;
    private EditText searchInput;
    private GridView gridView;
    private VideoAdapter adapter;

    /**
     * Keeps lectures in their input order, loading all playback logs once per call and checking
     * each lecture against them; e.g. lectures A, B, C with logs {A:"2", C:"0"} give [A].
     */
    private ArrayList<Lecture> getLectureData(ArrayList<Lecture> lectureList){
        ArrayList<Lecture> mLectureList = new ArrayList<>();
        PlaybackLogDao permissionDao = new PlaybackLogDao();
        ArrayList<PlaybackLog> userSubjectPermissionList = permissionDao.findAll();
        for (int i = 0; i < lectureList.size(); i++) {
            if (hasPermission(userSubjectPermissionList, lectureList.get(i).getId()))
                mLectureList.add(lectureList.get(i));
        }
        return mLectureList;
    }

    /**
     * An empty result shows a toast and detaches the adapter so old results leave the grid; the
     * adapter field keeps its previous value, but no item can be tapped in an empty grid.
     */
    private void searchLectures(String searchingText) {
        LectureDao lectureDao = new LectureDao();
        ArrayList<Lecture> lectureList = getLectureData(lectureDao.searchByFileName(searchingText));
        if(lectureList.size()==0){
            Toast.makeText(this, "No Lecture exist.", Toast.LENGTH_SHORT).show();
            gridView.setAdapter(null);
        }else {
            adapter = new VideoAdapter(this, lectureList);
            gridView.setAdapter(adapter);
        }
    }

    // The first entry for the lecture decides; a play count of "0" means no permission.
    private boolean hasPermission(ArrayList<PlaybackLog> userSubjectPermissionArrayList, String id) {
        // Logs [{A,"0"},{A,"5"}] checked for id A return false at the first entry, and the later
        // "5" is never read; counts are compared as strings, not parsed.
        for (PlaybackLog permission : userSubjectPermissionArrayList) {
            if (permission.getLectureId().equals(id)) {
                if (!permission.getNoOfPlay().equals("0")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                continue;
            }
        }
        // A lecture with no log entry at all counts as not permitted, so the search filter drops
        // it.
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        searchIcon = (ImageView) findViewById(R.id.ivSearch);
        // The listener reads searchInput only when clicked, after onCreate has assigned it below,
        // so the assignment order here works.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query only shows a toast; any other text first hides the keyboard and
                // then searches.
                if (searchInput.getText().toString().length() == 0) {
                    Toast.makeText(ActivitySearch.this, "Please enter text to search", Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.hideKeyboard(ActivitySearch.this);
                    searchLectures(searchInput.getText().toString());
                }
            }
        });

        searchInput = (EditText) findViewById(R.id.etSearchView);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deleting the last character, reruns the full search, so
                // the grid follows the text as it is typed.
                searchLectures(searchInput.getText().toString());
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchLectures(searchInput.getText().toString());
                    return true;
                }
                return false;
            }
        });

        gridView = findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PlaybackLogDao permissionDao = new PlaybackLogDao();
                // The adapter holds the list currently shown, so position maps straight to a
                // lecture; its log is fetched again by id at tap time instead of reusing the
                // search filter's result.
                PlaybackLog playbackLog = permissionDao.findByCode(adapter.getItem(position).getId());
                try {
                    if (playbackLog != null) {
                        // Expiry is checked before the play count, so an expired end date blocks
                        // playback even when plays remain.
                        if (AppUtils.isPastDate(playbackLog.getEndDate())) {
                            AppUtils.showStatusDialog(ActivitySearch.this, Constants.errorCode, "Your video has been expired. Please sync data or contact to Administrator");
                        } else {
                            // A count of zero or less starts nothing and shows no message; a
                            // non-numeric count throws NumberFormatException and ends in the
                            // generic contact-administrator dialog below.
                            if (Integer.parseInt(playbackLog.getNoOfPlay()) > 0) {
                                Intent intent = new Intent(ActivitySearch.this, AVideoActivity.class);
                                intent.putExtra("filename", adapter.getItem(position));
                                ActivitySearch.this.startActivity(intent);
                            }
                        }
                    } else {
                        AppUtils.showStatusDialog(ActivitySearch.this, Constants.errorCode, "No permission found to play this video. Please sync data or contact to Administrator");
                    }
                } catch (Exception e) {
                    AppUtils.showStatusDialog(ActivitySearch.this, Constants.errorCode, "Please contact to Administrator to play.");
                }
            }
        });
    }
}
