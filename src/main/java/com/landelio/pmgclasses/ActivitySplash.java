/*
 * Hosts the start-up screen and decides where the user goes next. onCreate secures the window,
 * shows the splash fragment and reads the stored token and login token into fields. It also queues
 * a Volley update check and runs the root probe. Each onResume posts a 2-second task, which
 * onPause cancels. With storage permission, that task re-validates a remembered login through
 * Retrofit, or shows the login or registration fragment. After a login check, goToMainOrLogin
 * compares the two startup tokens to decide whether ActivityMain opens.
 */
package com.landelio.pmgclasses;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.landelio.pmgclasses.dao.UserDao;
import com.landelio.pmgclasses.model.LoginResponse;
import com.landelio.pmgclasses.model.User;
import com.landelio.pmgclasses.chapter.LoginFragment;
import com.landelio.pmgclasses.chapter.RegistrationFragment;
import com.landelio.pmgclasses.chapter.SplashFragment;
import com.landelio.pmgclasses.api.ApiClient;
import com.landelio.pmgclasses.api.ApiService;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.Constants;
import com.landelio.pmgclasses.util.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplash extends AppCompatActivity {
    /**
     * Created while the activity is constructed on the main thread, so the posted splash task runs
     * on the UI thread.
     */
    Handler handler = new Handler();
    private Fragment currentFragment;
    private RequestQueue requestQueue;
    /**
     * Both hold the values read from preferences in onCreate; nothing in this class reassigns them
     * afterwards, so goToMainOrLogin always compares these startup values.
     */
    String token = "";
    String loginToken = "";
    private User credentials;
    String userId;

    // Running the command succeeds only when a su binary is present.
    private void checkRootCommand(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            AppUtils.showErrorDialog(this, "Device is rooted..!!");
        } catch (Exception e) {
        } finally {
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Back and outside touches cannot dismiss the dialog, so its only exit opens the download link
     * in a viewer and closes the splash.
     */
    private void showUpdateDialog(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySplash.this);
        builder.setTitle("New Version Available...");
        builder.setMessage("Please update latest version");
        builder.setCancelable(false);
        builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                finish();
            }
        });
        builder.show();
    }

    /**
     * Reads {data:{link,version}} from the server and compares version as an integer with the
     * installed versionCode; e.g. server "12" against installed 11 shows the update dialog, while
     * "11" does nothing. Network errors are ignored, so the splash flow continues without the
     * check.
     */
    private void checkForUpdate() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                Constants.baseUrl + "checkfornewapp",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("responce", String.valueOf(response));
                        try {
                            JSONObject data = response.getJSONObject("data");
                            String link = data.getString("link");
                            String version = data.getString("version");
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            int versionCode = pInfo.versionCode;
                            int serverVersion = Integer.parseInt(version);
                            if (serverVersion > versionCode) {
                                showUpdateDialog(link);
                            }
                        } catch (JSONException | PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {};
        requestQueue.add(request);
    }

    /**
     * Opens ActivityMain when both stored tokens are empty, or when they match ignoring case, e.g.
     * "abc1" and "ABC1"; any other pair shows a credentials error and leaves the user on the
     * splash screen.
     */
    private void goToMainOrLogin() {
        try {
            if (token == null && loginToken == null) {
                startActivity(new Intent(ActivitySplash.this, ActivityMain.class));
            }
            if (loginToken.equals("") && token.equals("")) {
                startActivity(new Intent(ActivitySplash.this, ActivityMain.class));
                finish();
                return;
            }
            if (token.equalsIgnoreCase(loginToken)) {
                startActivity(new Intent(ActivitySplash.this, ActivityMain.class));
                finish();
            } else {
                AppUtils.showStatusDialog(ActivitySplash.this, Constants.errorCode, "User or password may be wrong.\n" +
                        "Please try again! \n Or Contact to administrator.");
            }

        } catch (Exception e) {

        }
    }

    /**
     * Loads the local user whose id was saved under "userIDD" and asks the server to check it
     * again, sending that user's id and admin id.
     */
    private void loginWithServer() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        UserDao dao = new UserDao();
        userId = PrefsManager.getInstance(ActivitySplash.this).getString("userIDD");
        credentials = dao.getUser(userId);
        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<LoginResponse> call = service.fetchUser(credentials.getId(), credentials.getAdminId());
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, retrofit2.Response<LoginResponse> response) {
                LoginResponse loginResponse= response.body();
                // An error status carries no body: the server could not check the user.
                if (loginResponse == null) {
                    onFailure(call, null);
                    return;
                }
                progressDialog.dismiss();
                String status = loginResponse.getStatus();
                String message = loginResponse.getMessage();
                // On success the logged-in flag and new login token are saved and the local user
                // table is replaced with the server copy; a storage error only shows the server
                // message, and navigation still goes ahead.
                if (status.equals("success")) {
                    try {
                        UserDao dao = new UserDao();
                        PrefsManager.getInstance(ActivitySplash.this).putBoolean("is_loggedId", true);
                        PrefsManager.getInstance(ActivitySplash.this).putString("TOKEN_LOGIN", loginResponse.getData().getToken());
                        dao.deleteAllUsers();
                        dao.insertUser(loginResponse.getData());
                    } catch (Exception ex) {
                        Toast.makeText(ActivitySplash.this, message, Toast.LENGTH_SHORT).show();
                    }
                    goToMainOrLogin();
                    progressDialog.dismiss();
                } else {
                    // A status other than success shows the server's message and returns to the
                    // login fragment for a fresh sign-in.
                    AppUtils.showStatusDialog(ActivitySplash.this, Constants.errorCode, message);
                    showFragment(1, null);
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network failures and empty responses fall back to the stored tokens, so a
                // remembered user can still go on offline when goToMainOrLogin accepts them.
                goToMainOrLogin();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Uses request code 1, which falls into the default branch of onRequestPermissionsResult; the
     * grant takes effect when the delayed check in onResume runs again.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(ActivitySplash.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    // 0 = splash, 1 = login, 3 = registration
    public void showFragment(int fragmentId, Bundle arguments) {
        // The chosen fragment replaces whatever is in R.id.container and gets its arguments before
        // commit; any exception, such as committing after state was saved, is swallowed and the
        // transaction is dropped.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            switch (fragmentId) {
                case 0:
                    currentFragment = new SplashFragment();
                    transaction.replace(R.id.container, currentFragment);
                    break;
                case 1:
                    currentFragment = new LoginFragment();
                    transaction.replace(R.id.container, currentFragment);
                    break;
                case 3:
                    currentFragment = new RegistrationFragment();
                    transaction.replace(R.id.container, currentFragment);
                    break;
            }
            currentFragment.setArguments(arguments);
            transaction.commit();
        } catch (Exception ex) {
        }
    }

    public boolean hasStoragePermission() {
        try {
            // Below API 23 permissions are granted at install time, so only newer versions check
            // at runtime; an exception here also counts as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission == PackageManager.PERMISSION_GRANTED)
                    return true;
                else
                    return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings, and the
        // keep-screen-on flag stops the display dimming during the splash.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        // The splash fragment is shown first; a "logout" extra then replaces it at once with the
        // login fragment.
        showFragment(0, null);
        token = PrefsManager.getInstance(ActivitySplash.this).getString("token");
        loginToken = PrefsManager.getInstance(ActivitySplash.this).getString("TOKEN_LOGIN");
        // The queue must exist before checkForUpdate, which adds its request to it.
        requestQueue = Volley.newRequestQueue(this);
        if (getIntent().hasExtra("logout"))
            showFragment(1, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // READ_PHONE_STATE is requested with code 999; the result handler accepts either
            // answer without changing the flow.
            if (ActivitySplash.this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivitySplash.this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 999);
            }
        }
        checkForUpdate();
        checkRootCommand("su");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 999:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After 2000 ms, a remembered login is checked with the server if storage permission is
        // granted. Otherwise a registered user sees the login fragment and a new user the
        // registration fragment. Without the permission, it is requested and the check repeats on
        // the next resume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasStoragePermission()) {
                    boolean isLoggedIn = PrefsManager.getInstance(ActivitySplash.this).getBoolean("is_loggedId");
                    if (isLoggedIn) {
                        loginWithServer();
                    } else {
                        boolean isRegistered = PrefsManager.getInstance(ActivitySplash.this).getBoolean("is_registered");
                        if (isRegistered)
                            showFragment(1, null);
                        else
                            showFragment(3, null);
                    }
                } else {
                    requestStoragePermission();
                }
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts the task again.
        handler.removeCallbacksAndMessages(null);
    }
}
