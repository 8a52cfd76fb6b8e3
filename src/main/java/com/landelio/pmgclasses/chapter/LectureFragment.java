/*
 * Lists the lectures of one chapter from the local database, keeping only those the playback log
 * allows, and opens the matching screen when one is tapped. The chapter id comes from the "id"
 * argument in onCreate; onViewCreated and onResume each post a 100 ms delayed load that reads the
 * chapter's lectures, shows the empty label when there are none, and sets a VideoAdapter over
 * filterAllowed's result. A tap re-reads the lecture's PlaybackLog, checks its end date and
 * remaining plays, and starts a quiz, PDF or video activity. Because each load replaces the
 * adapter field, the click handler reads from the latest one.
 */
package com.landelio.pmgclasses.chapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.AVideoActivity;
import com.landelio.pmgclasses.Pdf_view;
import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.Startmocktest;
import com.landelio.pmgclasses.adapters.VideoAdapter;
import com.landelio.pmgclasses.dao.LectureDao;
import com.landelio.pmgclasses.dao.PlaybackLogDao;
import com.landelio.pmgclasses.model.Lecture;
import com.landelio.pmgclasses.model.PlaybackLog;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.Constants;

import java.util.ArrayList;

public class LectureFragment extends Fragment {
    private GridView gridView;
    private String chapterId;
    private VideoAdapter adapter;
    private TextView emptyText;

    public LectureFragment() {

    }

    /**
     * Keeps the input order; for lectures A, B, C where only B's log has plays left, the result is
     * [B]. The log table is read once for the whole list.
     */
    private ArrayList<Lecture> filterAllowed(ArrayList<Lecture> lectures) {
        ArrayList<Lecture> filtered = new ArrayList<>();
        PlaybackLogDao permissionDao = new PlaybackLogDao();
        ArrayList<PlaybackLog> logs = permissionDao.findAll();
        for (int i = 0; i < lectures.size(); i++) {
            if (hasPermission(logs, lectures.get(i).getId())) {
                filtered.add(lectures.get(i));
            }
        }
        return filtered;
    }

    // The first entry for the lecture decides; it must have plays left.
    private boolean hasPermission(ArrayList<PlaybackLog> logs, String id) {
        // A lecture with no matching log stays hidden.
        boolean result = false;
        for (PlaybackLog log : logs) {
            if (log.getLectureId().equals(id)) {
                // Only a noOfPlay of exactly "0" blocks the lecture; any other string, including a
                // negative or non-numeric one, allows it.
                result = (!log.getNoOfPlay().equals("0"));
                break;
            }
        }
        return result;
    }
    /**
     * The given bundle becomes the arguments directly, so it should carry "id" for the chapter.
     */
    public static LectureFragment newInstance(Bundle args) {
        LectureFragment fragment = new LectureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment resumes, for example after returning from a played
        // lecture, so changes to the playback log show up in the grid.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LectureDao lectureDao = new LectureDao();
                ArrayList<Lecture> lectures = lectureDao.findByChapterId(chapterId);
                // The empty label reflects the unfiltered count: a chapter with lectures but none
                // allowed shows an empty grid without the label.
                if (lectures.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                }
                // The chapter is queried a second time here; the first result is used only for the
                // empty check.
                adapter = new VideoAdapter(getActivity(), filterAllowed(lectureDao.findByChapterId(chapterId)));
                gridView.setAdapter(adapter);
            }
        }, 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.lecture_folder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) view.findViewById(R.id.gvLecture);
        emptyText = (TextView) view.findViewById(R.id.tvNoitem);
        emptyText.setVisibility(View.GONE);
        // Same load as in onResume; on first display both run, so the grid is set twice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LectureDao lectureDao = new LectureDao();
                ArrayList<Lecture> lectures = lectureDao.findByChapterId(chapterId);
                if (lectures.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                }
                adapter = new VideoAdapter(getActivity(), filterAllowed(lectureDao.findByChapterId(chapterId)));
                gridView.setAdapter(adapter);
            }
        }, 100);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean videoEnable = true;
                PlaybackLogDao permissionDao = new PlaybackLogDao();
                // The log is looked up by the lecture id and read fresh on each tap, so it
                // reflects any change since the grid was built.
                PlaybackLog playbackLog = permissionDao.findByCode(adapter.getItem(position).getId());
                try {
                    if (playbackLog != null) {
                        // An end date in the past blocks playback regardless of plays left.
                        if (AppUtils.isPastDate(playbackLog.getEndDate())) {
                            AppUtils.showStatusDialog(getActivity(), Constants.errorCode, "Your video has been expired. Please sync data or contact to Administrator");
                        } else {
                            // noOfPlay must parse as an integer; a non-number throws
                            // NumberFormatException, which the catch below turns into the generic
                            // dialog. Zero or less leaves videoEnable false and the tap does
                            // nothing.
                            if (Integer.parseInt(playbackLog.getNoOfPlay()) > 0) {
                                videoEnable = true;
                            } else {
                                videoEnable = false;
                            }
                            if (videoEnable) {
                                // "0" and "1" are LectureDao's placeholders for no quiz and no pdf.
                                Lecture lecture = adapter.getItem(position);
                                Intent intent = new Intent(getActivity(), AVideoActivity.class);
                                // A quiz id wins over a PDF: a lecture with both opens
                                // Startmocktest. Only when neither is set does AVideoActivity
                                // open.
                                if (!lecture.getQuizId().equals("0")) {
                                    intent = new Intent(getActivity(), Startmocktest.class);
                                } else if (!lecture.getPdfUrl().equals("1")) {
                                    intent = new Intent(getActivity(), Pdf_view.class);
                                    intent.putExtra("doc", lecture.getPdfUrl());
                                    intent.putExtra("file_name", lecture.getFileName());
                                }
                                // Every target activity gets the whole Lecture under "filename",
                                // which putExtra accepts only for a Serializable or Parcelable
                                // type.
                                intent.putExtra("filename", lecture);
                                startActivity(intent);
                            }
                        }
                    } else {
                        AppUtils.showStatusDialog(getActivity(), Constants.errorCode, "No permission found to play this video. Please sync data or contact to Administrator");
                    }
                } catch (Exception e) {
                    // Catches parse failures and any exception from starting the activity.
                    AppUtils.showStatusDialog(getActivity(), Constants.errorCode, "Please contact to Administrator to play.");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments chapterId stays null and the lookups run with a null chapter id.
            chapterId = getArguments().getString("id");
            String subjectName = getArguments().getString("subject");
        }
    }
}
