/*
 * Shows the support contacts for the logged-in user and offers a way to the FAQ screen.
 * onViewCreated finds the views and reads the user id stored under "user_id" in PrefsManager. It
 * loads that user through UserDao and copies the institute, admin email and mobile number into the
 * text views. The button asks the hosting ActivityMain to show screen 999.
 */
package com.landelio.pmgclasses.chapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.ActivityMain;
import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.dao.UserDao;
import com.landelio.pmgclasses.model.User;
import com.landelio.pmgclasses.util.PrefsManager;

/**
 * The institute's support contacts for the logged-in user, and a way to the FAQs (code 999).
 */
public class SupportFragment extends Fragment {
    private TextView instituteText;
    private TextView emailText;
    private TextView mobileText;
    private Button faqButton;

    public SupportFragment() {

    }

    /**
     * Factory that attaches the arguments; nothing in this fragment reads them.
     */
    public static SupportFragment newInstance(Bundle args) {
        SupportFragment fragment = new SupportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        instituteText = (TextView) view.findViewById(R.id.tvInstitute);
        emailText = (TextView) view.findViewById(R.id.tvEmail);
        mobileText = (TextView) view.findViewById(R.id.tvMobile);
        faqButton = (Button) view.findViewById(R.id.btnFaqs);

        // The returned user is used without a null check, so the lookup has to find a user for the
        // saved id before the three setText calls run.
        User user = new UserDao().getUser(PrefsManager.getInstance(getActivity()).getString("user_id"));
        instituteText.setText(user.getInstitute());
        emailText.setText(user.getAdminEmail());
        mobileText.setText(user.getMobile());

        // The cast requires ActivityMain as the host; under any other activity the click throws
        // ClassCastException.
        faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityMain) getActivity()).showFragment(999, null);
            }
        });
    }
}
