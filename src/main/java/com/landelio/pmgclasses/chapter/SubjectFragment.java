/*
 * Shows the subjects of one course in a grid. onCreate reads the course id and name from the
 * arguments, and onCreateView inflates the layout. onViewCreated then sets the title, queries
 * SubjectDao for that course's subjects and hands them to SubjectAdapter together with the tile
 * backgrounds. The empty-state text is shown only when the query returns no subjects.
 */
package com.landelio.pmgclasses.chapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.adapters.SubjectAdapter;
import com.landelio.pmgclasses.dao.SubjectDao;
import com.landelio.pmgclasses.model.Subject;

import java.util.ArrayList;

/**
 * The subjects of one course as coloured tiles; a tile opens the subject's chapters (code 333).
 */
public class SubjectFragment extends Fragment {
    private GridView gridView;
    private TextView titleText;
    private TextView emptyText;
    private String courseId;
    private String courseName;
    /**
     * Six tile backgrounds handed to SubjectAdapter as they are; the adapter decides how to pick
     * among them.
     */
    Integer[] drawables = {
            R.drawable.rec, R.drawable.rec2, R.drawable.rec3,
            R.drawable.rec4, R.drawable.rec5, R.drawable.rec6};

    public SubjectFragment() {

    }

    /**
     * Factory that attaches the arguments; the bundle should carry "id" and "subject", the two
     * keys onCreate reads.
     */
    public static SubjectFragment newInstance(Bundle args) {
        SubjectFragment fragment = new SubjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so the title is blank and the subject query
        // receives a null course id.
        if (getArguments() != null) {
            courseId = getArguments().getString("id");
            courseName = getArguments().getString("subject");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_subject, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        gridView = (GridView) view.findViewById(R.id.gvSubject);
        emptyText = (TextView) view.findViewById(R.id.tvNoitem);
        titleText.setText(courseName);

        // Read synchronously every time the view is created, so the grid shows the database as it
        // is at that moment.
        ArrayList<Subject> subjects = new SubjectDao().getSubjectsByCourse(courseId);
        emptyText.setVisibility(subjects.size() == 0 ? View.VISIBLE : View.GONE);
        gridView.setAdapter(new SubjectAdapter(getActivity(), subjects, courseName, drawables));
    }
}
