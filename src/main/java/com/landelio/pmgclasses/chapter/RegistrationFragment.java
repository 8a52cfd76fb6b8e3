/*
 * Registers the device with a user account. The three fields are checked for emptiness in order,
 * then the user and admin ids are sent to the server. The reply must have a "success" status and
 * then a password equal to the one typed. On a match, the stored users are replaced by this one
 * and its id, password, token, registration code and contact details go to preferences with
 * "is_registered" set. The host ActivitySplash is then called with code 1; every other outcome,
 * network failure included, shows an error dialog.
 */
package com.landelio.pmgclasses.chapter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.ActivitySplash;
import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.api.ApiClient;
import com.landelio.pmgclasses.api.ApiService;
import com.landelio.pmgclasses.dao.UserDao;
import com.landelio.pmgclasses.model.LoginResponse;
import com.landelio.pmgclasses.model.User;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.Constants;
import com.landelio.pmgclasses.util.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers the device: the user is fetched from the server by user id and admin id, checked
 * against the typed password, stored, and the login form is shown.
 */
public class RegistrationFragment extends Fragment {
    private EditText userIdField;
    private EditText adminIdField;
    private EditText passwordField;
    private Button registerButton;
    private ProgressDialog progressDialog;

    public RegistrationFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userIdField = (EditText) view.findViewById(R.id.etUserId);
        adminIdField = (EditText) view.findViewById(R.id.etAdminId);
        passwordField = (EditText) view.findViewById(R.id.etPassword);
        registerButton = (Button) view.findViewById(R.id.btnSubmit);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first empty field gets an error per tap; lengths are checked untrimmed,
                // so spaces alone pass here and are trimmed to empty before sending.
                if (userIdField.getText().length() == 0) {
                    userIdField.setError("Please Enter User ID");
                } else if (adminIdField.getText().length() == 0) {
                    adminIdField.setError("Please Enter Admin ID");
                } else if (passwordField.getText().length() == 0) {
                    passwordField.setError("Please Enter Password");
                } else {
                    // The ids are trimmed, but the password goes to the comparison exactly as
                    // typed, spaces included.
                    register(userIdField.getText().toString().trim(),
                            adminIdField.getText().toString().trim(),
                            passwordField.getText().toString());
                }
            }
        });
    }

    private void register(String userId, String adminId, final String password) {
        // A new dialog is made for each attempt and kept in a field so both callbacks can dismiss
        // it before doing anything else.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        ApiClient.getClient().create(ApiService.class).fetchUser(userId, adminId).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                progressDialog.dismiss();
                LoginResponse res = response.body();
                // The status is checked first, so getData is read only for a success reply.
                if (!res.getStatus().equals("success")) {
                    AppUtils.showStatusDialog(getActivity(), Constants.errorCode, res.getMessage());
                } else if (!res.getData().getPassword().equals(password)) {
                    AppUtils.showStatusDialog(getActivity(), Constants.errorCode, "Wrong password...");
                } else {
                    User user = res.getData();
                    UserDao dao = new UserDao();
                    // Deleting before inserting leaves this user as the only stored one.
                    dao.deleteAllUsers();
                    dao.insertUser(user);
                    PrefsManager prefs = PrefsManager.getInstance(getActivity());
                    // Other screens read these values by key, so the key spellings must stay
                    // exactly as written.
                    prefs.putString("userIDD", user.getId());
                    prefs.putString("PASSWORD", password);
                    prefs.putString("token", user.getToken());
                    prefs.putBoolean("is_registered", true);
                    prefs.putString("registerd", user.getRegistrationCode());
                    prefs.putString("email", user.getEmail());
                    prefs.putString("phone", user.getPhone());
                    ((ActivitySplash) getActivity()).showFragment(1, null);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showStatusDialog(getActivity(), Constants.errorCode, t.getMessage());
            }
        });
    }
}
