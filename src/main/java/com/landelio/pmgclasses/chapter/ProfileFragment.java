/*
 * Shows the logged-in user's profile, read from local storage by the "user_id" preference. The
 * picture comes from a file path in the "imgf" preference when one is set. Logout clears the
 * "is_loggedId" flag and hands control back to ActivitySplash with a "logout" extra. It also
 * finishes the hosting activity, so Back does not return to this screen.
 */
package com.landelio.pmgclasses.chapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.ActivitySplash;
import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.dao.UserDao;
import com.landelio.pmgclasses.model.User;
import com.landelio.pmgclasses.util.PrefsManager;

import java.io.File;

/**
 * The logged-in user's details, profile picture and a logout button.
 */
public class ProfileFragment extends Fragment {
    private ImageView profileImage;
    private TextView nameText;
    private TextView usernameText;
    private TextView emailText;
    private TextView phoneText;
    private TextView instituteText;
    private Button logoutButton;

    public ProfileFragment() {

    }

    public static ProfileFragment newInstance(Bundle args) {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        profileImage = (ImageView) view.findViewById(R.id.imgProfile);
        nameText = (TextView) view.findViewById(R.id.tvName);
        usernameText = (TextView) view.findViewById(R.id.tvUsername);
        emailText = (TextView) view.findViewById(R.id.tvEmail);
        phoneText = (TextView) view.findViewById(R.id.tvPhone);
        instituteText = (TextView) view.findViewById(R.id.tvInstitute);
        logoutButton = (Button) view.findViewById(R.id.btnLogout);

        PrefsManager prefs = PrefsManager.getInstance(getActivity());
        // Every field comes from the one stored User matching the preference id; the views are
        // filled once here, so later changes show only when the view is recreated.
        User user = new UserDao().getUser(prefs.getString("user_id"));
        nameText.setText(user.getFirstName() + " " + user.getLastName());
        usernameText.setText(user.getUsername());
        emailText.setText(user.getEmail());
        phoneText.setText(user.getPhone());
        instituteText.setText(user.getInstitute());
        // Without a stored path the layout's default image stays; with one, the image is loaded
        // straight from the file URI.
        if (prefs.getString("imgf") != null) {
            profileImage.setImageURI(Uri.fromFile(new File(prefs.getString("imgf"))));
        }

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the login flag is cleared; other preferences and the stored user are left
                // in place.
                PrefsManager.getInstance(getActivity()).putBoolean("is_loggedId", false);
                Intent intent = new Intent(getActivity(), ActivitySplash.class);
                intent.putExtra("logout", true);
                startActivity(intent);
                // Finishing after starting the splash removes the profile's activity from the back
                // stack.
                getActivity().finish();
            }
        });
    }
}
