/*
 * Lists the chapters of one subject, named by the "id" and "subject" arguments that newInstance
 * attaches. The chapters are read from local storage when the view is created and shown by name in
 * a plain list. When there are none, a "no item" text is shown. The list is kept in a field so a
 * tapped position maps back to its Chapter. A tap hands that chapter's id and name to the host
 * ActivityMain under the same "id" and "subject" keys.
 */
package com.landelio.pmgclasses.chapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.ActivityMain;
import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.dao.ChapterDao;
import com.landelio.pmgclasses.model.Chapter;

import java.util.ArrayList;

/**
 * The chapters of one subject as a list; a chapter opens its lectures (code 444).
 */
public class ChapterFragment extends Fragment {
    private ListView listView;
    private TextView titleText;
    private TextView emptyText;
    private String subjectId;
    private String subjectName;
    private ArrayList<Chapter> chapters;

    public ChapterFragment() {

    }

    public static ChapterFragment newInstance(Bundle args) {
        ChapterFragment fragment = new ChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so the title is blank and the chapter lookup
        // receives a null subject id.
        if (getArguments() != null) {
            subjectId = getArguments().getString("id");
            subjectName = getArguments().getString("subject");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chapter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        listView = (ListView) view.findViewById(R.id.lvChapter);
        emptyText = (TextView) view.findViewById(R.id.tvNoitem);
        titleText.setText(subjectName);

        chapters = new ChapterDao().findBySubjectId(subjectId);
        // Names are added in the same order as chapters, so list position i is chapters.get(i) in
        // the click handler.
        ArrayList<String> names = new ArrayList<>();
        for (Chapter chapter : chapters) {
            names.add(chapter.getChapter());
        }
        emptyText.setVisibility(chapters.size() == 0 ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Chapter chapter = chapters.get(position);
                Bundle b = new Bundle();
                b.putString("id", chapter.getId());
                b.putString("subject", chapter.getChapter());
                ((ActivityMain) getActivity()).showFragment(444, b);
            }
        });
    }
}
