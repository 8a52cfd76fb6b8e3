/*
 * Signs a user in by checking the typed password against the stored one, refreshing the user
 * record from the server when possible, and then confirming the credentials and login token
 * locally. A click validates the fields, requires the password to match the "PASSWORD" preference
 * and a local user for the typed id, saves that user's ids and names to preferences, then calls
 * performLogin. performLogin sends the ids through Retrofit; on a success status it stores the new
 * token and replaces the local users table with the returned user. Every outcome except a
 * non-success status ends in attemptLogin, which decides whether to open ActivityMain by comparing
 * the token read at view creation with the one now stored.
 */
package com.landelio.pmgclasses.chapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.ActivityMain;
import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.api.ApiClient;
import com.landelio.pmgclasses.api.ApiService;
import com.landelio.pmgclasses.dao.UserDao;
import com.landelio.pmgclasses.model.User;
import com.landelio.pmgclasses.model.LoginResponse;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.Constants;
import com.landelio.pmgclasses.util.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {
    private EditText usernameField;
    private EditText passwordField;
    private Button loginButton;
    private User user;
    private ProgressDialog progressDialog;
    /**
     * savedToken is read once when the view is created and kept as the baseline; loginToken is
     * re-read in attemptLogin after the server may have replaced it.
     */
    private String savedToken, loginToken;
    private String savedUserId;
    private String savedPassword;
    String message;

    public LoginFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
        TextView tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
        usernameField = (EditText) view.findViewById(R.id.etUsername);
        passwordField = (EditText) view.findViewById(R.id.password);
        loginButton = (Button) view.findViewById(R.id.btnSubmit);
        // The id field is prefilled from "userIDD" while the stored password key is "PASSWORD".
        savedUserId = PrefsManager.getInstance(getActivity()).getString("userIDD");
        savedPassword = PrefsManager.getInstance(getActivity()).getString("PASSWORD");
        usernameField.setText(savedUserId);
        passwordField.setText(savedPassword);

        savedToken = PrefsManager.getInstance(getActivity()).getString("token");
        loginToken = PrefsManager.getInstance(getActivity()).getString("TOKEN_LOGIN");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (usernameField.getText().length() == 0) {
                    usernameField.setError("Please Enter User ID");
                } else if (passwordField.getText().length() == 0) {
                    passwordField.setError("Please Enter Password");
                } else {
                    // The typed password is compared untrimmed here, but checkLogin later gets the
                    // trimmed one.
                    if (!passwordField.getText().toString().equals(PrefsManager.getInstance(getActivity()).getString("PASSWORD"))) {
                        AppUtils.showStatusDialog(getActivity(), Constants.errorCode, "Wrong password...");
                        return;
                    }
                    UserDao dao = new UserDao();
                    user = dao.getUser(usernameField.getText().toString().trim());
                    // getUser gives an empty User (no id) when this device holds no such user.
                    if (user != null && user.getId() != null) {
                        PrefsManager.getInstance(getActivity()).putString("admin_id", user.getAdminId());
                        PrefsManager.getInstance(getActivity()).putString("user_id", user.getId());
                        PrefsManager.getInstance(getActivity()).putString("userName", user.getUsername());
                        PrefsManager.getInstance(getActivity()).putString("name", user.getFirstName() + " " + user.getLastName());
                        // These preferences are written before the server call, so they stay set
                        // even if the login then fails.
                        performLogin(user.getId(), user.getAdminId());
                    } else {
                        AppUtils.showStatusDialog(getActivity(), Constants.errorCode,
                                "User or password may be wrong.\nPlease try again!");
                    }
                }
            }

        });
    }

    public void performLogin(String user_id, String admin_id) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // On Android, Retrofit runs enqueue callbacks on the main thread, so views and dialogs can
        // be touched inside them.
        ApiClient.getClient().create(ApiService.class).fetchUser(user_id, admin_id).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse res = response.body();
                // An error status carries no body: the server could not check the user.
                if (res == null) {
                    // Routes through onFailure so the local check in attemptLogin still runs and
                    // the progress dialog is dismissed.
                    onFailure(call, null);
                    return;
                }

                // Dismissed before the status check so the error branch does not leave it showing.
                progressDialog.dismiss();
                String status = res.getStatus();
                message = res.getMessage();
                // The status must equal "success" exactly, case-sensitive.
                if (status.equals("success")) {
                    try {
                        UserDao userDao = new UserDao();
                        PrefsManager.getInstance(getActivity()).putBoolean("is_loggedId", true);
                        PrefsManager.getInstance(getActivity()).putString("TOKEN_LOGIN", res.getData().getToken());
                        // Delete then insert leaves only the returned user in the table; if
                        // getData() is null the exception is caught before the delete, only the
                        // message is toasted, and attemptLogin still runs.
                        userDao.deleteAllUsers();
                        userDao.insertUser(res.getData());

                    } catch (Exception e) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                    attemptLogin();
                    progressDialog.dismiss();
                } else {
                    AppUtils.showStatusDialog(getActivity(), Constants.errorCode, message);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // With no response the decision rests on local data alone.
                attemptLogin();
                progressDialog.dismiss();
            }
        });
    }

    private void attemptLogin() {
        loginToken = PrefsManager.getInstance(getActivity()).getString("TOKEN_LOGIN");
        UserDao userDao = new UserDao();
        // Checks the trimmed typed id and password against the local users table, which may have
        // just been replaced.
        boolean success = userDao.checkLogin(usernameField.getText().toString().trim(),
                passwordField.getText().toString().trim());
        if (success) {
            try {
                if (savedToken == null && loginToken == null) {
                    startActivity(new Intent(getActivity(), ActivityMain.class));
                    getActivity().finish();
                    return;
                }
                // Either token being empty lets the user in. loginToken is tested first, so a null
                // savedToken with loginToken "" passes; other cases with one null token throw
                // here, and the catch falls through to the final dialog.
                if (loginToken.equals("") || savedToken.equals("")) {
                    startActivity(new Intent(getActivity(), ActivityMain.class));
                    getActivity().finish();
                    return;
                }
                // Case-insensitive match of the token seen at view creation and the one stored
                // now; a mismatch shows the dialog and returns.
                if (savedToken.equalsIgnoreCase(loginToken)) {
                    startActivity(new Intent(getActivity(), ActivityMain.class));
                    getActivity().finish();
                } else {
                    AppUtils.showStatusDialog(getActivity(), Constants.errorCode,
                            "User or password may be wrong.\nPlease try again! \n Or Contact to administrator.");
                }
                return;
            } catch (Exception ignore) {
            }
        } else {
            // A failed local check while online ends silently with no dialog; only offline does it
            // fall through to the error dialog.
            boolean isOnline = AppUtils.isOnline(getActivity());
            if (isOnline) {
                return;
            }
        }
        AppUtils.showStatusDialog(getActivity(), Constants.errorCode,
                "User or password may be wrong.\nPlease try again! \n Or Contact to administrator.");
    }
}
