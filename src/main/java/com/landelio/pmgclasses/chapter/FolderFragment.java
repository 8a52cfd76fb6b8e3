/*
 * Shows the signed-in user's name and a grid of locally stored courses, after checking the stored
 * credentials against the local user table. onViewCreated binds the views, wires the menu icon to
 * the host activity's drawer, hides the grid when the "check" preference is "hide", and runs
 * UserDao.checkLogin with the stored user id and password, showing an error dialog if it fails.
 * Loading the courses is posted 100 ms later on a Handler, where CourseDao.findAll fills a
 * CourseAdapter together with the drawables array.
 */
package com.landelio.pmgclasses.chapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.ActivityMain;
import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.adapters.CourseAdapter;
import com.landelio.pmgclasses.dao.CourseDao;
import com.landelio.pmgclasses.dao.UserDao;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.PrefsManager;

public class FolderFragment extends Fragment {
    private Context context;
    private GridView gridView;
    private TextView emptyText;
    private ImageView menuIcon;
    private TextView usernameText;
    /**
     * Background images passed to CourseAdapter alongside the course list; six entries.
     */
    Integer[] drawables = {
            R.drawable.rec, R.drawable.rec2, R.drawable.rec3,
            R.drawable.rec4, R.drawable.rec5, R.drawable.rec6};
    private String checkValue;

    public FolderFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_folder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        menuIcon = (ImageView) view.findViewById(R.id.menu);
        usernameText = (TextView) view.findViewById(R.id.username);
        gridView = (GridView) view.findViewById(R.id.gvLecture);
        emptyText = (TextView) view.findViewById(R.id.tvNoitem);
        // Hidden until the delayed load finds no courses.
        emptyText.setVisibility(View.GONE);
        usernameText.setText(PrefsManager.getInstance(context).getString("userName"));

        // The host must be ActivityMain, or the cast in the click handler throws
        // ClassCastException.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityMain) getContext()).openDrawer();
            }
        });
        checkValue = PrefsManager.getInstance(getActivity()).getString("check");
        if ("hide".equals(checkValue)) {
            gridView.setVisibility(View.GONE);
        }
        checkValue = PrefsManager.getInstance(getActivity()).getString("check");
        UserDao dao = new UserDao();
        // A failed local check only shows the dialog; the course grid is still loaded below.
        boolean action = dao.checkLogin(PrefsManager.getInstance(getActivity()).getString("user_id").trim(),
                PrefsManager.getInstance(getActivity()).getString("PASSWORD").trim());
        if (!action) {
            AppUtils.showErrorDialog(getActivity(), "Please contact to administrator..!!");
        }
        // The grid is filled on a later main-thread message, 100 ms after view creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CourseDao courseDao = new CourseDao();
                // With no courses the empty label shows, and the adapter is still set with the
                // empty list.
                if (courseDao.findAll().size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                }
                CourseAdapter itemsListAdapter = new CourseAdapter(context, courseDao.findAll(), drawables);
                gridView.setAdapter(itemsListAdapter);
            }
        }, 100);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }
}
